/*
 * Gets or sets one named element on the business objects at a path, using reflection. doWork
 * resolves the path against the root object given at construction. doGetSetElementValue maps the
 * caller's element name to a method name through the first target's logic under the mapping type,
 * which subclasses can change. It then applies a constant from the mapping, upper-casing and
 * trimming, and walks any sub-path in the mapping. Finally it gives the element to an abnormal set
 * handler or to the normal getter or setters. A get writes into the output holder, a set may
 * change every resolved target, and success always means a status code of 0 at the end.
 */
package au.gov.welberel.hiconline.logic.spi;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.utility.DataHolder;
import au.gov.welberel.hiconline.lib.utility.SimpleDataHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GetSetBusinessObjectElementController extends BaseController
{
  private Path       m_businessObjectPath;
  private String     m_elementName;
  /**
   * Null on a get. On a set, null asks for a reset unless the mapping supplies a constant.
   */
  private String     m_elementValue;
  private boolean    m_isSet;
  /**
   * Written only by gets, from either the abnormal handler or the object's getter.
   */
  private DataHolder m_outputValue;

  public GetSetBusinessObjectElementController(Object              rootObject,
                                               AliasManager        aliasManager,
                                               AbstractContentInfo contentInfo,
                                               Path                businessObjectPath,
                                               String              elementName,
                                               String              elementValue,
                                               boolean             isSet,
                                               DataHolder          outputValue)
  {
    // The root object is wrapped in a new holder so the base controller can use it as root
    // content.
    super(new SimpleDataHolder(rootObject), aliasManager, contentInfo);
    m_businessObjectPath = businessObjectPath;
    m_elementName        = elementName;
    m_elementValue       = elementValue;
    m_isSet              = isSet;
    m_outputValue        = outputValue;
    getLogger().debug("GetSetBusinessObjectElementController: constructor values: ObjectPath '" + businessObjectPath +
                      "'  ElementName '" + m_elementName + "'  ElementValue '" + m_elementValue + "'  isSet=" + m_isSet);
  }

  protected boolean doWork(StatusCode statusCode)
  {
    // On failure, the code left by the resolver is kept.
    if (!doResolveBusinessObjects(null, m_businessObjectPath.getPath(), statusCode))
    {
      getLogger().warn("doWork: Unable to resolve business objects");
      return false;
    }

    // The boolean result is not used; success is judged by the code alone.
    doGetSetElementValue(getTargetBusinessObjects(), getMappingType(), m_elementName, m_elementValue, m_isSet, statusCode);

    return (statusCode.getCode() == 0);
  }

  /**
   * Gives the element to an abnormal set handler of the content info, when it has one for the
   * target's class and that handler has a get or set method for the element.
   *
   * @return true when the normal get or set is still to be done
   */
  protected boolean doAbnormalGetSetElementValue(BaseDetails[] targetBusinessObjects,
                                                 String        elementNamePlus,
                                                 String        elementValue,
                                                 boolean       isSet,
                                                 StatusCode    statusCode)
  {
    // With no descriptor there are no special handlers, so the normal path runs.
    if (getMessageDescriptor() == null)
    {
      return true;
    }

    // The handler is chosen by the class of the first target, and only that target is passed to
    // it; other targets are ignored on this path.
    AbnormalSetHandler setHandler = getMessageDescriptor().getSetHandler(targetBusinessObjects[0].getClass());
    if (setHandler == null)
    {
      return true;
    }

    Method method = null;
    try
    {
      method = isSet
               ? getMethod(setHandler.getClass(), "set" + elementNamePlus,
                           new Class[] {targetBusinessObjects[0].getClass(), null, StatusCode.class})
               : getMethod(setHandler.getClass(), "get" + elementNamePlus,
                           new Class[] {targetBusinessObjects[0].getClass()});
    }
    catch (NoSuchMethodException e)
    {
      // A handler without a matching method leaves the element to the normal path.
      return true;
    }

    try
    {
      if (isSet)
      {
        method.invoke(setHandler, new Object[] {targetBusinessObjects[0], elementValue, statusCode});
      }
      else
      {
        Object value = method.invoke(setHandler, new Object[] {targetBusinessObjects[0]});
        if (value != null)
        {
          // A null result sets the empty code instead of overwriting the output holder.
          m_outputValue.setValue(value);
        }
        else
        {
          statusCode.setCode(ReturnLogicSpiCodes.CODE_DATA_ITEM_EMPTY);
        }
      }
    }
    catch (Exception e)
    {
      // An exception thrown by the handler itself lands here too.
      statusCode.setCode(ReturnLogicSpiCodes.CODE_UNEXPECTED_API_EXCEPTION);
      getLogger().error("doAbnormalGetSetElementValue: unexpected exception for " + elementNamePlus, e);
    }
    // Once a handler method has run, even if it failed, the normal get or set is skipped.
    return false;
  }

  protected String doGetElementValue(BaseDetails businessObject, String elementNamePlus, StatusCode statusCode)
  {
    String value = null;
    try
    {
      // The getter takes no arguments; its result becomes text through toString, so an Integer 5
      // gives "5".
      Object result = getMethod(businessObject.getClass(), "get" + elementNamePlus, null).invoke(businessObject, null);
      value = (result == null) ? null : result.toString();
      // An empty string counts as missing, like null.
      if (value == null || value.length() == 0)
      {
        statusCode.setCode(ReturnLogicSpiCodes.CODE_DATA_ITEM_EMPTY);
        getLogger().error("doGetElementValue: Empty or null element. Return code: " + statusCode.getCode());
      }
    }
    catch (Exception e)
    {
      statusCode.setCode(ReturnLogicSpiCodes.CODE_UNEXPECTED_API_EXCEPTION);
      getLogger().error("doGetElementValue: Unexpected exception. Return code: " + statusCode.getCode(), e);
    }
    // The code is not reset here, so a nonzero code on entry also gives null.
    return (statusCode.getCode() == 0) ? value : null;
  }

  /**
   * Maps the alias through the logic of the first target object, resolves any sub-path of the
   * mapping (creating objects marked with '+' on a set) and gets or sets the element.
   */
  protected boolean doGetSetElementValue(BaseDetails[] targetBusinessObjects,
                                         String        mappingType,
                                         String        elementName,
                                         String        elementValue,
                                         boolean       isSet,
                                         StatusCode    statusCode)
  {
    // Aliases of these packs carry no access letters, so none is asked for.
    String aliasValue = mapAlias(targetBusinessObjects[0].getRawLogic(), mappingType, elementName, null, statusCode);
    // The code left by mapAlias is replaced by the invalid-name code.
    if (aliasValue == null)
    {
      statusCode.setCode(ReturnLogicSpiCodes.CODE_ELEMENT_NAME_INVALID);
      return false;
    }

    // a mapping "name=value" writes the constant value when none is given
    int idx = aliasValue.lastIndexOf("=");
    // lastIndexOf splits at the last '='. For example, "statusInd=N" with no value gives value "N"
    // and name "statusInd". "flag=" gives no value but still drops the '='.
    if (idx >= 0)
    {
      if (elementValue == null && idx < (aliasValue.length() - 1))
      {
        elementValue = aliasValue.substring(idx + 1);
      }
      aliasValue = aliasValue.substring(0, idx);
    }

    String elementNamePlus = aliasValue;

    // indicator values are upper-cased
    if (elementValue != null && (elementName.endsWith("Ind") || aliasValue.endsWith("Ind")))
    {
      elementValue = elementValue.toUpperCase();
    }
    // A whitespace-only value is kept as it is, not trimmed to an empty string.
    if (elementValue != null && elementValue.trim().length() != 0)
    {
      elementValue = elementValue.trim();
    }

    // The last separator splits the mapping into a path and the final element name; with separator
    // '/', "address/street" gives path "address" and name "street".
    idx = elementNamePlus.lastIndexOf(getPathTool().getPathSeparator());
    if (idx >= 0)
    {
      String path = elementNamePlus.substring(0, idx);
      elementNamePlus = elementNamePlus.substring(idx + 1);

      // Only a set with a value may create objects along the path; a reset never creates them.
      boolean canAutoCreate = (isSet && (elementValue != null));
      targetBusinessObjects = getPathTool().resolvePath(targetBusinessObjects, path, canAutoCreate);
      if (targetBusinessObjects == null || targetBusinessObjects.length < 1)
      {
        if (canAutoCreate)
        {
          statusCode.setCode(1999);
          getLogger().error("doGetSetElementValue: Unknown element name. Return code: " + statusCode.getCode());
          return false;
        }
        if (isSet)
        {
          // resetting an element whose object does not exist has nothing to do
          return true;
        }
        statusCode.setCode(ReturnLogicSpiCodes.CODE_DATA_ITEM_EMPTY);
        getLogger().error("doGetSetElementValue: Unknown element name. Return code: " + statusCode.getCode());
        return false;
      }
    }

    // A false result means the handler dealt with the element, so the outcome is read from the
    // code.
    if (!doAbnormalGetSetElementValue(targetBusinessObjects, elementNamePlus, elementValue, isSet, statusCode))
    {
      return (statusCode.getCode() == 0);
    }

    if (isSet)
    {
      doSetElementValue(targetBusinessObjects, elementNamePlus, elementValue, statusCode);
    }
    else
    {
      // A get reads only the first target, even when the path resolved to several.
      m_outputValue.setValue(doGetElementValue(targetBusinessObjects[0], elementNamePlus, statusCode));
    }
    return (statusCode.getCode() == 0);
  }

  /**
   * Sets the value through the logic's set&lt;name&gt; when it has one, else checks it once with
   * the logic's isValid&lt;name&gt; and sets it on every target.
   */
  protected boolean doSetElementValue(BaseDetails[] targetBusinessObjects,
                                      String        elementNamePlus,
                                      String        elementValue,
                                      StatusCode    statusCode)
  {
    try
    {
      Object valueObject = null;
      Class  type        = null;

      // With a null value, both type and valueObject stay null for the setter lookups and calls.
      if (elementValue != null)
      {
        // The value's type is the return type of the getter on the first target; for an int
        // getter, "12" becomes Integer 12.
        type = getMethod(targetBusinessObjects[0].getClass(), "get" + elementNamePlus, null).getReturnType();
        valueObject = getValueObject(type, elementValue, statusCode);
        // A failed conversion stops before any target is changed.
        if (statusCode.getCode() != 0)
        {
          return false;
        }
      }

      Method setMethod = null;
      try
      {
        // When the logic has a setter for the element, it is used for every target.
        setMethod = getMethod(targetBusinessObjects[0].getRawLogic().getClass(), "set" + elementNamePlus,
                              new Class[] {targetBusinessObjects[0].getClass(), type, StatusCode.class});
      }
      catch (NoSuchMethodException nsme)
      {
        // no logic setter: set the element on the object itself
      }

      // The object's own setter is looked up even when the logic setter will be used, so its
      // absence ends the set with the unexpected-exception code.
      Method setMethodInline = getMethod(targetBusinessObjects[0].getClass(), "set" + elementNamePlus, new Class[] {type});
      for (int i = 0; i < targetBusinessObjects.length; i++)
      {
        BaseDetails target = targetBusinessObjects[i];
        if (setMethod != null)
        {
          // Each target goes to the logic setter in turn, and a nonzero code left by one call does
          // not stop the loop.
          setMethod.invoke(target.getRawLogic(), new Object[] {target, valueObject, statusCode});
          continue;
        }
        // Validity is checked once, on the first target, because every target gets the same value;
        // an invalid value breaks out before any target is set.
        if (i == 0)
        {
          Method isValidMethod = getMethod(target.getRawLogic().getClass(), "isValid" + elementNamePlus,
                                           new Class[] {target.getClass(), type, StatusCode.class});
          boolean isValid = ((Boolean)isValidMethod.invoke(target.getRawLogic(),
                                                             new Object[] {target, valueObject, statusCode})).booleanValue();
          if (!isValid)
          {
            getLogger().error("doSetElementValue: Call to isValid failed. Return code: " + statusCode.getCode());
            break;
          }
        }
        setMethodInline.invoke(target, new Object[] {valueObject});
      }
    }
    catch (InvocationTargetException ite)
    {
      statusCode.setCode(ReturnLogicSpiCodes.CODE_UNEXPECTED_API_EXCEPTION);
      getLogger().error("doSetElementValue: InvocationTargetException. Return code: " + statusCode.getCode(), ite);
    }
    catch (Exception e)
    {
      statusCode.setCode(ReturnLogicSpiCodes.CODE_UNEXPECTED_API_EXCEPTION);
      getLogger().error("doSetElementValue: Unexpected exception. Return code: " + statusCode.getCode(), e);
    }
    return (statusCode.getCode() == 0);
  }

  /**
   * Converts the text to the element's type: booleans are true for Y or T, ints are parsed and
   * "&lt;&lt;null&gt;&gt;" sets a String to null. A failed conversion gives 9201.
   */
  protected Object getValueObject(Class valueClass, String elementValue, StatusCode statusCode)
  {
    // Text is returned unchanged for any type not handled below, including the wrapper types
    // Boolean and Integer.
    Object valueObject = elementValue;
    try
    {
      if (valueClass.equals(Boolean.TYPE))
      {
        // Only the first character counts, in either case: "yes" and "True" give true, while "N",
        // "0" and "" give false.
        valueObject = Boolean.valueOf(elementValue.length() > 0 && "YyTt".indexOf(elementValue.charAt(0)) >= 0);
      }
      else if (valueClass.equals(Integer.TYPE))
      {
        // Text such as "12a" or "" makes valueOf throw, which is caught below.
        valueObject = Integer.valueOf(elementValue);
      }
      else if (valueClass.equals(String.class) && elementValue.equals("<<null>>"))
      {
        valueObject = null;
      }
    }
    catch (Exception e)
    {
      getLogger().warn("unable to convert '" + elementValue + "' to class '" + valueClass + "'");
      statusCode.setCode(ReturnLogicSpiCodes.CODE_DATA_FORMAT_INVALID);
      // The caller must check the code, since a null result can also be a valid String null.
      valueObject = null;
    }
    return valueObject;
  }

  protected String getMappingType()
  {
    // Subclasses override this to read another alias set, such as report aliases.
    return ALIAS_BUSINESS_OBJECT_ELEMENT;
  }
}
