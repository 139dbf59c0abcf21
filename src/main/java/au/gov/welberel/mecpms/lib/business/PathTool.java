package au.gov.welberel.mecpms.lib.business;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * <p>Title: PathTool</p>
 * <p>Description: This class allows simple XPath like navigation through a 
 *                 pre-built object tree. The path statement for base obects is 
 *                 in the form :-</p>
 * <p>                     /contentType:selector/contentType:selector/etc
 * <p>                 where,
 * <p>contentType - specifies an object type which must be from one of 
 *                  children of the object specified (this is optional). If it is not 
 *                  specified then the default content type of the object's logic 
 *                  is used. 
 * <p>selector    - determines which of the "contentType" (or the assumed 
 *                  content type) are selected.  One of the following can be used :-
 * <p>    numeric     - a numeric value indicates the index of the child to be 
 *                      selected (first = 1).
 * <p>    '<string>'  - a quoted character group that returns the first object with a 
 *                      primary key (string) that matches the enclosed string.
 * <p>    "*"         - all of the children are selected.
 * <p>    "@"         - all of the children are selected, together with the template 
 *                      object supplied by the logic.
 * <p>    chars       - any other character group selects a single child. If the group 
 *                      ends with "+" and node creation is requested, a missing child 
 *                      is created and attached to the parent.
 * <p>    nothing     - an empty selector implies that a single child is required.
 * <p></p>
 * <p>Examples :-</p>
 * <p>Example 1 : assuming a patient<p>
 * <p>/                            is the root (ingnored)</p>
 * <p>/name                        is a single child</p>
 * <p>/name+                       is a single child, created if it does not exist</p>
 * <p>/university:1                is the first university</p>
 * <p>/illness:*                   is all of the illnesses</p>
 * <p>/illness:'flu'               is the flu illness object</p>
 * <p>
 */
public class PathTool 
{
    /////////////////////////////////////
    // SSS - CONSTANTS
    /////////////////////////////////////
    public static final String DEFAULT_PATH_SEPARATOR   = "/";
    /**
     * Any selector containing "*" anywhere is treated as a wildcard, so "*" cannot appear inside a
     * key or single-child name.
     */
    public static final String DEFAULT_WILDCARD_ELEMENT = "*";
    public static final String DEFAULT_TYPE_SEPARATOR   = ":";
    public static final String DEFAULT_AUTO_CREATE_MARKER =  "+";
    
    /**
     * Like the wildcard, "@" is matched anywhere in an unquoted selector; "@" alone selects all
     * children plus the logic's template object.
     */
    public static final String DEFAULT_TEMPLATE_ELEMENT =  "@";
    
    /**
     * Method createSingleNodeSelector.
     * @param element
     * @return SingleNodeSelector
     */
    protected SingleNodeSelector createSingleNodeSelector(String element) 
    {
        // AAA Check for auto create marker
        boolean autoCreate = false;
        // The marker is stripped before the selector keeps the name, so "name+" looks up "getName"
        // and not a method with "+" in it.
        if (element.endsWith(this.getAutoCreateMarker())) {
        	autoCreate = true;
        	element = element.substring(0,element.length() - this.getAutoCreateMarker().length());
        } else {
        	// Nothing to do
        }
        // An empty selector is not passed here; parsePathElement builds it from the content type.
        return new SingleNodeSelector(element,autoCreate);
    }

    /////////////////////////////////////
    // GGG Accesors
    /////////////////////////////////////
    public String getAutoCreateMarker() { return DEFAULT_AUTO_CREATE_MARKER; }
    public String getPathSeparator() { return DEFAULT_PATH_SEPARATOR; }
    public String getTemplateElement() { return DEFAULT_TEMPLATE_ELEMENT; }
    public String getTypeSeparator() { return DEFAULT_TYPE_SEPARATOR; }
    public String getWildcardElement() { return DEFAULT_WILDCARD_ELEMENT; }
    
    /**
     * <p>
     * The abstract Selector class lets us handle the different ways of
     * selecting one or more child objects, and collecting them to a single list.
     * </p>
     * <p>
     * Use the:
     * <ul>
     * <li>SingleNodeSelector when you want to handle single-object paths
     * <li>MultiNodeByIndexSelector or MultiNodeByKeySelector when you want to deal 
     * with children held in an array, based on an index, a key, or a wildcard
     * </ul>
     * </p>
     */
    private abstract class Selector 
	{
    	/**
    	 * The type as written in the path, or null when the element had no "type:" prefix.
    	 */
    	private String m_type = null;
    	/**
    	 * The type actually used for method lookup; resolveSelector in the outer class sets it
    	 * before each resolve, from m_type or the logic's default content type.
    	 */
    	private String m_useType = null;
    	
    	/**
    	 * Constructor for Selector
    	 * @param type
    	 */
    	public Selector(String type) { m_type = type; }

    	/**
    	 * Method resolveSelector - Check to ensure that the selector is consistant) 
    	 */
    	abstract public boolean resolveSelector(BaseDetails source) throws NoSuchMethodException;

    	/**
    	 * Method selectNodes - This method finds the nodes that the selector applies to and 
    	 * places them in the list provided (creates them if needed).
    	 * @param rootNode
    	 * @param list
    	 * @throws InvocationTargetException
    	 * @throws NoSuchMethodException
    	 * @throws IllegalAccessException
    	 */
    	abstract public void selectNodes(BaseDetails rootNode, List list, boolean createNodes) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException;
    	
    	/**
    	 * Method getUseType - Return the type that is to be used with thos path element
    	 * @return String
    	 */
    	public String getUseType() { return m_useType; }
	}

	/**
	 * This class is used to select a single child object. If none exists we create one based
	 * on the indecator "+" at the end of the name e.g. "/patient+" will get or create the patient
	 * object.
	 * 
	 *
	 */
	private class SingleNodeSelector extends Selector 
	{
        private Method m_getMethod = null;
        private Method m_createMethod = null;
        private Method m_setMethod = null;

        private boolean m_autoCreate = false;
        
        /**
         * Constructor for SingleNodeSelector
         * @param type
         */
        public SingleNodeSelector(String type, boolean autoCreate) 
        { super(type); m_autoCreate = autoCreate; }

        /**
		 * @see Selector#resolveSelector(BaseDetails)
		 */
		@Override
		public boolean resolveSelector(BaseDetails rootNode) throws NoSuchMethodException 
		{
	        // AAA Check if it is possible to meet the selection requirement
	        // We will always return one object so I can't be "*"
			m_getMethod = rootNode.getClass().getMethod("get" + BaseLogic.toSingular(getUseType()),null);
            // A single-node getter must return one BaseDetails, never an array, otherwise this
            // selector does not apply to the node.
            Class returnType = m_getMethod.getReturnType();
            boolean result = (!returnType.isArray()) && BaseDetails.class.isAssignableFrom(returnType);
	
	        // AAA Can I create one if required
	        if (result && m_autoCreate) {
	        	// Creator and setter are looked up only when the getter fits and "+" was given; a
	        	// missing create or set method throws here and the element fails to resolve.
	        	this.resolveCreator(rootNode);
	        } else {
	        	// Nothing to do
	        }
	        // False makes resolvePath stop processing the remaining nodes for this element.
	        return result;
	    }
		
        /**
		 * Method resolveCreator
		 * @param source
		 */
		public void resolveCreator(BaseDetails source) throws NoSuchMethodException 
		{
	        // AAA Get the methods
	        m_createMethod = source.getRawLogic().getClass().getMethod("create" + BaseLogic.toSingular(getUseType()),null);
	        // The setter takes the getter's return type, so "set<Type>" must accept exactly that
	        // class.
	        m_setMethod = source.getClass().getMethod("set" + BaseLogic.toSingular(getUseType()), new Class[]{m_getMethod.getReturnType()});
		}

		/**
		 * Method isAutoCreate
		 * @return boolean
		 */
		public boolean isAutoCreate() {
			// True only when the path element ended with the auto-create marker.
			return m_autoCreate;
		}

		/**
		 * @see Selector#selectNodes(BaseDetails, List, boolean)
		 */
		@Override
		public void selectNodes(BaseDetails rootNode, List list, boolean createNodes) 
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException 
		{
			// m_getMethod is set by resolveSelector; selectNodes must not run before a successful
			// resolve.
			BaseDetails child = (BaseDetails)m_getMethod.invoke(rootNode,null);
        	// An existing child is always used; creation happens only when the child is null, "+"
        	// was given and the caller asked for creation.
        	if (child != null) {
        		// AAA Add it to the list
        		list.add(child);
        	} else if (this.isAutoCreate() && createNodes) {
        		// AAA Create a child and add that to the list
        		child = (BaseDetails)m_createMethod.invoke(rootNode.getRawLogic(),null);
        		// A null from the create method adds nothing and leaves the parent unchanged.
        		if (child != null) {
            		// AAA Connect the child to the parent
        			m_setMethod.invoke(rootNode,new Object[]{child});
            		// AAA Add the child to the list
            		list.add(child);
        		} else {
        			// Possibility to handle errors further
        		}
        	} else {
        		// Don't create the child so do nothing
        	} // end if	
		}
	}

	/**
	 * This class is used to select a single child object from an array based on its 
	 * index (first = 1).
	 * 
	 *
	 */
	private class MultiNodeByIndexSelector extends Selector 
	{
        /**
         * Plural getter ("get" + plural type) that returns the child array.
         */
        private Method m_getMethod = null;
        /**
         * One-based index from the path; values below 1 or past the array end select nothing.
         */
        private int m_index = -1;
        
        /**
         * Constructor for MultiNodeByIndexSelector
         * @param type
         */
        public MultiNodeByIndexSelector(String type, int index) 
        { super(type); m_index = index; }
        
        /**
         * Index selection applies only when the plural getter returns an array of BaseDetails.
         */
        @Override
		public boolean resolveSelector(BaseDetails source) throws NoSuchMethodException 
		{
	        // AAA Check if it is possible to meet the selection requirement
	        // We will always return one object so I can't be "*"
	        m_getMethod = source.getClass().getMethod("get" + BaseLogic.toPlural(getUseType()),null);
            Class returnType = m_getMethod.getReturnType();
            return (returnType.isArray()) && BaseDetails.class.isAssignableFrom(returnType.getComponentType());
		}
	
		/**
		 * Creation is never done for index selection; the flag is ignored.
		 */
		@Override
        public void selectNodes(BaseDetails rootNode, List list, boolean flag) 
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException 
		{
			// AAA Get the child
			BaseDetails objects[] = (BaseDetails[])m_getMethod.invoke(rootNode,null);
			
			// AAA Add it to the list
			if (objects != null && objects.length >= m_index && m_index > 0) {
	    		// The path is one-based, so ":1" reads element 0.
	    		list.add(objects[m_index - 1]);
			}
        }
	}
    
	/**
	 * This class is used to select children from an array of children based on 
	 * the key string. A null key string selects all of the children, otherwise 
	 * the first child whose primary key (as a string) equals the key string is 
	 * selected. The template object from the logic can be included as well.
	 * 
	 *
	 */
	private class MultiNodeByKeySelector extends Selector 
	{
        /**
         * Null means select all children; otherwise the first child whose primary key string
         * equals it.
         */
        private String m_keyString = null;
        private Method m_getMethod = null;
        
        /**
         * Set only when the template was requested and resolved.
         */
        private Method m_getTemplateMethod = null;
        
        /**
         * Set when the selector contained "@"; the template is then added ahead of the children.
         */
        private boolean m_includeTemplate = false;

        /**
         * Constructor for MultiNodeByKeySelector
         * @param type
         */
        public MultiNodeByKeySelector(String type, String keyString, boolean includeTemplate) 
        { super(type); m_keyString = keyString; m_includeTemplate = includeTemplate; }

        /**
		 * @see Selector#resolveSelector(BaseDetails)
		 */
		@Override
		public boolean resolveSelector(BaseDetails rootNode) throws NoSuchMethodException 
		{
	        // AAA Check if it is possible to meet the selection requirement
	        m_getMethod = rootNode.getClass().getMethod("get" + BaseLogic.toPlural(getUseType()),null);
            // Both key and wildcard selection need an array of BaseDetails from the plural getter.
            Class returnType = m_getMethod.getReturnType();
            boolean result = (returnType.isArray()) && BaseDetails.class.isAssignableFrom(returnType.getComponentType());
            
            // With "@" the selector also fails unless the logic offers a single, non-array
            // template getter.
            if (result && this.m_includeTemplate) {
                // AAA Check the template object can be obtained from the logic
            	result = this.resolveTemplateSelector(rootNode);
            } 
            
            // True only when the child array and, if requested, the template can be obtained.
            return result;
		}
		
        /**
		 * @see Selector#selectNodes(BaseDetails, List, boolean)
		 */
		@Override
		public void selectNodes(BaseDetails rootNode, List list, boolean createNodes) 
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException 
		{
			// The template is added first, so with "@" it is always the first element of the
			// selection for this node.
			if (this.m_includeTemplate) {
	            // AAA Get the template object from the logic and add it (whatever it is) to the list
				list.add((BaseDetails)m_getTemplateMethod.invoke(rootNode.getRawLogic(),null));				
			} else {
				// Nothing to do
			}
			
			// AAA Get the child
			BaseDetails childs[] = (BaseDetails[])m_getMethod.invoke(rootNode,null);
            // A null array yields no children; only the template, if any, is added.
            for (int i = 0; childs != null && i < childs.length; i++) {
        		// Null entries are skipped; a child with a null primary key would throw and make
        		// selectNodes report failure.
        		BaseDetails child = childs[i];
                // A child is compared by getPrimaryKey().toString(), so numeric keys match their
                // decimal text, e.g. key 42 matches "'42'".
                if (child != null) {
            		// AAA Without a key string all of the children are selected
            		if (m_keyString == null || child.getPrimaryKey().toString().equals(m_keyString)) {
            			// AAA Add it to the list and leave
            			list.add(child);
                		
        				// With a key only the first match is taken; with no key every non-null
        				// child is added.
        				if (this.m_keyString != null) {
        					// Can end
        					break;
        				} else {
        					// Must continue	
        				} // end if	
            		} else {
            			// AAA  Not found so ignore
            		} // end if
                } else {
            		// AAA  Not found so ignore
                } // end if
            } // end for
        }

		/**
		 * Method resolveTemplateSelector
		 * @param source
		 */
		public boolean resolveTemplateSelector(BaseDetails source) throws NoSuchMethodException 
		{
		// AAA Get the methods
		m_getTemplateMethod = source.getRawLogic().getClass().getMethod("getTemplate" + BaseLogic.toSingular(getUseType()),null);
        // The template getter is "getTemplate" + singular type on the node's logic object.
        Class returnType = m_getTemplateMethod.getReturnType();
        // The template must be a single BaseDetails, not an array.
        return !(returnType.isArray()) && BaseDetails.class.isAssignableFrom(returnType);
		}
        
	}

	/**
	 * <p>
	 * Resolve a path and return an array of all the items the path refers to.
	 * </p>
	 * <p>
	 * It goes through each element in the path, and continues until no objects
	 * are found, or we reach the end of the path.
	 * </p>
	 * <p>
	 * For each element in the path, there are two steps: resolving the element,
	 * then collecting the objects it refers to into the list for the next
	 * iteration.
	 * </p>
	 * <p>
	 * If resolving or collecting fails for an object, the objects collected so
	 * far for that element are used for the next iteration.
	 * </p>
	 * 
	 * @param rootNode details object to run path from
	 * @param pathString string representing a relative path to an object which
	 *        extends BaseDetails
	 * @param createNodes if true, we create the element where it is missing.
	 *        e.g. resolving /patient+ will make a new patient object if one
	 *        doesn't already exist
	 * @return an array representing the objects which the path refers to.
	 */
	public BaseDetails[] resolvePath(BaseDetails[] rootNode, String pathString, boolean createNodes) 
	{
		// Ignore null path
		if (pathString == null) {
			// A null path gives null, not the roots; an empty path string yields no tokens and
			// returns rootNode unchanged.
			return null;
		} // end if

		// AAA Build up the result path (overwrite values at each step)
		BaseDetails result[] = rootNode;
		// A new selector is parsed per path element and reused for every node in the current
		// result.
		Selector selector;

		// The tokenizer drops empty tokens, so leading, trailing and repeated "/" are ignored:
		// "/a//b/" is read as "a" then "b".
		StringTokenizer st = new StringTokenizer(pathString, this.getPathSeparator());
		// Holds each path element in turn as it is read from the tokenizer.
		String currentToken = null;
		// awhile there is a selection to make
		while (st.hasMoreTokens() && result != null) {
			// Each token is one path element, e.g. "illness:'flu'".
			currentToken = st.nextToken();
			// Skip elements that refer to the current node
			if (currentToken.equals(".")) {
				// "." keeps the current result and moves to the next element.
				continue;
			} // end if
			
			// AAA Split the item into its component parts
			// ie .../sets/text/samples:'all'/className/...
			selector = this.parsePathElement(currentToken);
			// parsePathElement as shown always returns a selector; a null here would end the path
			// with the current result.
			if (selector == null) { 
				// Breaking here returns the previous element's result rather than null.
				break; 
			} else {
				// Nothing to do
			} // end if 
			
			// AAA Add the selection to the list
			ArrayList newResult = new ArrayList();
			// The class and logic of the last resolved node; resolving repeats only when either
			// changes.
			Class previousClass = null;
			// Paired with previousClass so a node of the same class but a different logic instance
			// is resolved again.
			BaseLogic previousLogic = null;
			// AAA Process each of the objects in our intermediate result list
			// collecting selections as we go.
			for (int i=0; i < result.length; i++) {
				// A null node in the result array would throw here; the roots passed in must not
				// contain null.
				BaseDetails resultObj = result[i];
				// The resolved getter methods depend on the node's class, so the class is tracked
				// per node.
				Class currentClass = resultObj.getClass();
				// The logic supplies the default type, creator and template, so a different logic
				// instance also forces a resolve.
				BaseLogic currentLogic = resultObj.getRawLogic();
				
				// AAA Only perform a resolve if the result type has changed
				if (previousLogic == null || previousLogic != currentLogic || previousClass == null || previousClass != currentClass) {
    				// A failed resolve ends this element; nodes already collected are kept and
    				// later nodes are not visited.
    				if (!this.resolveSelector(selector, resultObj)) {
    					// Nodes later in the result are skipped for this element once a resolve
    					// fails.
    					break;
    				} else {
    					// Nothing to do
    				} // end if
    				
    				// Recorded only after a successful resolve, so a failed node is never treated
    				// as resolved.
    				previousClass = currentClass;
    				previousLogic = currentLogic;
				} else {
					// Nothing to do
				} // end if
			
				// An exception while selecting stops this element; nodes collected before the
				// failure still go forward.
				if (!this.selectNodes(selector,resultObj,newResult,createNodes)) {
					// Nodes later in the result are skipped for this element once selection fails.
					break;
				} else {
					// Nothing to do
				}// end if	
			} // end for
			
			// AAA Setup for the next iteration
			if (newResult.size() == 0) {
				// An element that selects nothing makes the whole result null and ends the loop.
				result = null;
			} else {
				// Copy the list into the array
				result = (BaseDetails[])newResult.toArray(new BaseDetails[newResult.size()]);
			} // end if
		} // end loop

		// Null when any element selected nothing; otherwise the nodes selected by the last
		// element.
		return result;
    }

	/**
	 * <p>
	 * Get an array of items corresponding to a path, starting from a single
	 * object.
	 * <p>
	 * This is equivalent to resolvePath(new BaseDetails[]{root}, pathString, createNewNodes)
	 * 
	 * @param root initial object to get relative path to
	 * @param pathString string representing a relative path to an object which
	 *        extends BaseDetails
	 * @param createNewNodes if true, we create the element where it is missing.
	 *        e.g. resolving /patient+ will make a new patient object if one
	 *        doesn't already exist
	 * @return an array representing everything the path refers to
	 */
	public BaseDetails[] resolvePath(BaseDetails root, String pathString, boolean createNewNodes) 
	{
		// Wraps the single root so both overloads share one implementation.
		BaseDetails roots[] = 
		{
			root
		};

		// A null root gives a one-element array holding null, which throws as soon as a path
		// element is processed.
		return this.resolvePath(roots, pathString, createNewNodes);
	}

	/**
	 * Never returns null; anything not empty, quoted, wildcard, template or an integer becomes a
	 * single-node selector.
	 */
	protected Selector parsePathElement(String pathElement) 
	{
		// AAA Split the item into its component parts
		// ie .../sets/text/samples:'all'/className/...
		String contentType = null;
		// Set in every branch below; the first ":" splits type from selector.
		Selector selector;
		
		// AAA Process the type part of the string (if present)
		int location = pathElement.indexOf(this.getTypeSeparator());
		// With no ":" the whole element is the selector and the content type stays null, so the
		// logic's default is used.
		if (location < 0) {
			// This means we are assuming that the content is of the same type as selector
		} else {
			// "illness:" gives type "illness" and an empty selector, which means a single child.
			contentType = pathElement.substring(0,location);
			// Leaves the selector path component
			if (location == pathElement.length() - 1) {
				// => content type supplied with no selection
				pathElement = "";
			} else {
				// => content type supplied with selection
				pathElement = pathElement.substring(location + 1);
			} // end if
		} // end if
		// Now pathElement just has the selection pattern
		
		// AAA One of these cases
		if (pathElement.length() == 0) {
			// No selection means get the single object
			selector = new SingleNodeSelector(contentType, false);

        } else if (pathElement.startsWith("'") && pathElement.endsWith("'") && pathElement.length() > 2) {
        	// SSS Single object => quoted primary key
			selector = new MultiNodeByKeySelector(contentType, pathElement.substring(1,pathElement.length() - 1),false);

        } else {
            // SSS Multiple objects => wildcard or template, otherwise an index or a single object
            boolean hasWildcard = (pathElement.indexOf(this.getWildcardElement()) >= 0);
            // Both "*" and "@" give all children; only "@" adds the template.
            boolean includeTemplate = (pathElement.indexOf(this.getTemplateElement()) >= 0);
            // The key string is null here, so every child is selected.
            if (hasWildcard || includeTemplate) {
                // All the children (with the template if requested)
    			selector = new MultiNodeByKeySelector(contentType, null, includeTemplate);
                
            } else {
                // An integer?
                try {
                	// Numeric text becomes a one-based index; "0" or a negative number parses but
                	// selects nothing.
                	selector = new MultiNodeByIndexSelector(contentType,Integer.parseInt(pathElement));
                } catch (NumberFormatException e) {
	                // Must be just one then
	    			selector = this.createSingleNodeSelector(pathElement);
                } // end try

            } // end if	
		} // end if

		// The selector's m_useType is still unset; resolveSelector fills it before use.
		return selector;
	}

	/**
	 * Single place to make "resolve" call. This performs the catching and handles 
	 * the dynamic casting issues.
	 * @param selector
	 * @param rootNode
	 * @return boolean
	 * <p>
	 */
	protected boolean resolveSelector(Selector selector, BaseDetails rootNode) 
    { try {
		// AAA Set up the name of the element type
		selector.m_useType = selector.m_type;
		// With no explicit type the logic's default content type is used.
		if (selector.m_useType == null) {
			// The default content type is asked for with the argument true.
			selector.m_useType = rootNode.getRawLogic().getDefaultContentType(true);
		} // end if

		// If neither the path nor the logic gives a type, the element fails to resolve.
		if (selector.m_useType != null) {
            // AAA Attempt to perform the selection
			return selector.resolveSelector(rootNode);
		} else {
			// Nothing it assumed for this case (no defined type for import or
            // export)
		} // end if
    } catch (Exception e) {
        // Nothing to do
    } // end try
    // Any exception, including a missing getter method, becomes false instead of propagating.
    return false;
		
    }
	
	/**
	 * Single place to make "getNodes" call. This performs the catching and handles 
	 * the dynamic casting issues.
	 * @param selector
	 * @param rootNode
	 * @param outputList
	 * @return boolean
	 * <p>
	 */
	protected boolean selectNodes(Selector selector, BaseDetails rootNode, List outputList, boolean createNodes) 
	{ try {
        // AAA Get the result for that type (or all the results with same logic).
		selector.selectNodes(rootNode,outputList,createNodes);
		// True means the node was processed, even if it added nothing to the list.
		return true;
    } catch (Exception e) {
        // Reflection and cast errors are turned into false; resolvePath then stops this element.
        return false;
    } // end try	
		
	}

}
