package au.gov.welberel.mecpms.bom.dva;

import au.gov.welberel.mecpms.bom.medicare.MedicareServiceDetails;

/**
 * A service of a DVA claim: a Medicare service whose item is checked by DvaServiceLogic.
 */
public class DvaServiceDetails extends MedicareServiceDetails
{
   public DvaServiceDetails()
   {
   }

   /**
    * Compiles only because DvaServiceLogic is a MedicareServiceLogic.
    */
   public DvaServiceDetails(DvaServiceLogic logic)
   {
      super(logic);
   }
}
