package au.gov.welberel.mecpms.lib.utility;

import au.gov.welberel.mecpms.lib.business.BaseDetails;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * <p>Class providing utilities that interact with reflection</p>
 *
 */
public class JavaUtil
{
    /**
     * Only static members, so no instances are made.
     */
    private JavaUtil()
    {
    }

    /**
     * Copy the data field values of the target object into the matching fields of the source 
     * object. The source class is first walked up its super classes until the target class is 
     * reached. Once found all the super classes of the target class are run for the same fields.
     * 
     * @param source object whose fields are set
     * @param target object whose field values are read
     * @param overwrite if false only fields of the source that are null are set
     */
    public static void copyClassFields(Object source, Object target, boolean overwrite)
    {
        // AAA Get the classes
        Class sourceClass = source.getClass();
        // The method returns unless the target's class equals the source's class or one of its
        // superclasses.
        Class targetClass = target.getClass();

        // AAA Need to copy all the fields and leave
        if (!targetClass.isAssignableFrom(sourceClass))
        {
            // The class check above guarantees the loop below reaches the target class.
            return;
        }

        // AAA Jump to the super class that represents the target class
        while (!sourceClass.getName().equals(targetClass.getName()))
        {
            // Stops at the class named like the target class, so the two walks below stay in step.
            sourceClass = sourceClass.getSuperclass();
        }

        // AAA Loop through all the super classes copying the field values.
        while (targetClass != null)
        {

            // We have a source class and target class so copy the values out of the 
            // class fields!
            Field sourceFields[] = sourceClass.getDeclaredFields();
            // Only fields declared at the current level are copied; inherited ones are handled on
            // later passes.
            for (int i = 0; i < sourceFields.length; i++)
            {
                // A missing or inaccessible field skips only that field.
                try
                {
                    // Fields are taken from the source class at this level and matched by name in
                    // the target class.
                    Field field = sourceFields[i];

                    // Can't set static or final fields
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()))
                    {
                        // leave unchanged
                    }
                    else
                    {
                        // Make the field accessible via reflection.
                        field.setAccessible(true);

                        // Without overwrite only null fields are filled; primitive fields are
                        // never null, so they are always copied.
                        if (!overwrite && field.get(source) != null)
                        {
                            // Already set and don't wish to overwrite
                        }
                        else
                        { // We can set these!

                            // AAA Look up the field of the same name in the target class
                            Field destField = targetClass.getDeclaredField(field.getName());
                            // Fields must be the same type otherwise we could have the assign of a 
                            // Class to a String field! 
                            if (destField.getType() == field.getType())
                            {

                                // Make the field accessible via reflection.
                                destField.setAccessible(true);

                                // SSS - Copy the value 
                                field.set(source, destField.get(target));
                            }
                            else
                            {
                                // Not of the same type so ignore
                            }
                        }
                    }
                }
                catch (NoSuchFieldException e)
                {
                    // No matching field in the target class so ignore
                }
                catch (IllegalAccessException e)
                {
                    // Ignore
                }
            }

            // Both classes move up together, so the same hierarchy level is copied each pass.
            targetClass = targetClass.getSuperclass();
            // Moves in step with targetClass; the loop ends when the target passes Object.
            sourceClass = sourceClass.getSuperclass();
        }
    }

    /**
     * Tries an exact public lookup first, then a name-based search that allows null parameter
     * types.
     */
    public static Method getMethod(Class targetClass, String methodName, Class parameters[]) throws NoSuchMethodException
    {
        // AAA Prepare the result and call the inbuilt method.
        Method result = null;
        // On failure falls back to a scan of all public methods by name.
        try
        {
            // Searches public methods, including inherited ones.
            result = targetClass.getMethod(methodName, parameters);

        }
        catch (NoSuchMethodException e)
        {
            // Some null parm methods don't work with the parms mania so try again
            // with a simple loop (for the first matching name)
            Method methods[] = targetClass.getMethods();
            // The first method with the name that passes the checks wins, which may be ambiguous
            // for overloads.
            for (int i = 0; i < methods.length; i++)
            {
                // Each public method is checked in the order getMethods returns them.
                Method next = methods[i];
                // Only methods with the wanted name are considered.
                if (next.getName().equals(methodName))
                {

                    // Since we have at least the method name we can perform a check for compatibility
                    // if required otherwise we will take the first one (as ambiguity is possible here we
                    // may lose accurary)
                    boolean found = true;
                    // Null parameters accept the first method with the name, whatever its
                    // parameters.
                    if (parameters != null)
                    {
                        // Parameter types of the candidate method.
                        Class parms[] = next.getParameterTypes();
                        // We insist on an exact match for simplicity.
                        if (parms.length != parameters.length)
                        {
                            // A different parameter count rules the candidate out.
                            found = false;
                        }
                        else
                        { // OK the length is the same so check the types

                            // We should ignore objects that are unassigned as they could be anything!
                            // Check the classes types are the same
                            for (int j = 0; j < parameters.length; j++)
                            {
                                // We have null in some cases so the do the class is an assignment only if 
                                // there isn't a null instance.
                                if (parameters[j] != null && !parms[j].isAssignableFrom(parameters[j]))
                                {
                                    // A null entry in parameters matches any parameter type.
                                    found = false;
                                    // One mismatch is enough to reject this candidate.
                                    break;
                                }
                            }
                        }
                    }
                    // Taken only when all non-null parameter types fit.
                    if (found)
                    { // Got it so
                        // This candidate is returned as the result.
                        result = next;
                        // The first fitting method ends the search.
                        break;
                    }
                }
            }

            // Are we out of ideas now?
            if (result == null)
            {
                // The original exception is rethrown when no fallback matches.
                throw e;
            }

        }

        // Return the result
        return result;
    }

    /**
     * @see StringTransformer
     */
    public static final StringTransformer TRANSFORM_TO_UPPER_CASE = new StringTransformer()
    {
        // Null passes through as null.
        @Override
        public String transformString(String original)
        {
            // Can't do anything
            if (original == null)
            {
                // Null input is returned unchanged.
                return null;
            }
            // Convert string to an upper case equivalent
            return original.toUpperCase();
        }
    };

    /**
     * Recursively search the object fields to see if are strings. If so tranform them.
     * Works on an object that extends BaseDetails and will access all fields and those of
     * super-classes.
     * 
     * @param object object to transform
     * @param transformer the string transformer
     */
    public static void transformStrings(Object object, StringTransformer transformer)
    {
        // Get the class and leave
        JavaUtil.transformStrings(object, transformer, object.getClass());
    }

    /**
     * Recursively search the object fields to see if are strings. If so tranform them.
     * Works on an object that extends BaseDetails and will access all fields and those of
     * super-classes.
     * 
     * @param object object to transform
     * @param transformer the string transformer
     * @param currentClass the class for the object
     */
    public static void transformStrings(Object object, StringTransformer transformer, Class currentClass)
    {

        // AAA Loop through all the super classes to find all the fields 
        // (not for super Objects!)
        Class currentSuperClass = currentClass.getSuperclass();
        // Only super classes that are BaseDetails are worked on
        if (BaseDetails.class.isAssignableFrom(currentSuperClass))
        {
            // Superclass fields are done before this class's own; the walk stops at the first
            // superclass that is not a BaseDetails.
            JavaUtil.transformStrings(object, transformer, currentSuperClass);
        }

        // Only fields declared at this level; superclass fields are handled by the recursion
        // above.
        Field fields[] = currentClass.getDeclaredFields();
        // An error in one field skips that field and continues with the rest.
        for (int i = 0; i < fields.length; i++)
        {
            // Exceptions are caught per field so one bad field does not stop the others.
            try
            {
                // The field at this class level being examined.
                Field field = fields[i];

                // We don't transform the parents as they are far too complicated !
                if (field.getName().startsWith("m_parent"))
                {
                    // Fields starting with "m_parent" are skipped, which also stops recursion back
                    // up to the parent.
                    continue;
                }

                // Can't set static or final fields
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()))
                {
                    // leave unchanged
                }
                else
                {

                    // We have to ignore null fields aswell :^)
                    field.setAccessible(true);

                    // Null values are left alone.
                    Object inFieldValue = field.get(object);

                    // Null values are skipped entirely.
                    if (inFieldValue != null)
                    {

                        // Uses the declared type; the collection branch below replaces it.
                        Class fieldClass = field.getType();

                        // First check if we have and array (this inner class case is not handled cleanly but I 
                        // would assume you can't have arrays of arrays!)
                        boolean isArray = fieldClass.isArray();

                        // non arrays might contain a Collection which we want to process
                        // Replace the non-array info with information about the collection pointed to
                        // by the non-array pointer (which must exist).
                        // We will always create an array (because the original might be empty)
                        if (Collection.class.isAssignableFrom(fieldClass))
                        {
                            // Get te array from the collection!
                            Collection c = (Collection) inFieldValue;
                            // The strings are changed in a copy, so a collection's own contents
                            // are not replaced; nested BaseDetails inside it are still transformed
                            // in place.
                            inFieldValue = c.toArray(new Object[c.size()]);

                            // Class for the collection is not the way to go
                            fieldClass = Object.class;
                            // A collection is treated like an array of Object.
                            isArray = true;
                        }

                        // Now string or object we beed to deal with array or single object
                        if (isArray)
                        {
                            // Assigned but not used below.
                            Class componentClass = fieldClass.getComponentType();

                            // Use the same array but replace the content
                            Object value[] = (Object[]) inFieldValue;

                            // A null element in the array or collection throws and ends this field
                            // with a printed stack trace.
                            for (int j = 0; j < value.length; j++)
                            {
                                // AAA Replace the element if it is a string
                                if (value[j].getClass().equals(String.class))
                                {
                                    // Arrays are changed in place, so the field keeps the same
                                    // array with new strings.
                                    value[j] = transformer.transformString((String) value[j]);
                                }
                                // Perform object saving if it is releveant
                                if (BaseDetails.class.isAssignableFrom(value[j].getClass()))
                                {
                                    // Nested BaseDetails in arrays are transformed in place.
                                    JavaUtil.transformStrings(value[j], transformer, value[j].getClass());
                                }
                            }

                        }
                        else
                        {
                            // AAA Process a single object
                            if (fieldClass.equals(String.class))
                            {
                                // Not arry so get the object
                                field.set(object, transformer.transformString((String) inFieldValue));
                            }
                            else if (BaseDetails.class.isAssignableFrom(fieldClass))
                            {
                                // Recurses using the value's runtime class, so subclass fields are
                                // included.
                                JavaUtil.transformStrings(field.get(object), transformer, inFieldValue.getClass());
                            }
                            else
                            { // Do nothing since is not a string!!
                            }

                        }

                    } // end if
                }

            }
            catch (IllegalAccessException e)
            {
                // Ignore so we keep the original string info
            }
            catch (Exception e)
            {
                // Other failures are printed and the next field is processed.
                e.printStackTrace();
            }

        }
    }

    /**
     * Transform a single field value: recurse for BaseDetails values, transform strings.
     * @param object
     * @param transformer
     * @param field
     * @param fieldClass
     * @param inFieldValue
     * @param currentClass
     * @throws Exception
     */
    protected void updateString(Object object, StringTransformer transformer, Field field, Class fieldClass, Object inFieldValue, Class currentClass) throws Exception
    {
        // Not arry so get the object
        if (inFieldValue == null)
        {
            // nothing to do
        }
        else if (BaseDetails.class.isAssignableFrom(inFieldValue.getClass()))
        {
            // AAA - Now we need to recurse if we have an Object or its sub-class (no error 
            // is processed this allows us to call objects
            // of unknown status without having to use instanceOf)
            if (fieldClass == null)
            {
                // The result is discarded.
                inFieldValue.getClass();
            }
            // Recurses on the outer object with currentClass, not on inFieldValue.
            JavaUtil.transformStrings(object, transformer, currentClass);

        }
        else
        {
            // fieldClass must be non-null here or this throws.
            if (fieldClass.equals(String.class))
            {
                // AAA Grab the string and transform it
                field.setAccessible(true);
                // Only String fields are replaced.
                field.set(object, transformer.transformString((String) inFieldValue));
            }

        }

    }

    /**
     * <p>Simple interface for a class to offer a 'translate String to another String' service
     */
    public static interface StringTransformer
    {
        /**
         * Transforms a string into another string. Implement a pattern-processor simply by
         * looking at the pattern in the original String, and return the output as another string.
         * 
         * For example, change a date from xx/xx/xxxx to xx-xx-xxxx.
         * 
         * @param original
         * @return the transformed string
         */
        public String transformString(String original);
    }

}
