package au.gov.welberel.hiconline.biz.r2.logic.spi;

import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.utility.DataHolder;
import au.gov.welberel.hiconline.lib.utility.SimpleDataHolder;
import au.gov.welberel.hiconline.logic.spi.AbnormalSetHandler;
import au.gov.welberel.hiconline.logic.spi.AliasManager;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Controller that gets or sets a single aliased element on the business objects found by resolving
 * a path. The result of a get goes into the output holder.
 */
public class R2GetSetBusinessObjectElementController extends R2BaseController {

  /**
   * Business object path supplied from caller
   */
  private Path   m_businessObjectPath;
  private String m_elementName;
  private String m_elementValue;
  private boolean m_isSet;

  private DataHolder m_outputValue;

  public R2GetSetBusinessObjectElementController(Object businessObject, AliasManager aliasManager, R2AbstractContentInfo contentInfo,
      Path businessObjectPath, String elementName, String elementValue, boolean isSet, DataHolder outputValueHolder) {
    super(new SimpleDataHolder(businessObject), aliasManager, contentInfo);
    m_businessObjectPath = businessObjectPath;
    m_elementName = elementName;
    m_elementValue = elementValue;
    m_isSet = isSet;

    m_outputValue = outputValueHolder;
    getLogger().debug(
        "GetSetBusinessObjectElementController: constuctor values: ObjectPath '" + businessObjectPath
            + "'  ElementName '" + m_elementName + "'  ElmentValue '" + m_elementValue + "'  iSet=" + m_isSet);
  }

  /**
   * Resolves the business objects and gets or sets the element value on them.
   * 
   * @return true if successful, else false. On error, update status with error code.
   */
  protected boolean doWork(StatusResponseDetails statusDetails) {
    // -------------------------------------------------------------------------------
    // - Resolve the target business objects
    // -------------------------------------------------------------------------------
    if (!doResolveBusinessObjects(null, m_businessObjectPath.getPath(), statusDetails)) {
      getLogger().warn("dowork: Unable to resolve businessobjects");
      return false;
    }

    // null makes doGetSetElementValue use the target business objects resolved above
    doGetSetElementValue(null, getMappingType(), m_elementName, m_elementValue, m_isSet,
        statusDetails);

    return (statusDetails.getCode() == 0);
  }

  /*
   * Handle any abnomal elements to the get.
   */
  protected boolean doAbnormalGetElementValue(AbnormalSetHandler setHandler, BaseDetails businessObject, String mappingType,
      String elementNamePlus, StatusResponseDetails statusDetails) {
    Object value = null;
    boolean normal = true;
    Method method;

    try {
      method = getMethod(setHandler.getClass(), "get" + elementNamePlus, new Class[] { businessObject.getClass() });
    }
    catch (NoSuchMethodException e) {
      // If the handler has no get method for this element, true tells the caller to continue with
      // normal handling.
      return (true);
    }

    try {
      value = method.invoke(setHandler, new Object[] { businessObject });
      if (value != null) {
        m_outputValue.setValue(value);
        // A non-null value from the handler means the get is already done; returning false stops
        // the normal get path.
        normal = false;
      }
      else {
        statusDetails.setCode(9205);
      }
    }
    catch (Exception e) {
      getLogger().error("::doAbnormalGetElementValue - unexpected exception in set for " + elementNamePlus, e);
      statusDetails.setCode(1999);
      return (false);
    }

    // False means "handled or failed". The caller then uses the status code to tell which of the
    // two it was.
    return ((normal && (statusDetails.getCode() == 0)));
  }

  protected boolean doAbnormalGetSetElementValue(BaseDetails[] targetBusinessObjects, String mappingType, String elementNamePlus,
      String elementValue, boolean isSet, StatusResponseDetails statusDetails) {
    boolean ok = true;

    if (getMessageDescriptor() == null) {
      return (ok);
    }

    // Only the first target's class chooses the handler, and handling applies only to that first
    // object.
    AbnormalSetHandler setHandler = getMessageDescriptor().getSetHandler(targetBusinessObjects[0].getClass());

    if (setHandler == null) {
      return (ok);
    }

    if (isSet) {
      ok = doAbnormalSetElementValue(setHandler, targetBusinessObjects[0], mappingType, elementNamePlus, elementValue, statusDetails);
    }
    else {
      ok = doAbnormalGetElementValue(setHandler, targetBusinessObjects[0], mappingType, elementNamePlus, statusDetails);
    }

    return (ok && (statusDetails.getCode() == 0));
  }

  protected boolean doAbnormalSetElementValue(AbnormalSetHandler setHandler, BaseDetails businessObject, String mappingType,
      String elementNamePlus, String elementValue, StatusResponseDetails statusDetails) {
    Method method = null;
    boolean normal = true;
    boolean isValid = false;

    try {
      method = getMethod(setHandler.getClass(), "set" + elementNamePlus, new Class[] { businessObject.getClass(), null,
          StatusResponseDetails.class });
      // Finding a handler set method means the set is handled here, so the normal set is skipped
      // even if validation fails.
      normal = false;
    }
    catch (NoSuchMethodException e) {
      return (true);
    }

    try {
      isValid = ((Boolean) method.invoke(setHandler, new Object[] { businessObject, elementValue, statusDetails })).booleanValue();
    }
    catch (Exception e) {
      getLogger().error("::doAbnormalGetSetElementValue - unexpected exception in set for " + elementNamePlus, e);
      statusDetails.setCode(1999);
      return (false);
    }

    // The handler did the set, so the normal set is not done; false tells the caller so.
    return ((isValid && normal && (statusDetails.getCode() == 0)));
  }

  /**
   * Callback method to get element value.
   * 
   * @param businessObject
   *          The object on which the <code>elementNamePlus</code> get method is called
   * @param elementNamePlus
   *          Element name that has been retrieved from aliasType mapping
   * @param statusDetails
   * @return
   */
  protected String doGetElementValue(BaseDetails businessObject, String elementNamePlus, StatusResponseDetails statusDetails) {
    String sValue = null;
    try {
      Object value = getMethod(businessObject.getClass(), "get" + elementNamePlus, null).invoke(businessObject, null);
      sValue = (value == null ? null : value.toString());
      if (sValue == null || sValue.length() == 0) {
        statusDetails.setCode(9205);
        getLogger().error("doGetElementValue: Empty or null element. Return code: " + statusDetails.getCode());
      }
    }
    catch (ClassCastException cce) {
      statusDetails.setCode(1999);
      getLogger().error("doGetElementValue: ClassCastException. Return code: " + statusDetails.getCode(), cce);
    }
    catch (InvocationTargetException ite) {
      statusDetails.setCode(1999);
      getLogger().error("doGetElementValue: InvocationTargetException. Return code: " + statusDetails.getCode(), ite);
    }
    catch (IllegalAccessException iae) {
      statusDetails.setCode(1999);
      getLogger().error("doGetElementValue: IllegalAccessException. Return code: " + statusDetails.getCode(), iae);
    }
    catch (NoSuchMethodException nsme) {
      statusDetails.setCode(1999);
      getLogger().error("doGetElementValue: NoSuchMethodException. Return code: " + statusDetails.getCode(), nsme);
    }
    return (statusDetails.getCode() == 0) ? sValue : null;
  }

  /**
   * If targetBusinessObjects is null then the list of target business objects is determined from alias mapping, else targetObjects are
   * used as target object but the alias mapping is still required for setting the value.
   * <p>
   * Parses business object path and if correct, calls get/set element value.
   * <p>
   * 
   * @param targetBusinessObjects
   *          List of target business objects. Pass null to have this determined
   * @param mappingType
   *          Type of alias mapping used to retrieve elementName
   * @param elementName
   *          Alias of element
   * @param elementValue
   *          Value to set. Ignore if this method call is to get value of element
   * @param isSet
   *          true to set the element value, false to get it
   * @param statusDetails
   * @return false if error, else true
   */
  protected boolean doGetSetElementValue(BaseDetails[] targetBusinessObjects, String mappingType, String elementName,
      String elementValue, boolean isSet, StatusResponseDetails statusDetails) {
    String aliasValue;
    String elementNamePlus;

    if (targetBusinessObjects == null) {
      targetBusinessObjects = getTargetBusinessObjects();
    }

    // Access code is "G" for get, "S" for set with a value, and "R" for a set with a null value.
    String access = "G";

    if (isSet) {
      if (elementValue == null) {
        access = "R";
      }
      else {
        access = "S";
      }
    }

    if (mappingType.equals("REP")) {
      aliasValue = mapAlias(getMessageDescriptor().getReportDescriptor().getAliasLogicName(), mappingType, elementName, access, statusDetails);
    }
    else {
      aliasValue = mapAlias(targetBusinessObjects[0].getRawLogic(), mappingType, elementName, access, statusDetails);
    }

    if (aliasValue == null) {
      statusDetails.setCode(2004);
      return (false);
    }

    // check for write constant
    int idx = aliasValue.lastIndexOf("=");

    if (idx >= 0) {
      if (elementValue == null) {
        if (idx < (aliasValue.length() - 1)) {
          elementValue = aliasValue.substring(idx + 1);
        }
        else {
          elementValue = null;
        }
      }

      aliasValue = aliasValue.substring(0, idx);
    }

    elementNamePlus = aliasValue;

    // indicator values are upper-cased
    if (elementValue != null) {
      // This assumes both names are at least three characters long; a shorter name throws
      // StringIndexOutOfBoundsException.
      if (elementName.substring(elementName.length() - 3, elementName.length()).equals("Ind")
          || aliasValue.substring(aliasValue.length() - 3, aliasValue.length()).equals("Ind")) {
        elementValue = elementValue.toUpperCase();
      }
    }
    // -----------------------------------------------------
    // - If value is a String, remove leading/trailing spaces
    // -----------------------------------------------------
    if (elementValue != null) {
      if (elementValue instanceof String) {
        String tempStr = elementValue.trim();
        // A value that is only whitespace is kept untouched and not trimmed to an empty string.
        if (0 != tempStr.length()) {
          elementValue = tempStr;
        }
      }
    }

    // do any abnormal handling
    if (!doAbnormalGetSetElementValue(targetBusinessObjects, mappingType, elementNamePlus, elementValue, isSet, statusDetails)) {
      return (statusDetails.getCode() == 0);
    }

    // A mapped alias can contain a sub-path before the element name. The targets are re-resolved
    // along that sub-path.
    idx = elementNamePlus.lastIndexOf(getPathTool().getPathSeparator());

    if (idx >= 0) {
      String path = elementNamePlus.substring(0, idx);

      if (idx < (elementNamePlus.length() - 1)) {
        elementNamePlus = elementNamePlus.substring(idx + 1);
      }
      else {
        elementNamePlus = "";
      }

      // Determine whether we need to use 'conditional' resolution...
      // only
      boolean use_resolveWithValue = (isSet && (elementValue != null));

      targetBusinessObjects = getPathTool().resolvePath(targetBusinessObjects, path, use_resolveWithValue);
      if (targetBusinessObjects == null || targetBusinessObjects.length < 1) {
        if (use_resolveWithValue) {
          // we're dealing with a value specified in Set, that is to be
          // compared to or to bypass
          // and we couldn't resolve the namespace, so we don't go on
          statusDetails.setCode(1999);
          getLogger().error("doGetSetElementValue: Unknown element name. Return code: " + statusDetails.getCode());
          return (false);
        }
        else {
          if (isSet) {
            // this is a set. Allow the case where the targetBusinessObject for the set operation
            // did not exist
            return (true);
          }
          else {
            // we're dealing with a value specified in Get.
            statusDetails.setCode(9205);
            getLogger().error("doGetSetElementValue: Unknown element name. Return code: " + statusDetails.getCode());
            return (false);
          }
        }
      }
    }

    // -------------------------------------------------------------------------------
    // - When we get this far, we have resovled the business object path
    // -------------------------------------------------------------------------------

    if (isSet) {
      doSetElementValue(targetBusinessObjects, elementNamePlus, elementValue, statusDetails);
    }
    else {
      // A get reads only the first resolved target, even when the path matched several.
      m_outputValue.setValue(doGetElementValue(targetBusinessObjects[0], elementNamePlus, statusDetails));
    }
    return (statusDetails.getCode() == 0);
  }

  protected boolean doSetElementValue(BaseDetails[] targetBusinessObjects, String elementNamePlus, String elementValue,
      StatusResponseDetails statusDetails) {
    try {
      Object valueObject = null;

      Class type = null;

      if (elementValue != null) {
        // The getter's return type fixes the parameter type of the setter. With a null value the
        // type stays null.
        type = getMethod(targetBusinessObjects[0].getClass(), "get" + elementNamePlus, null).getReturnType();
        valueObject = getValueObject(type, elementValue, statusDetails);
        if (!(statusDetails.getCode() == 0)) {
          return false;
        }
      }

      Method setMethod = null;
      Method setMethodInline = null;

      try {
        // A logic-level set<name> method is used when there is one. It receives the status, so it
        // does its own validation.
        setMethod = getMethod(targetBusinessObjects[0].getRawLogic().getClass(), "set" + elementNamePlus, new Class[] {
            targetBusinessObjects[0].getClass(), type, StatusResponseDetails.class });
      }
      catch (NoSuchMethodException nsme) {
        // it's ok. Just use setMethodInline
      }

      setMethodInline = getMethod(targetBusinessObjects[0].getClass(), "set" + elementNamePlus, new Class[] { type });
      for (int i = 0; i < targetBusinessObjects.length; i++) {
        BaseDetails targetObj = targetBusinessObjects[i];
        if (setMethod == null) {
          // Without a logic setter, isValid is checked once, using the first target, and the same
          // value is then applied to every target. A failed check stops the loop before any target
          // is changed.
          if (i == 0) {
            Method isValidMethod = getMethod(targetObj.getRawLogic().getClass(), "isValid" + elementNamePlus, new Class[] {
                targetObj.getClass(), type, StatusResponseDetails.class });
            boolean isValid = ((Boolean) (isValidMethod.invoke(targetObj.getRawLogic(), new Object[] { targetObj, valueObject,
                statusDetails }))).booleanValue();
            if (!isValid) {
              getLogger().error("doSetElementValue: Call to isValid failed. Return code: " + statusDetails.getCode());
              break;
            }
          }
          setMethodInline.invoke(targetObj, new Object[] { valueObject });
        }
        else {
          setMethod.invoke(targetObj.getRawLogic(), new Object[] { targetObj, valueObject, statusDetails });
        }
      }
    }
    catch (ClassCastException cce) {
      statusDetails.setCode(1999);
      getLogger().error("doSetElementValue: ClassCastException. Return code: " + statusDetails.getCode());
    }
    catch (InvocationTargetException ite) {
      statusDetails.setCode(1999);
      getLogger().error("doSetElementValue: InvocationTargetException. Return code: " + statusDetails.getCode());
    }
    catch (IllegalAccessException iae) {
      statusDetails.setCode(1999);
      getLogger().error("doSetElementValue: IllegalAccessException. Return code: " + statusDetails.getCode());
    }
    catch (NoSuchMethodException nsme) {
      statusDetails.setCode(1999);
      getLogger().error("doSetElementValue: NoSuchMethodException. Return code: " + statusDetails.getCode());
    }
    return (statusDetails.getCode() == 0);
  }

  /**
   * Gets valueObject of specified class
   * 
   * @param valueArgClass
   *          Element's class
   * @param elementValue
   * @param statusDetails
   * @return
   */
  protected Object getValueObject(Class valueArgClass, String elementValue, StatusResponseDetails statusDetails) {
    Object valueObject = elementValue;
    try {
      if (valueArgClass.equals(Boolean.TYPE)) {
        // For a boolean, true is decided only by the first character being Y, y, T or t. Null or
        // empty gives false.
        valueObject = (elementValue == null || elementValue.length() <= 0 || "YyTt".indexOf(elementValue.substring(0, 1)) < 0) ? ((Object) false)
            : ((Object) true);
      }
      else if (valueArgClass.equals(Integer.TYPE)) {
        valueObject = new Integer(elementValue);
      }
      else if (valueArgClass.equals(String.class)) {
        // The literal "<<null>>" is how a caller sets a String element to null.
        if (elementValue.equals("<<null>>")) {
          valueObject = null;
        }
      }
    }
    catch (Exception e) {
      // A failed conversion, such as a non-numeric int, gives status 9201 and a null value.
      getLogger().warn("unable to convert '" + elementValue + "' to class '" + valueArgClass + "'");
      statusDetails.setCode(9201);
      valueObject = null;
    }
    return valueObject;
  }

  protected String getMappingType() {
    return "BOE";
  }

}
