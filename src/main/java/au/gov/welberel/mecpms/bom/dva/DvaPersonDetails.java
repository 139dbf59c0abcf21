/*
 * Patient details for DVA claims, adding a file number to the Medicare person.
 */
package au.gov.welberel.mecpms.bom.dva;

import au.gov.welberel.mecpms.bom.claim.MedicarePersonDetails;
import au.gov.welberel.mecpms.bom.support.PersonLogic;

public class DvaPersonDetails extends MedicarePersonDetails
{
   String m_fileNum = "";

   public DvaPersonDetails()
   {
   }

   public DvaPersonDetails(PersonLogic pl)
   {
      super(pl);
   }

   public String getFileNum()
   {
      return m_fileNum;
   }

   /**
    * Null becomes an empty string and any other value is upper-cased, so values set here are never
    * null and n123 is stored as N123.
    */
   public void setFileNum(String fileNum)
   {
      if (fileNum == null)
         m_fileNum = "";
      else
         m_fileNum = fileNum.toUpperCase();
   }
}
