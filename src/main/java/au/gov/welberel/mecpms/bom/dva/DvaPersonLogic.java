/*
 * Completeness, consistency and field validation rules for DVA patients. Completeness needs only a
 * first name. Consistency accepts either a full identity (last name, birth date and gender) or a
 * file number. File numbers are padded to nine characters and then pass through pattern,
 * prefix-letter and digit-count checks. Every failure sets code 9201.
 */
package au.gov.welberel.mecpms.bom.dva;

import au.gov.welberel.mecpms.bom.claim.MedicarePersonDetails;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.support.AddressLogic;
import au.gov.welberel.mecpms.bom.support.PersonDetails;
import au.gov.welberel.mecpms.bom.support.PersonLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

public class DvaPersonLogic extends PersonLogic
{
   public static final String DEFAULT_NAME = "DvaPersonLogic";

   public static final String FILE_NUM_PATTERN = "COOOOOOOO";

   /**
    * Nine spaces, appended to short file numbers so they reach the nine-character length the
    * pattern checks work on.
    */
   public static final String DEFAULT_STRING = "         ";

   public DvaPersonLogic()
   {
      super();
   }

   public DvaPersonLogic(AddressLogic residential, AddressLogic postal)
   {
      super(residential, postal);
   }

   public DvaPersonLogic(String entityName)
   {
      super(entityName == null ? DvaPersonLogic.DEFAULT_NAME : entityName);
   }

   /** {@inheritDoc} */
   public int isComplete(BaseDetails baseDetails)
   {
      String fn = "isCompleteMedicarePerson; ";
      DvaPersonDetails details = (DvaPersonDetails) baseDetails;
      int rc = 0;

      // patientFirst
      if (details.getFirstName() == null || details.getFirstName().trim().length() == 0)
      {
         rc = 9303;
         log.error(fn + "PatientFirstName missing. Return code " + rc);
         return rc;
      }

      return rc;
   }

   /** {@inheritDoc} */
   public int isConsistent(BaseDetails baseDetails)
   {
      String fn = "isConsistentDvaPerson:";
      DvaPersonDetails details = (DvaPersonDetails) baseDetails;
      int rc = 0;

      //One or the other of Person or Veteran are required
      if (!isConsistentPerson(details) && !isConsistentVeteran(details))
      {
         // 9343 is returned only when neither the last name, birth date and gender set nor a file
         // number is present.
         rc = 9343;
         log.error(fn + "Consistent check failed, lack of person details. Return code " + rc);
         return rc;
      }
      return 0;
   }

   /**
    * True only when last name, date of birth and gender are all non-null and non-empty. Nothing is
    * trimmed, so a single space counts as present.
    */
   public boolean isConsistentPerson(DvaPersonDetails details)
   {
      String pfl = details.getLastName();
      String pfdob = details.getDateOfBirth();
      String pfsex = details.getGender();

      if (pfl != null && pfl.length() != 0)
      {
         if (pfdob != null && pfdob.length() != 0)
         {
            if (pfsex != null && pfsex.length() != 0)
            {
               return true;
            }
         }
      }
      return false;
   }

   public boolean isConsistentVeteran(DvaPersonDetails details)
   {
      // setFileNum turns null into an empty string, so an unset file number fails this check.
      String vafn = details.getFileNum();

      if (vafn != null && vafn.length() != 0)
         return true;

      return false;
   }

   public boolean isValidFileNum(PersonDetails personDetails, String fileNum, StatusResponseDetails response)
   {
      if (fileNum == null || fileNum.length() == 0) // allow empty field
      {
         response.setCode(0);
         return true;
      }
      else if (fileNum.length() < 2)
      {
         // A single-character file number is rejected before any padding.
         response.setCode(9201);
         return false;
      }
      else
      {
         // pad short file numbers to nine characters
         if (fileNum.length() < 9)
         {
            // For example, N12 becomes N12 followed by six spaces. Numbers of nine or more
            // characters keep their full length.
            fileNum += DvaPersonLogic.DEFAULT_STRING;
            fileNum = fileNum.substring(0, 9);
         }
      }

      if (!StringUtil.hasPattern(DvaPersonLogic.FILE_NUM_PATTERN, "X ", fileNum))
      {
         response.setCode(9201);
         return false;
      }

      // This checks from index 8 to the end against a separate one-character pattern, so for a
      // padded number only the ninth character is tested.
      if (!StringUtil.hasPattern("O", "C ", fileNum.substring(8)))
      {
         response.setCode(9201);
         return false;
      }

      String fileNumPrefix = "NVQSWT";
      for (int ii = 0; ii < fileNumPrefix.length(); ii++)
      {
         // The upper-cased first character must be one of the letters in fileNumPrefix, or the
         // number gets code 9201.
         if (fileNumPrefix.indexOf(fileNum.toUpperCase().charAt(0)) == -1)
         {
            response.setCode(9201);
            return false;
         }
      }

      int numNums = 0;
      for (int ii = 0; ii < fileNum.length(); ii++)
      {
         char number = fileNum.toUpperCase().charAt(ii);
         if (Character.isDigit(number))
            numNums++;
      }

      // More than six digits anywhere in the number is rejected, so N1234567, with seven digits,
      // gives 9201.
      if (numNums > 6)
      {
         response.setCode(9201);
         return false;
      }

      response.setCode(0);
      return true;
   }

   public boolean isValidMedicareCardStatusCode(MedicarePersonDetails personDetails, String cardStatusCode, StatusResponseDetails response)
   {
      if (cardStatusCode == null || cardStatusCode.length() == 0) // allow empty field
      {
         response.setCode(0);
         return true;
      }
      else if (cardStatusCode.equals(" "))
      {
         // A single space is accepted like an empty code. Any other value must pass
         // DvaCardStatusCodes.isValidCode as given, without trimming.
         response.setCode(0);
         return true;
      }
      else if (!DvaCardStatusCodes.isValidCode(cardStatusCode))
         {
            response.setCode(9201);
            return false;
         }
         else
         {
            response.setCode(0);
            return true;
         }
   }
}
