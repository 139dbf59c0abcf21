/*
 * Item-number validation for DVA services, replacing the Medicare item rule with a check against
 * DVA_ITEM_NUM_PATTERN.
 */
package au.gov.welberel.mecpms.bom.dva;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.medicare.MedicareServiceDetails;
import au.gov.welberel.mecpms.bom.medicare.MedicareServiceLogic;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

public class DvaServiceLogic extends MedicareServiceLogic
{
   public static final String DEFAULT_NAME = "DvaServiceLogic";

   public static final String DVA_ITEM_NUM_PATTERN = "XXXXX";

   public DvaServiceLogic()
   {
      this(DvaServiceLogic.DEFAULT_NAME);
   }

   public DvaServiceLogic(String entityName)
   {
      super(entityName == null ? DvaServiceLogic.DEFAULT_NAME : entityName);
   }

   /** {@inheritDoc} */
   public boolean isValidItem(MedicareServiceDetails service, String item, StatusResponseDetails response)
   {
      // A null or empty item is accepted with code 0.
      if (item == null || item.length() == 0) // allow empty field
      {
         response.setCode(0);
         return true;
      }

      // Any item that fails the start-pattern check sets 9201 and returns false.
      if (!StringUtil.hasPatternStart(DVA_ITEM_NUM_PATTERN, 1, item))
      {
         response.setCode(9201);
         return false;
      }

      response.setCode(0);
      return true;
   }
}
