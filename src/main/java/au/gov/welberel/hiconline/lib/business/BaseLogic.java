package au.gov.welberel.hiconline.lib.business;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.Visitor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *	BaseLogic is an abstract class that defines methods required for all Logic bean implementations.
 *  All concrete Logic classes must derive from BaseLogic.
 *
 *	@see BaseDetails
 */
public abstract class BaseLogic extends LoggingObject implements Validator {

	/**
	 * Name associated with this logical entity
	 */
	private String		m_name;

// Constructors
// ============
	/**
	 * Default constructor.
	 */
	public BaseLogic() {}

	/**
	 * Constructor that accepts an optional name for the Logic
	 * bean.
	 *
	 * @param	name	Optional name for the logical bean
	 */
	public BaseLogic(String name) {

		super();
		m_name = name;
	}

// Access methods
// ==============
	/**
	 * Determines if the supplied BaseContact instance contains
	 * a valid primary key value. Default check is to ensure a
	 * non-empty, non-null value contained in the primary key.
	 * Subclasses can override to allow for types other than String.
	 *
	 * @param	bean	BaseDetails instance with
	 * @param	key		Object containing key value
	 *
	 * @return	True if key value generally acceptable
	 */
	public boolean isValidPrimaryKey(BaseDetails bean, Object key) {
		// Any key whose toString is empty is rejected, so subclasses overriding for non-String
		// keys should keep null and empty-text keys invalid.
		if (key != null && key.toString().length() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Determines if the contained Details element should be removed from
	 * its parent rather than deleted. Returns false by default.
	 */
	public boolean removeFromParent() {
		return false;
	}

	/**
	 * Sets the reference to this Logic instance for the specified Details
	 * instance. This can be used to ensure that the appropriate Details
	 * and Logic instances are always associated. The default implementation
	 * above uses Details.setRawLogic(...) method.
	 */
	public void setLogicFor(BaseDetails bean) {
		if (bean != null) {
			bean.setRawLogic(this);
		}
	}

	/**
	 * Returns the primary key value from the BaseDetails instance.
	 */
	public Comparable getPrimaryKeyFor(BaseDetails item) {
		// Returns null until a subclass supplies the key, so callers must treat null as "no key
		// known" rather than an empty key.
		return null; // subclass implement
	}
	
	/**
	 * Sets the primary key value for the BaseDetails instance. It returns all previous key value.
	 */
	public Comparable setPrimaryKeyFor(BaseDetails item, Comparable key) {
		return null; // subclass implement
	}

	/**
	 * Returns the name associated with this Logic object instance. Normally
	 * this name corresponds to the name of the type of entity it represents, for
	 * example, Contact.
	 *
	 * @return	Name for the logical entity represented by this Logic instance
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Pluralises the supplied string. The base implementation returns the word
	 * unchanged; subclasses such as BaseLogicR2 provide pluralisation rules.
	 *
	 * @param	singular	Word to pluralise
	 *
	 * @return	Pluralised word
	 */
	public static String toPlural(String singular) {

		return singular;
	}

	/**
	 * Singularises the supplied string. The base implementation returns the word
	 * unchanged; subclasses such as BaseLogicR2 provide singularisation rules.
	 *
	 * @param	plural	Word to singularise
	 *
	 * @return	Singular word
	 */
	public static String toSingular(String plural) {

		return plural;
	}

	/**
	 * Returns the default content type that is to be encoded when returning binary data.
	 *
	 * @param	fileNamePreferred	True if a filename usually to be specified for the data
	 *
	 * @return	Content type string
	 */
	public String getDefaultContentType(boolean fileNamePreferred) {
		return null;
	}

	// shared methods
	/**
	 * Determines if the bean supplied and all contained beans are valid according to the default rules.
	 *
	 * @param	bean		Bean in instance to validate
	 * @param	context		Context path of the bean, used when reporting validation errors
	 * @param	exceptions	List to hold descriptions of invalid data types or violations of field constraints
	 *
	 * @return	True if bean is valid according to the definition above
	 */
	public boolean isValid(BaseDetails bean, Object context, List exceptions) {

		// A TreeMap keeps field names in sorted order, so group checks that walk the map see
		// fields alphabetically, not in reflection order.
		Map	fieldMap = new TreeMap(); // used to hold method names keyed on the method name. Useful for group validation checks involving more than one field.

		// call each contained bean's isValid
		checkValidDetails(fieldMap, bean, context, exceptions);

		// call local exported validation methods
		checkValidFields(fieldMap, bean, context, exceptions);

		// A null exceptions list always reports valid, even if field checks failed.
		return (exceptions == null || exceptions.size() == 0);
	}

	public void visitChildrenFor(Visitor visitor, Object vistingContext, BaseDetails details) {
		// subclass implements
	}
	
	public void visitNodeFor(Visitor visitor, Object vistingContext, BaseDetails details, boolean firstInCollection, boolean lastInCollection) {
		// subclass implements
	}

	// used by subclasses
	// ==================
	static Class baseDetailsClass = null;
    /**
     * Both class references are resolved lazily on first use and then cached for all instances.
     */
    static Class baseDetailsArrayClass = null;

	/**
	 * Determines if each contained bean is valid according
	 * to the rules implemented in that bean.
	 *
	 * @param	fMap		Map of method names with isValid prefix used internally by subclasses on group
	 *						validation. This is used by subclasses to implement support a BaseValidator class
	 *						so that group validation rules can be common between Details and similar Search class
	 *						instances.
	 *
	 * @param	logicContext
	 * @param	exceptions	List of exceptions contained.
	 */
	protected void checkValidDetails(Map fMap, BaseDetails details, Object logicContext, List exceptions) {

		BaseDetails		bean;
		BaseDetails[]	beanSet;
		Method[]		methods = details.getClass().getMethods();

		for (int i = 0; i < methods.length; i++) {

			if (methods[i].getName().startsWith("get")) {
				// Only no-argument getters are followed, so indexed or overloaded getters are
				// never treated as child beans or fields.
				if (methods[i].getParameterTypes().length == 0) { // weed out overloaded methods
					// Getters starting with getParent point back up the tree; following them would
					// recurse forever.
					if (methods[i].getName().startsWith("getParent")) { // ignore callbacks
						continue;
					} else {

						// The array class is looked up by its JVM binary name, so this string must
						// change if BaseDetails is moved or renamed.
						if ((baseDetailsClass == null ? (baseDetailsClass = classForName("au.gov.welberel.hiconline.lib.business.BaseDetails")) : baseDetailsClass).isAssignableFrom(methods[i].getReturnType()) ||
							(baseDetailsArrayClass == null ? (baseDetailsArrayClass = classForName("[Lau.gov.welberel.hiconline.lib.business.BaseDetails;")) : baseDetailsArrayClass).isAssignableFrom(methods[i].getReturnType())) {

							try {
								if ((baseDetailsClass == null ? (baseDetailsClass = classForName("au.gov.welberel.hiconline.lib.business.BaseDetails")) : baseDetailsClass).isAssignableFrom(methods[i].getReturnType())) {
									bean = (BaseDetails)methods[i].invoke(details, null);
									// Children without an attached Logic are skipped silently
									// rather than reported as invalid.
									if (bean == null || bean.getRawLogic() == null) {
										continue;
									}
									// The child context is the parent path plus the getter name
									// without "get", e.g. context "Claim" and getPatient gives
									// "Claim/Patient".
									Object childLogicContext = new StringBuffer().append(logicContext).append("/").append(methods[i].getName().substring(3)).toString();
									bean.getRawLogic().isValid(bean, childLogicContext, exceptions);
								} else {
									beanSet = (BaseDetails[])methods[i].invoke(details, null);
									// A null array from the getter throws here, and the catch
									// below logs it, so the remaining siblings of this getter are
									// not validated.
									for (int k = 0; k < beanSet.length; k++) {
										if (beanSet[k] == null || beanSet[k].getRawLogic() == null) {
											continue;
										}
										Object seqLogicContext = PathTool.buildContext(logicContext, methods[i].getName().substring(3), beanSet[k].getPrimaryKey(), k);
										beanSet[k].getRawLogic().isValid(beanSet[k], seqLogicContext, exceptions);
									}
								}
							} catch (Exception e) {
								// Failures are only logged; validation carries on and the bean may
								// still be reported valid.
								getLogger().error("Exception occurred in checkValidDetails()", e);
							}
						} else {
							// Non-bean getters are recorded by property name, e.g. getSurname
							// under "Surname", for matching with isValidSurname below.
							fMap.put(methods[i].getName().substring(3), methods[i]);
						}
					}
				}
			}
		} // end of for (int i = 0; i < methods.length; i++)
	}

	/**
	 * Determines if each field of the bean is valid according to the
	 * isValid field methods implemented by this Logic class.
	 *
	 * @param	fieldMap		Map of method names with isValid prefix used internally by subclasses on group
	 *						validation. This is used by subclasses to implement support a BaseValidator class
	 *						so that group validation rules can be common between Details and similar Search class
	 *						instances.
	 * @param	logicContext
	 * @param	exceptions	List of exceptions contained.
	 */
	protected void checkValidFields(Map fieldMap, BaseDetails details, Object logicContext, List exceptions) {

		StatusCode	code = new StatusCode();
		Method		method1, method2;
		String		name;
		Class[]		paramClasses;
		Object		value;
		Method[]	thisMethods = getClass().getMethods();

		for (int i = 0; i < thisMethods.length; i++) {

			name = thisMethods[i].getName();
			paramClasses = thisMethods[i].getParameterTypes();
			// Only methods named isValid plus a suffix and taking exactly three parameters (bean,
			// value, status code) count as field validators.
			if (name.startsWith("isValid") && name.length() != "isValid".length() && paramClasses.length == 3) {

				if ((method1 = (Method)fieldMap.get(name.substring("isValid".length()))) != null) { // found function name of type isValidCamelCaseName of paramClasses length 3

					try {
						if ((method2 = details.getClass().getMethod(new StringBuffer().append("isSet").append(name.substring("isValid".length())).toString(), null)) != null) {
							// A field whose isSet method reports false is left unvalidated, so
							// unset optional fields never produce errors.
							if (!((Boolean)method2.invoke(details, null)).booleanValue()) {	// field not set, skip validation
								continue;
							}
						}
					} catch (InvocationTargetException ite) {
						getLogger().error(new StringBuffer().append("Exception occurred in checkValidFields() for method name='isSet").append(name.substring("isValid".length())).append("', context='").append(logicContext).append("'").toString(), ite);
					} catch (IllegalAccessException iae) {
						getLogger().error(new StringBuffer().append("Exception occurred in checkValidFields() for method name='isSet").append(name.substring("isValid".length())).append("', context='").append(logicContext).append("'").toString(), iae);
					} catch (NoSuchMethodException nsme) {
						// field does not define an isSetCamel method, so it is not validated
						continue;
					}

					try {
						// A null field value is skipped, so null is never passed to a field
						// validator.
						if ((value = method1.invoke(details, null)) != null) { // check field is set to something
							// The shared status code is reset before each call; a nonzero value
							// left by the validator signals failure.
							code.setCode(0);
							thisMethods[i].invoke(this, new Object[] { details, value, code });
							if (code.getCode() != 0) {
								getLogger().warn(new StringBuffer().append("checkValidFields() - validation method '").append(thisMethods[i].getName()).append("' return code ").append(code.getCode()).append(" for passed in value: '").append(value).append("'").toString());
								// Only a nonzero code is recorded; exceptions must be non-null
								// here, or the add throws and is logged as an error.
								exceptions.add(new ValidatorException(logicContext, name.substring("isValid".length()), code.getCode()));
							}
						}
					} catch (Exception e) {
						getLogger().error(new StringBuffer().append("Exception occurred in checkValidFields() for method name='").append(name).append("', context='").append(logicContext).append("'").toString(), e);
						if (exceptions != null) {
							// a validator that throws before setting a code still fails the field
							exceptions.add(new ValidatorException(logicContext, name.substring("isValid".length()),
								code.getCode() != 0 ? code.getCode() : ReturnCommonCodes.CODE_DATA_VALUE_INVALID));
						}
					}
				}
			}
		}
	}

	protected Object getChildContext(Object context, String appendage) {
		Object childContext = context;
		// Null or collection contexts are passed through unchanged, since a collection has no
		// single path to extend.
		if (childContext == null || childContext instanceof Collection) { // collection of items so no context
		} else {
			childContext = new StringBuffer().append(childContext.toString()).append("/").append(appendage).toString();
		}
		return childContext;
	}
	
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			// A missing core class is rethrown as an Error, so callers cannot recover from it.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
