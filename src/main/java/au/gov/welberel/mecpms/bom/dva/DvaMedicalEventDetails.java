package au.gov.welberel.mecpms.bom.dva;

import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;

/**
 * Medical event details plus the distance travelled, in kilometres, for a DVA claim.
 */
public class DvaMedicalEventDetails extends MedicalEventDetails
{
   /**
    * Kept as text, starting as "", like the other detail fields.
    */
   String m_distanceKms = "";

   public DvaMedicalEventDetails()
   {
   }

   public DvaMedicalEventDetails(DvaMedicalEventLogic logic)
   {
      super(logic);
   }

   public String getDistanceKms()
   {
      return m_distanceKms;
   }

   /**
    * Any string is kept unchecked; only null is replaced.
    */
   public void setDistanceKms(String distanceKms)
   {
      // Null is stored as "", so the getter never returns null.
      if (distanceKms == null)
         m_distanceKms = "";
      else
         m_distanceKms = distanceKms;
   }
}
