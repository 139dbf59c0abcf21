package au.gov.welberel.hiconline.lib.utility;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * <p/>
 * This class is a utility class, static methods only.  It has static methods which manipulate system classes.
 *
 * @see au.gov.welberel.hiconline.lib.utility
 */

public class JavaUtil
{

	/**
	 * This is a string transformer that will transform a string into upper case.
	 *
	 * @see au.gov.welberel.hiconline.lib.utility
	 */
	public static final StringTransformer TRANSFORM_TO_UPPER_CASE = new StringTransformer()
	{
		public String transformString(String sInput)
		{
			// Return the upper case
			return sInput == null ? null : sInput.toUpperCase();
		}
	};

	/**
	 * Provides the means to operate on strings, allowing developers to implement multiple options if they should so
	 * require.
	 *
	 * @see au.gov.welberel.hiconline.lib.utility
	 */
	public interface StringTransformer
	{
		/**
		 * Transform the string {@code sInput} according to the developer's implementation.
		 * @param sInput
		 *		 a string to transform depending on the implementation and return it.
		 * @return the transformed string.
		 */
		String transformString(String sInput);
	}


	//************************************************************************************************
	//* Constructor
	//************************************************************************************************

	/**
	 * Constructor is private as this is a pure utility class that only contains static methods.
	 * @see au.gov.welberel.hiconline.lib.utility
	 */
	private JavaUtil()
	{
		// Does nothing
	}

	//************************************************************************************************
	//* Public methods
	//************************************************************************************************

	/**
	 * This method will copy fields from one object into another object.  This methid is mainly used to copy fields
	 * from a subclass of a class to another instance of that same subclass.  Fields declared in the class of
	 * {@code origObj} and in each of its superclasses are copied.
	 *
	 * @param useObj
	 *        the object to copy field values to.  This object must subclass from {@code origObj}.  Note that the
	 *        fields copied are <strong>by reference for objects, primitives are copied normally</strong>.
	 * @param origObj
	 *        the object to copy field values from.  Values in the object are copied to {@code useObj}.
	 * @param bOverwriteFields
	 *        determines whether to copy over field values (<code>true</code>) or to leave them alone if a value
	 *        currently exists in the field.
	 */
	public static void copyClassFields(Object useObj, Object origObj, boolean bOverwriteFields)
	{
		// Variable declarations
		Class useClass = useObj.getClass();
		// The field copy follows the hierarchy of origObj, so useObj must be the same class as
		// origObj or a subclass of it; otherwise nothing is copied.
		Class objClass = origObj.getClass();

		// Is the original object a parent class of the use object?
		if(!objClass.isAssignableFrom(useClass))
		{
			// No, cannot continue
			return;
		}

		// Find the appropriate class out based on the original object's class
		while(!useClass.getName().equals(objClass.getName()))
		{
			// More in the superclass chain?
			useClass = useClass.getSuperclass();
		}

		// Loop through the entire chain of classes
		while(objClass != null)
		{
			// Create storage for all field pieces
			Field[] useFields = useClass.getDeclaredFields();
			// Each field is looked up by name in the matching class of origObj, and is copied only
			// when both name and exact type agree.
			Field origField = null;
			Field useField = null;

			// Loop through the fields
			for(int i = 0; i < useFields.length; i++)
			{
				// Perform this within a try/catch block
				try
				{
					// Retrieve the field to use, make it accessable
					useField = useFields[i];

					// Is this a static or final field?
					if(Modifier.isStatic(useField.getModifiers()) || Modifier.isFinal(useField.getModifiers()))
					{
						// Cannot continue
						continue;
					}

					// Access to the field
					useField.setAccessible(true);

					// Retrieve the value of the field in the use object and only overwrite if wanted or not already set
					if(bOverwriteFields || useField.get(useObj) == null)
					{
						// Retrieve the field for the object
						origField = objClass.getDeclaredField(useField.getName());

						// Is this field of the same type?
						if(origField.getType() == useField.getType())
						{
							// Access to the field
							origField.setAccessible(true);

							// Copy the field from the orig object to the object to save
							useField.set(useObj, origField.get(origObj));
						}
					}
				}
				catch(NoSuchFieldException exception)
				{
					// Leave this in its exception state
				}
				catch(IllegalAccessException exception)
				{
					// Leave this in its exception state
				}
			}

			// Adjust both classes down the hierarchy
			useClass = useClass.getSuperclass();
			// Both classes climb together, so they stay aligned level by level until objClass
			// passes Object and becomes null.
			objClass = objClass.getSuperclass();
		}
	}

	/**
	 * This method behaves like {@link Class#getMethod}, except that, if no exact match exists, it searches the public
	 * methods of the class for one with the same name (or an "is" method matching a "get" name) whose parameter types
	 * accept the given argument types.
	 *
	 * @param source
	 *        the class to use to retrieve the given method from.
	 * @param sMethodName
	 *        the name of the method to look for in the class {@code source}.
	 * @param aArgumentTypes
	 *        an array containing the types of the arguments to the method {@code sMethodName} to look for.
	 * @return the appropriate method from the class {@code source} for the argument supplied.
	 * @throws NoSuchMethodException
	 *         is thrown when no method could be found with name {@code sMethodName} whose argument list is made up of
	 *         {@code aArgumentTypes}.
	 */
	public static Method getMethod(Class source, String sMethodName, Class[] aArgumentTypes)
	                               throws NoSuchMethodException
	{
		// Variable declarations
		Method mReturn = null;
		Method[] aMethods = null;
		Class[] aParams = null;
		String sCurName = null;

		// Ensure this can be simply looked up
		try
		{
			// Return the found method
			mReturn = source.getMethod(sMethodName, aArgumentTypes);
		}
		catch(NoSuchMethodException exception)
		{
			// Pull up all the methods for this class
			aMethods = source.getMethods();

			// Loop through all the methods looking for a method with the same name and in the given class
			for(int i = 0; i < aMethods.length; i++)
			{
				// Retrieve the current method name and if it matches
				sCurName = aMethods[i].getName();
				// A match is either the same name or an "is" accessor for a "get" name, for
				// example isActive for getActive; the first public method that qualifies wins, in
				// the order getMethods returns them.
				if(sCurName.equals(sMethodName)
					|| (sCurName.startsWith("is")
					    && sMethodName.startsWith("get")
					    && sCurName.substring(2).equals(sMethodName.substring(3))))
				{
					// Check if the arguments are also the same
					boolean canAssign = true;

					// Does the passed in method use an argument listing?
					if(aArgumentTypes != null)
					{
						// Retrieve this method's arguments and if they are the same length already
						aParams = aMethods[i].getParameterTypes();
						// Only methods with the same number of parameters are candidates, and each
						// parameter must accept the given type by assignability.
						if(aParams.length != aArgumentTypes.length)
						{
							// Cannot continue
							continue;
						}

						// Loop through each of the arguments
						for(int j = 0; j < aArgumentTypes.length; j++)
						{
							// Ensure the argument matches: not interested in passing in "null"
							if(aArgumentTypes[j] != null
								&& !aParams[j].isAssignableFrom(aArgumentTypes[j]))
							{
								// No match
								canAssign = false;
								// A null entry in aArgumentTypes matches any parameter type, so a
								// null argument does not block a match.
								break;
							}
						}
					}

					// Does this method fulfill all requirements?
					if(canAssign)
					{
						// Use this method
						mReturn = aMethods[i];
						// The first candidate that fits is used even if a later one is more
						// specific.
						break;
					}
				}
			}

			// Was no method found?
			if(mReturn == null)
			{
				// Throw the exception
				throw exception;
			}
		}

		// Return the requested method
		return mReturn;
	}

	/**
	 * Transforms the strings of {@code operateObj}, starting with the class of {@code operateObj}.  This overloaded
	 * method simply calls {@link JavaUtil#transformStrings(Object, StringTransformer, Class)} with the class of
	 * {@code operateObj}.
	 * @param operateObj
	 *		 the object to use for the scope of the operation.  This object is used reflectively to retrieve the
	 *		 current String contents from each field that is of type {@link String}.
	 * @param sTransformer
	 *		 a string transformer object, used to shape a given string into one that is acceptible to the developer,
	 *		 e.g. {@link JavaUtil#TRANSFORM_TO_UPPER_CASE}.
	 */
	public static void transformStrings(Object operateObj, StringTransformer sTransformer)
	{
		// Call the internal method
		JavaUtil.transformStrings(operateObj, sTransformer, operateObj.getClass());
	}

	/**
	 * Transforms each String member variable in an object or a member array or {@link Collection} of the object.  Will
	 * call itself to transform Strings in superclasses that are {@link BaseDetails} and in member objects (or elements
	 * of member arrays and collections) that are {@link BaseDetails}.
	 * @param operateObj
	 *		 the object to use for the scope of the operation.  This object is used reflectively to retrieve the
	 *		 current String contents from each field that is of type {@link String}.
	 * @param sTransformer
	 *		 a string transformer object, used to shape a given string into one that is acceptible to the developer,
	 *		 e.g. {@link JavaUtil#TRANSFORM_TO_UPPER_CASE}.
	 * @param oClass
	 *		 the class whose declared fields are transformed.  <strong>If this value is passed in, it is up to the
	 *		 developer's responsibility to accurately determine the class that needs to be used.</strong>
	 */
	public static void transformStrings(Object operateObj, StringTransformer sTransformer, Class oClass)
	{
		// Variable declarations
		Class curSuper = oClass.getSuperclass();
		Class curFieldClass = null;
		Object objValue = null;
		Field curField = null;
		Field[] curFields = null;
		boolean bIsArray = false;

		// Ensure base function is performed first
		if(BaseDetails.class.isAssignableFrom(curSuper))
		{
			// Perform the conversion
		    JavaUtil.transformStrings(operateObj, sTransformer, curSuper);
		}

		// Step 0: Loop through all fields in this class
		curFields = oClass.getDeclaredFields();
		// This labelled loop works like an ordinary indexed for loop; every path that continues
		// must advance i first, or it never ends.
		for0:
		for(int i = 0;;)
		{
			// More to handle?
			if(i < curFields.length)
			{
				// Superclasses that are BaseDetails have already been handled above, so parent
				// fields are transformed before this class's own fields.
				try
				{
					// Retrieve the current field to operate with
					curField = curFields[i];

					// Ignore any variables beginning with "m_parent"
					if(curField.getName().startsWith("m_parent"))
					{
						// Onto the next field
						i++;
						// Fields named with the m_parent prefix are skipped, which stops recursion
						// from walking back up to an owning object and looping forever.
						continue for0;
					}

					// Can this field be accessed?
					if(Modifier.isStatic(curField.getModifiers()) || Modifier.isFinal(curField.getModifiers()))
					{
						// Onto the next field
						i++;
						continue for0;
					}

					// Allow access to this variable
					curField.setAccessible(true);

					// Retrieve the current value of this field
					objValue = curField.get(operateObj);
					// Null fields are left unchanged and never passed to the transformer.
					if(objValue != null)
					{
						// Retrieve information
						curFieldClass = curField.getType();
						bIsArray = curFieldClass.isArray();

						// Is this some sort of Collection?
						if(Collection.class.isAssignableFrom(curFieldClass))
						{
							// Transform into an array
							curFieldClass = Object.class;
							// A Collection is only read through a copied array; the transformer
							// can reach BaseDetails elements, but String elements of the
							// collection are not changed in place.
							objValue = ((Collection)objValue).toArray(
								new Object[((Collection)objValue).size()]
							);
							bIsArray = true;
						}

						// Is this class an array?
						if(bIsArray)
						{
							// Variable declarations
							Object[] tempArray = null;

							// Retrieve the component class of this array
							curFieldClass = curFieldClass.getComponentType();
							// A primitive array fails this cast; the ClassCastException is caught
							// by the general handler below, which prints it and skips the field.
							tempArray = (Object[])objValue;

							// Step 1: Loop through all the objects in the field
							for1:
							for(int j = 0;;)
							{
								// More objects to handle?
								if(j < tempArray.length)
								{
									// Is this element a String?
									if(tempArray[j] != null && tempArray[j].getClass().equals(String.class))
									{
										// Set this element with its new form
										tempArray[j] = sTransformer.transformString((String)tempArray[j]);
									}

									// Inner handling: Manipulate the object's fields if BaseDetails
									if(tempArray[j] != null && BaseDetails.class.isAssignableFrom(tempArray[j].getClass()))
									{
										// Perform the conversion
										JavaUtil.transformStrings(
											tempArray[j],
											sTransformer,
											tempArray[j].getClass()
										);
									}

									// Onto the next object in this array
									j++;
									continue for1;
								}
								else
								{
									// No, finished
									break for1;
								}
							}
						}
						else
						{
							// The declared type decides the branch, so a String held in a field
							// declared as Object is not transformed.
							if(curFieldClass.equals(String.class))
							{
								// Set this field with its new form
								curField.set(
									operateObj,
									sTransformer.transformString((String)objValue)
								);
							}
							// Inner handling: Operate on the current object if BaseDetails
							else if(BaseDetails.class
							  .isAssignableFrom(curFieldClass))
							{
								// Call the transformation method
								JavaUtil.transformStrings(
									curField.get(operateObj),
									sTransformer,
									objValue.getClass()
								);
							}
						}
					}
				}
				catch(IllegalAccessException e)
				{
					// Ignore fields that cannot be accessed
				}
				catch(Exception e)
				{
					// Write out the exception stack trace
					e.printStackTrace();
					
					// Onto the next field
					i++;
					// Any other failure is printed and the loop moves on to the next field instead
					// of stopping the whole traversal.
					continue for0;
				}
				
				// Onto the next field
				i++;
				continue for0;
			}
			else
			{
				// No, finished
				break for0;
			}
		}
	}

	/**
	 * Helper method to set an object member variable's existing String data with the transformed data according the
	 * value of {@code sTransformer}.
	 * @param operateObj
	 *		 the object to use for the scope of the operation.  This object is used reflectively to set the
	 *		 transformed String contents of the field {@code curField}.
	 * @param sTransformer
	 *		 a string transformer object, used to shape a given string into one that is acceptible to the developer,
	 *		 e.g. {@link JavaUtil#TRANSFORM_TO_UPPER_CASE}.
	 * @param curField
	 *		 the current member variable in {@code operateObj} that is to be set.
	 * @param curFieldClass
	 *		 the type of the field {@code curField}.
	 * @param objValue
	 *		 the current data in the field {@code curField} of the object {@code operateObj}.
	 * @param operateClass
	 *		 a class instance to use for transforming the field {@code curField} if the field {@code curField} is of
	 *		 a subclass of {@link BaseDetails}.
	 */
	protected void updateString(Object operateObj, StringTransformer sTransformer, Field curField,
	    Class curFieldClass, Object objValue, Class operateClass) throws Exception
	{
		// Can suppose that there is some data here
		if(objValue != null)
		{
			// Inner handling: Operate on the current object if BaseDetails
			if(BaseDetails.class.isAssignableFrom(objValue.getClass()))
			{
				// This statement has no effect: the class it looks up is discarded and
				// curFieldClass stays null.
				if(curFieldClass == null)
				{
					objValue.getClass();
				}

				// Call the transformation method
				JavaUtil.transformStrings(
					operateObj,
					sTransformer,
					operateClass
				);
			}
			else if(curFieldClass.equals(String.class))
			{
				// Set this field with its new form
				curField.setAccessible(true);
				// Only String values reach this branch, because BaseDetails values are taken by
				// the branch above.
				curField.set(
					operateObj,
					sTransformer.transformString((String)objValue)
				);
			}
		}
	}

}
