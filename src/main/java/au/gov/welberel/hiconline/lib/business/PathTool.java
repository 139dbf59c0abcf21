/*
 * Resolves slash-separated paths through a tree of BaseDetails nodes, using reflection.
 * resolvePath splits the path into elements, and parsePathElement turns each one into a selector:
 * a single child, array children matched by key or wildcard, or one array child by 1-based index.
 * The matches from each step become the start nodes for the next step. A selector first looks up
 * its getter on the node's class, and any creator or template method on the node's logic, and
 * caches those Method objects; selectNodes then invokes them, so resolveSelector must run first.
 * Reflection failures are logged and rethrown as IllegalArgumentException.
 */
package au.gov.welberel.hiconline.lib.business;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Tool for explorering the Business object
 * 
 */
public class PathTool  extends LoggingObject{

  //=============================================================
  // Constants
  //=============================================================

  /**
   * Default path separator
   */
  public static final String DEFAULT_PATH_SEPARATOR = "/";

  /**
   * Any element name containing this selects every entry of an array property, so "a*b" behaves
   * the same as "*".
   */
  public static final String DEFAULT_WILDCARD_ELEMENT = "*";

  /**
   * Splits an element into a type before it and a name after it, as in "Voucher:2".
   */
  public static final String DEFAULT_TYPE_SEPARATOR = ":";

  /**
   * Suffix on a single-node element, as in "Claim+", that allows the child to be created when its
   * getter returns null and the caller passes canAutoCreate.
   */
  public static final String DEFAULT_AUTO_CREATE_MARKER = "+";
  
  /**
   * An element containing this selects every array entry and also adds the logic's template object
   * ahead of them.
   */
  public static final String DEFAULT_TEMPLATE_ELEMENT = "@";

  //=============================================================
  // Methods
  //=============================================================

  protected SingleNodeSelector createSingleNodeSelector(String Str)
  {
    String strAdj = Str;
    boolean autoCreate = false;
    // The name itself becomes the selector's type: "Claim+" gives type "Claim" with auto-create,
    // and "Claim" gives the same type without it.
    if (Str.endsWith(getAutoCreateMarker()))
    {
      autoCreate = true;
      strAdj = Str.substring(0,Str.length()-getAutoCreateMarker().length());
    }
    return new SingleNodeSelector(strAdj,autoCreate);
  }
  
  /**
   * Parsing reads each delimiter through these getters rather than the constants, so a subclass
   * that overrides them changes the path syntax.
   */
  public String getAutoCreateMarker()
  {
    return PathTool.DEFAULT_AUTO_CREATE_MARKER;
  }

  public String getPathSeparator()
  {
    return PathTool.DEFAULT_PATH_SEPARATOR;
  }
  
  public String getTemplateElement()
  {
    return PathTool.DEFAULT_TEMPLATE_ELEMENT;
  }

  public String getTypeSeparator()
  {
    return PathTool.DEFAULT_TYPE_SEPARATOR;
  }

  public String getWildcardElement()
  {
    return PathTool.DEFAULT_WILDCARD_ELEMENT;
  }

  /**
   * Checks run in this order: empty name, quoted key, wildcard or template, integer index, then
   * single node. "Voucher:'A1'" selects by key A1, "Voucher:*" selects all vouchers, "Voucher:3"
   * selects the third and "Claim+" selects one child with auto-create. A type left null is filled
   * in later from the logic's default content type.
   */
  protected Selector parsePathElement(String Element)
  {
    Selector ret = null;
    String type = null;
    String name = Element;
    int sepPos = name.indexOf(getTypeSeparator());
    if (sepPos >= 0)
    {
      type = name.substring(0,sepPos);
      name = (sepPos == name.length() - 1 ? "" : name.substring(sepPos + 1));
    }
    // Covers both an empty element and "Type:"; in the latter the single node's type is the one
    // before the colon.
    if (name.length() == 0)
    {
      // Name is "" so assume single node selection
      ret = new SingleNodeSelector(type, false);
    }
    else if (name.startsWith("'") && name.endsWith("'") && name.length() > 2)
    {
      // The quotes are stripped, so "'A1'" becomes key "A1"; a bare "''" is too short, falls
      // through every later test and ends as a single node typed "''".
      ret = new MultiNodeByKeySelector(type,name.substring(1,name.length() - 1),false);
    }
    else
    {
      // Check for multiple node selections
      boolean RegExp = (name.indexOf(getWildcardElement()) >= 0);
      boolean TemplateInclude = (name.indexOf(getTemplateElement()) >= 0);
      // The wildcard's position is not used and the key stays null, so every non-null entry
      // matches.
      if (RegExp || TemplateInclude)
      {
        // Create a key matching selector
        ret = new MultiNodeByKeySelector(type,null,TemplateInclude);
      }
      else
      {
        // Is this an indexed child selector
        try
        {
          // "-1" and "0" parse but later select nothing. When parsing fails, the single-node
          // selector takes the name as its type, so the type in "X:Claim" is dropped and becomes
          // "Claim".
          int index = Integer.parseInt(name);
          ret = new MultiNodeByIndexSelector(type,index);
        }
        catch (NumberFormatException nfe)
        {
          // Not an indexed selector so assume single node selector
          ret = createSingleNodeSelector(name);
        }
      }
    }
    return ret;
  }

  /**
   * Resolves a path relative to the given start nodes.
   * @param Start nodes to start from
   * @param Path path elements separated by the path separator
   * @param canAutoCreate whether missing single nodes may be created
   * @return the matching nodes, or null if none match
   */
  public BaseDetails [] resolvePath(BaseDetails [] Start, String Path, boolean canAutoCreate)
  {
    // A path that is empty or holds only separators or "." returns Start unchanged, because
    // StringTokenizer skips empty tokens.
    if (Path == null) return null;
    BaseDetails [] RootNodes = Start;
    BaseDetails [] ChildNodes = null;
    StringTokenizer st = new StringTokenizer(Path,getPathSeparator());
    // Once a step matches nothing, RootNodes is null and null is returned even if tokens remain.
    while (st.hasMoreTokens() && RootNodes != null)
    {
      String Element = st.nextToken();
      // Check for current node indicator
      if (Element.equals(".")) continue;
      // Parse the element string into a selector object
      Selector elemSelector = parsePathElement(Element);
      if (elemSelector == null) break;
      List matches = new ArrayList();
      Class lastClass = null;
      BaseLogic lastLogic = null;
      for (int rootNode = 0; rootNode < RootNodes.length; ++rootNode)
      {
        BaseDetails checkNode = RootNodes[rootNode];
        Class checkClass = checkNode.getClass(); 
        BaseLogic logic = checkNode.getRawLogic(); 
        // Lookup runs again only when the class or the logic object differs from the previous
        // node's. For nodes A, A, B it runs on the first and the third, and the second reuses the
        // cached Methods.
        if (lastLogic == null || lastLogic != logic || lastClass == null || lastClass != checkClass)
        {
          if (
              !resolveSelector(elemSelector,checkNode)
              ) 
          {
            // A failed resolution stops this step for the remaining start nodes, but matches
            // already gathered still carry on to the next step.
            break;
          }
          lastClass = checkClass;
          lastLogic = logic;
        }
        // selectNodes either returns true or throws, so the loop continues to the next start node.
        if (!selectNodes(elemSelector,checkNode,matches, canAutoCreate))
        {
          break;
        }
      }
      // An empty match list becomes null, which ends the walk at the loop test.
      ChildNodes = (matches.size() == 0 ? null : (BaseDetails [])matches.toArray(new BaseDetails [matches.size()]));
      RootNodes = ChildNodes;
    }
    return RootNodes;
  }

  public BaseDetails [] resolvePath(BaseDetails Start, String Path, boolean canAutoCreate)
  {
    // Wraps a single start node in a one-element array.
    return resolvePath(new BaseDetails [] {Start},Path, canAutoCreate);
  }

  protected boolean resolveSelector(Selector Selector, BaseDetails StartNode)
  {
    boolean ret = false;
    try
    {
      // The path's type is copied in afresh on each resolve, so a default taken from one node's
      // logic does not carry over to a node with different logic.
      Selector.m_useType = Selector.m_type;
      if (Selector.m_useType == null)
      {
        // If this is still null, no reflection is tried and false is returned, which halts the
        // step.
        Selector.m_useType = StartNode.getRawLogic().getDefaultContentType(true);
      }
      if (Selector.m_useType != null)
      {
        ret = Selector.resolveSelector(StartNode);
      }
    }
    catch (Exception e)
    {
      getLogger().warn("resolveSelector: throwing Illegal arguement exception as unexpected exception '" + e.getMessage() + "' occured. Most likely incorrectly setup or logic class or invalid path passed. Selector: " + Selector + " Node: '" + StartNode,e);
      // Any reflection failure, such as a NoSuchMethodException when no getter matches the type,
      // ends up here; the detail is only in the log, because the thrown exception carries no
      // cause.
      throw new IllegalArgumentException("Unable to resolve selector");
    }
    return ret;
  }

  protected boolean selectNodes(Selector Selector, BaseDetails StartNode, List Matches, boolean canAutoCreate)
  {
    boolean ret = true;
    try
    {
      // Matches is appended to in place and is shared by all start nodes of one step.
      Selector.selectNodes(StartNode,Matches,canAutoCreate);
    }
    catch (Exception e)
    {
      getLogger().warn("selectNodes: throwing Illegal arguement exception as unexpected exception '" + e.getMessage() + "' occured. Most likely incorrectly setup or logic class. Selector: " + Selector + " Node: '" + StartNode + "' canAutoCreate :'"+canAutoCreate,e);
      throw new IllegalArgumentException("Unable select node");
    }
    return ret;
  }

  public static Object buildContext(Object Root, String Collection, Comparable NodeKey, int NodeIndex)
  {
    // Root "claim", Collection "vouchers", key null and index 2 give "claim/vouchers[2]"; key "A1"
    // gives "claim/vouchers'A1'". Root.toString() is called, so a null Root throws.
    return new StringBuffer().append(Root.toString()).append("/").append(Collection).append(
      (NodeKey == null ? "[" + Integer.toString(NodeIndex) + "]" : "'" + NodeKey.toString() + "'")).toString();
  }
  
  //=============================================================
  // Inner classes
  //=============================================================

  private abstract class Selector
  {
    /**
     * The type written in the path, or null when the element gave none.
     */
    private String m_type = null;

    public Selector(String Type)
    {
      m_type = Type;
    }

    public abstract boolean resolveSelector(BaseDetails StartNode) throws NoSuchMethodException;

    public abstract void selectNodes(BaseDetails StartNodes, List Matches, boolean canAutoCreate) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException;

    public String getUseType()
    {
      return m_useType;
    }

    /**
     * The type used to build method names; it is set before each subclass resolve from m_type or
     * from the logic's default.
     */
    private String m_useType = null;

    public String toString()
    {
      return super.toString() + " m_type '" + m_type + "' m_useType '" + m_useType + "'";
    }
  }

  private class SingleNodeSelector extends Selector
  {

    /**
     * Set by the "+" marker; creation also needs the caller's canAutoCreate.
     */
    private boolean m_autoCreate = false;
    /**
     * These three are cached by resolveSelector, and selectNodes assumes they were resolved for
     * this node's class.
     */
    private Method m_getMethod = null;
    private Method m_createMethod = null;
    private Method m_setMethod = null;

    public SingleNodeSelector(String Type, boolean autoCreate)
    {
      super(Type);
      m_autoCreate = autoCreate;
    }

    public boolean resolveSelector(BaseDetails StartNode) throws NoSuchMethodException
    {
      boolean ret = false;
      // Try and create accessor method
      String accessor = "get" + BaseLogic.toSingular(getUseType());
      // Requires a public no-argument getter named from the singular form of the type; the
      // selector is valid only when it returns a single BaseDetails, not an array.
      m_getMethod = StartNode.getClass().getMethod(accessor,null);
      Class returnType = m_getMethod.getReturnType();
      ret = (returnType.isArray() == false &&  
             BaseDetails.class.isAssignableFrom(returnType)); 
      if (ret && isAutoCreate())
      {
        resolveCreator(StartNode);
      }
      return ret;
    }

    public void resolveCreator(BaseDetails StartNode) throws NoSuchMethodException
    {
      // The creator is looked up on the logic's class, but the setter uses the type as given, not
      // singularised, and must take exactly the getter's return type.
      m_createMethod = StartNode.getRawLogic().getClass().getMethod("create" + BaseLogic.toSingular(getUseType()), null);
      m_setMethod = StartNode.getClass().getMethod("set" + getUseType(),new Class [] { m_getMethod.getReturnType()} );
    }

    public boolean isAutoCreate()
    {
      return m_autoCreate;
    }

    public void selectNodes(BaseDetails StartNode, List Matches, boolean canAutoCreate)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
      BaseDetails result = (BaseDetails)m_getMethod.invoke(StartNode,null);
      if (result != null)
      {
        Matches.add(result);
      }
      else if (isAutoCreate() && canAutoCreate)
      {
        // Creation runs only when the getter gave null and both flags allow it; the new node is
        // attached through the setter before it is matched, and a null from the creator leaves
        // nothing matched.
        result = (BaseDetails)m_createMethod.invoke(StartNode.getRawLogic(),null);
        if (result != null)
        {
          m_setMethod.invoke(StartNode,new Object [] {result} );
          Matches.add(result);
        }
      }
    }
  }

  private class MultiNodeByKeySelector extends Selector
  {

    private String m_keyString = null;
    private Method m_getMethod = null;
    private Method m_getTemplateMethod = null;
    private boolean m_includeTemplate = false;

    public MultiNodeByKeySelector(String Type, String KeyString, boolean includeTemplate)
    {
      super(Type);
      m_keyString = KeyString;
      m_includeTemplate = includeTemplate;
    }

    public boolean resolveSelector(BaseDetails StartNode) throws NoSuchMethodException
    {
      boolean ret = false;
      // Try and create accessor method
      String accessor = "get" + BaseLogic.toPlural(getUseType());
      // The plural getter must return an array whose element type is a BaseDetails subtype.
      m_getMethod = StartNode.getClass().getMethod(accessor,null);
      Class returnType = m_getMethod.getReturnType();
      ret = (returnType.isArray() &&  
             BaseDetails.class.isAssignableFrom(returnType.getComponentType()));
      if (ret && m_includeTemplate)
      {
        // With the template, the result depends on both lookups succeeding.
        ret = resolveTemplateSelector(StartNode);
      }
      return ret;
    }

    public void selectNodes(BaseDetails StartNode, List Matches, boolean canAutoCreate) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException
    {
      Object result = null;
      // Check on whether we are including the template
      if (m_includeTemplate)
      {
        // The template is added first, ahead of the array entries.
        result = m_getTemplateMethod.invoke(StartNode.getRawLogic(),null);
        Matches.add((BaseDetails)result);
      }
      result = m_getMethod.invoke(StartNode,null);
      // A null array yields nothing, and null entries are skipped.
      for (int i=0;result != null && i < ((BaseDetails [])result).length;i++) {
        BaseDetails resCmp = ((BaseDetails [])result)[i];
        if (resCmp != null &&
            (m_keyString == null || resCmp.getPrimaryKey().toString().equals(m_keyString)))
        {
          Matches.add(resCmp);
          // A key compares each entry's primary key by toString() and takes only the first match;
          // without a key, all non-null entries are added.
          if (m_keyString != null) break;
        }
      }
    }
    
    public boolean resolveTemplateSelector(BaseDetails StartNode)  throws NoSuchMethodException
    {
      boolean ret = false;
      // Try and create accessor method
      String accessor = "getTemplate"+BaseLogic.toSingular(getUseType());
      // Looked up on the logic's class, not the node's class, and it must return a single
      // BaseDetails.
      m_getTemplateMethod = StartNode.getRawLogic().getClass().getMethod(accessor,null);
      Class returnType = m_getTemplateMethod.getReturnType();
      ret = (returnType.isArray() == false &&  
             BaseDetails.class.isAssignableFrom(returnType)); 
      return ret;
    }    
  }

  private class MultiNodeByIndexSelector extends Selector
  {
    private int m_index = -1;
    private Method m_getMethod = null;

    public MultiNodeByIndexSelector(String Type, int Index)
    {
      super(Type);
      m_index = Index;
    }

    public boolean resolveSelector(BaseDetails StartNode) throws NoSuchMethodException
    {
      boolean ret = false;
      // Try and create accessor method
      String accessor = "get" + BaseLogic.toPlural(getUseType());
      m_getMethod = StartNode.getClass().getMethod(accessor,null);
      Class returnType = m_getMethod.getReturnType();
      ret = (returnType.isArray() &&  
          BaseDetails.class.isAssignableFrom(returnType.getComponentType())); 
      return ret;
    }

    public void selectNodes(BaseDetails StartNode, List Matches, boolean canAutoCreate)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
      Object result = m_getMethod.invoke(StartNode,null);
      // The index is 1-based: 1 picks entry 0, 3 with two entries picks nothing, and 0 or a
      // negative index picks nothing.
      if (result != null && ((BaseDetails []) result).length >= m_index && m_index > 0)
      {
        Matches.add(((BaseDetails []) result)[m_index - 1]);
      }
    }
  }
}
