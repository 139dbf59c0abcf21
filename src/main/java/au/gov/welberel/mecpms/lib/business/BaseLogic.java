package au.gov.welberel.mecpms.lib.business;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.utility.LoggingObject;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>
 * The standard base class required by any kind of business logic to be managed by the BOL.
 * </p>
 */
public class BaseLogic extends LoggingObject
{
    private String  m_name = null; // For some identification purposes where needed.

    /**
     * Create a default instance.
     */
    public BaseLogic()
    {
    }

    /**
     * Create a named instance for identification purposes in the BOL.
     * 
     * @param name the name of the logic object.
     */
    public BaseLogic(String name)
    {
        m_name = name;
    }

    /**
     * Checks a details object to ensure that any details objects it holds are also valid.
     * 
     * @param prop_results Receives the simple property getters, keyed by property name.
     * @param details The details object for which the complex properties must be validated.
     * @return 0 if the details are valid, otherwise error status.
     */
    protected int checkValidDetails(Map prop_results, BaseDetails details)
    {
        int status = 0;

        // Only public methods are seen. Validation stops at the first nested object that reports a
        // non-zero status.
        Method[] methods = details.getClass().getMethods();
        for (int i = 0; status == 0 && i < methods.length; ++i)
        {
            if (!methods[i].getName().startsWith("get"))
                continue;

            if (methods[i].getParameterTypes().length != 0)
                continue;

            // getParent is skipped so validation only walks downward. Without this, a child would
            // validate its parent, which would validate the child again.
            if (methods[i].getName().startsWith("getParent")) // For safety.
                continue;

            if (BaseDetails.class.isAssignableFrom(methods[i].getReturnType())
                            || BaseDetails[].class.isAssignableFrom(methods[i].getReturnType()))
            {
                try
                {
                    BaseDetails[] retrieved;

                    if (BaseDetails[].class.isAssignableFrom(methods[i].getReturnType()))
                    {
                        retrieved = (BaseDetails[]) methods[i].invoke(details, (Object[]) null);
                    }
                    else
                    {
                        // A single nested value is wrapped in a one-element array so it goes
                        // through the same loop as array getters. A null value is skipped.
                        retrieved = new BaseDetails[] { (BaseDetails) methods[i].invoke(details, (Object[]) null) };
                    }

                    for (int j = 0; status == 0 && j < retrieved.length; ++j)
                    {
                        if (retrieved[j] == null)
                            continue;

                        // Nested details with no logic attached are not validated.
                        if (retrieved[j].getRawLogic() != null)
                            status = retrieved[j].getRawLogic().isValid(retrieved[j]);
                    }
                }
                catch (Exception e)
                {
                    // If it fails -- withhold judgement (this might mean the details
                    // are not complete -- such as no primary key).

                }
            }
            else
            {
                // Plain getters are recorded for checkValidFields under their name without the
                // "get" prefix. For example, getItemNumber is stored as "ItemNumber".
                prop_results.put(methods[i].getName().substring(3), methods[i]);
            }
        }

        return status;
    }

    /**
     * Checks a details object to ensure that all the getXXX() calls in the details and all the isValidXXX() calls are
     * valid for it. Where an get value is not currently valid, the result should be an error status.
     * 
     * @param props The property getters collected by checkValidDetails().
     * @param details The details object for which the complex values must be validated.
     * @return 0 if all fields of the details are valid, otherwise error status.
     */
    protected int checkValidFields(Map props, BaseDetails details)
    {
        StatusResponseDetails status = new StatusResponseDetails();
        // Scans the logic subclass, not the details object, for methods shaped isValidX(details,
        // value, status). Each is paired with the recorded getter for X.
        Method[] methods = getClass().getMethods();
        for (int i = 0; i < methods.length; ++i)
        {
            if (status.getCode() != 0)
                break;

            String methodName = methods[i].getName();
            Class[] parms = methods[i].getParameterTypes();
            // Excludes isValid itself and the one-argument isValid(BaseDetails) overloads, so only
            // three-parameter property checks are run.
            if (!methodName.startsWith("isValid") || methodName.length() == "isValid".length() || parms.length != 3)
                continue;

            Method getter = (Method) props.get(methodName.substring("isValid".length()));
            if (getter == null) // May not need to validate object prop.
                continue;

            try
            {
                Object objProp = getter.invoke(details, (Object[]) null);
                // Null property values are not validated.
                if (objProp != null)
                {
                    // The validator reports failure by setting a code on the shared status object.
                    // The loop then stops at the top of the next pass.
                    methods[i].invoke(this, new Object[] { details, objProp, status });
                    if (status.getCode() != 0)
                    {
                        getLog().warn(
                                        "checkValidFields() - validation method '" + methods[i].getName()
                                                        + "' return code " + status.getCode());
                    }
                }
            }
            catch (Exception invoke)
            {
                // If invocation fails -- log it; a validator that throws before setting a code still
                // fails the field with 9202 (invalid value).

                getLog().error("Exception occurred in checkValidFields()");
                if (status.getCode() == 0)
                    status.setCode(9202);
            }
        }

        return status.getCode();
    }

    /**
     * Return a default content for a document type. Not all logic must implement this default method but if it is
     * implemented, the default content must be legal against the definition of the schema.
     * 
     * @param xmlInstance Default content should be an xml instance (as opposed to xsd)?
     * @return null.
     */
    public String getDefaultContentType(boolean xmlInstance)
    {
        return null;
    }

    /**
     * Return the name of the logic for identification purposes.
     * 
     * @return the name, or null if not set.
     */
    public String getName()
    {
        return m_name;
    }
    
    /**
     * Validate the completeness of an entire details object. Return zero if there are no complete issues to report and
     * non-zero otherwise.
     * 
     * @param details The details object to complete.
     * @return 0 if the details is complete, or an error status.
     */
    public int isComplete(BaseDetails details)
    {
        return 0;
    }

    /**
     * Verify the consistency of the details object. Return zero if there is no consistency issue to report and
     * non-zero otherwise.
     * 
     * @param details The details to verify.
     * @return 0 if consistent, or an error status.
     */
    public int isConsistent(BaseDetails details)
    {
        return 0;
    }

    /**
     * Reports on whether or not this is a valid details object.
     * 
     * @param details the object to check.
     * @return zero if valid, and non-zero otherwise.
     */
    public int isValid(BaseDetails details)
    {
        // Ensure that we have an object to check.
        if (details == null)
            return 0; // Nothing to check.

        int status = 0;

        // A sorted map, so property getters are recorded in name order.
        Map prop_validations = new TreeMap();

        // Attempt to validate the details types in the object.

        status = checkValidDetails(prop_validations, details);

        // If the details are checked successfully, then check that all the
        // local details are valid.

        if (status == 0)
            status = checkValidFields(prop_validations, details);

        return status;
    }

    /**
     * Return whether a primary key is a valid one for a details object.
     * 
     * @param details the object for which validation of the primary key is being performed.
     * @param key the primary key to be tested for the object. It may be null.
     * @return true if the primary key is valid for the object, or false otherwise.
     */
    public boolean isValidPrimaryKey(BaseDetails details, Object key)
    {
        return true;
    }

    /**
     * Return the plural form of the specified string. Note the limits are: nouns ending in s, and nouns ending in y.
     * 
     * @param s the string to convert.
     * @return the plural form, or null if the string is null or empty.
     */
    public static String toPlural(String s)
    {
        // Null and empty input both return null.
        int length = (s == null) ? 0 : s.length();
        if (length == 0)
            return null;
        // Examples: "entry" becomes "entries", "claim" becomes "claims", and "status" is returned
        // unchanged.
        return s.endsWith("s") ? s : (s.endsWith("y")) ? s.substring(0, length - 1) + "ies" : s + "s";
    }
    
    /**
     * Return the singular form of the specified string. Note the limits are for words ending in s, ss or ies.
     * 
     * @param s the string to convert.
     * @return the singular form, or null if the string is null or empty.
     */
    public static String toSingular(String s)
    {
        int length = (s == null) ? 0 : s.length();
        if (length == 0)
            return null;
        // Examples: "entries" becomes "entry", "class" is unchanged, "claims" becomes "claim", and
        // "data" is unchanged.
        return s.endsWith("ies") ? s.substring(0, length-3) + "y" :
                      s.endsWith("ss") ? s :
                            s.endsWith("s") ? s.substring(0, length-1) :
                                  s;
    }
}
