/*
 * Assembles the DVA claim validation tree and exposes it as a shared singleton. At the top is a
 * ProviderClaimLogic holding a DvaMedicalEventDetails template. The medical event logic in turn
 * holds DvaServiceLogic for services, DvaPersonLogic for patients and MedicareProviderLogic for
 * providers. The content each instance creates is a ProviderClaimDetails wired to its claim logic.
 */
package au.gov.welberel.mecpms.bom.dva;

import au.gov.welberel.mecpms.bom.claim.ClaimLogic;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimLogic;
import au.gov.welberel.mecpms.bom.medicare.MedicareProviderLogic;
import au.gov.welberel.mecpms.bom.support.AddressLogic;
import au.gov.welberel.mecpms.bom.transmission.TransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionLogic;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

public class DvaTransmissionLogic extends TransmissionLogic
{
   public static final String DEFAULT_NAME = "DvaTransmissionLogic";

   public static final String CLAIM_LOGIC_NAME = "DvaClaimLogic";

   public static final String MEDICAL_EVENT_LOGIC_NAME = "DvaMedicalEventLogic";

   public static final String SERVICE_LOGIC_NAME = "DvaServiceLogic";

   /**
    * Built during class initialisation, so getInstance never returns null and every caller shares
    * this one object.
    */
   private static TransmissionLogic s_instance = DvaTransmissionLogic.createInstance();

   public DvaTransmissionLogic()
   {
   }

   public DvaTransmissionLogic(BaseLogic contentLogic)
   {
      this(DvaTransmissionLogic.DEFAULT_NAME, contentLogic);
   }

   public DvaTransmissionLogic(String entityName, BaseLogic contentLogic)
   {
      super(entityName == null ? DvaTransmissionLogic.DEFAULT_NAME : entityName, contentLogic);
   }

   /** {@inheritDoc} */
   public TransmissionContent createContent()
   {
      // The cast requires the content logic given to the constructor to be a ClaimLogic.
      return new ProviderClaimDetails((ClaimLogic) this.getContentLogic());
   }

   public static TransmissionLogic createInstance()
   {
      // The medical event logic allows 1 to 14 services. It makes the servicing provider, date of
      // medical event and submission authority indicator mandatory, but not the payee provider or
      // period type.
      return new DvaTransmissionLogic(new ProviderClaimLogic(
         DvaTransmissionLogic.CLAIM_LOGIC_NAME, 1, 80, 1, 1120, new DvaMedicalEventDetails(new DvaMedicalEventLogic(
         DvaTransmissionLogic.MEDICAL_EVENT_LOGIC_NAME, 1, 14, new DvaServiceDetails(new DvaServiceLogic(
         DvaTransmissionLogic.SERVICE_LOGIC_NAME)), new DvaPersonLogic(new AddressLogic(), new AddressLogic()),
         new MedicareProviderLogic(), true, false, true, true, false)), true));
   }

   public static TransmissionLogic getInstance()
   {
      return s_instance;
   }
}
