package au.gov.welberel.mecpms.lib.xml;

import java.io.StringReader;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <code>XmlParserHandler</code> provides a generic simple base implementation
 * of SAX-based xml document parsing handler. This handler is too simple 
 * to handle complex documents, in particular mixed content nodes. 
 * <p>
 * The intended use of this handler is where each Xml element uniquely identifies
 * an object which can be assigned to a gloable context or variable, without having
 * to worry about how the the contents of an element is unmarshalled or packaged.
 * <p>
 * This handler should be used by an application to create a handler instance,
 * and register a generic Factory interface onto this handler. The 
 * <code>XmlParserHandler</code> class provides a default empty implementation
 * of the <code>Factory</code> interface, so application specific 
 * extensions can override the empty implementation with specific code.
 */
public class XmlParserHandler extends DefaultHandler {
  private Category m_log = Category.getInstance(getClass());
  private Context m_currentContext = null;
  /**
   * The bottom entry is the root context pushed by the constructor. It is never popped when
   * elements are balanced, so peek in endElement always has a parent.
   */
  private Stack m_contexts = new Stack();
  private Object m_rootNode = null;
  /**
   * Holds only the text since the most recent start or end tag, because both events reset it;
   * mixed content of a parent is lost.
   */
  private StringBuffer m_charBuffer = new StringBuffer();
  private Object m_referenceNode = null;

  /**
   * Context holds on to each factory and node being processed.
   */
  private class Context {
    private Object m_node;
    private Factory m_factory;

    /**
     * A <code>Context</code> instance can only be created by 
     * the main <code>XmlParserHandler</code> class.
     *
     * @param factory a non-null <code>Factory</code> instance
     * @param node an optional node object, if null, no object is set
     */
    public Context( Factory factory, Object node ) {
      m_factory = factory;
      m_node = node;
    }

    /**
     * Gets the factory for this context.
     *
     * @return a non-null <code>Factory</code> instance
     */
    public Factory getFactory() { return m_factory; }

    /**
     * Gets the optional node object.
     *
     * @return the node object or null if not specified
     */
    public Object getNode() { return m_node; }
  }

  /**
   * An application specific <code>Factory</code> interface is responsible for the 
   * creation of specific node objects during the SAX parsing process.
   * <p>
   * A typical <code>Factory</code> implementation should check for the 
   * correct qualified element name, extract associated node values or attributes,
   * and then return the appropriate node to be passed to any children factories. 
   * <p>
   * The <code>XmlParserHandler</code> passes the <b>reference</b> node to every
   * <code>create</code> call, so it can be used to commit or associate objects together.
   */
  public interface Factory {

    /**
     * Application specific method to create a node for the associated
     * qualified name.
     *
     * @param qName a possibly empty string containing the qualified xml element name 
     * @param node a possibly null generic node passed in by the parent factory
     * @param attrs the SAX attributes for this element
     * @param reference a possibly null reference node set on the handler
     *
     * @return  null or an application specific node object
     */
    Object create(String qName, Object node, Attributes attrs, Object reference) 
      throws SAXException;

    /**
     * Application specific method to commit or associate a node with the parent node.
     *
     * @param node a possibly null parent node
     * @param reference a possibly null node created by this factory
     * @param charBuffer a possibly emtpy character buffer of the element content
     */
    void commit(Object node, Object reference, StringBuffer charBuffer) 
      throws SAXException;

    /**
     * Application specific method to retrieve an associated <code>Factory</code>
     * for a specific element that will be used to create the node.
     *
     * @param qName a possibly empty string containing the qualified xml element name 
     */
    Factory getFactory(String qName) throws SAXException;
  }

  /**
   * A <code>DefaultFactory</code> is a simple <code>Factory</code> implementation
   * designed to minimise effort required to create a hirarchial co-related set of
   * factory objects.
   * <p>
   * Application factories should extend this class, and each child factory 
   * should <em>override</em> the <code>create</code> method. 
   * If the factory is to be associated with a specific qualified element name, 
   * then it should register itself with the parent passed into the 
   * factory's constructor.
   * <p>
   * If the factory is not to be associated with a specific element, then the
   * application should be responsible for registering the factory into the 
   * factory hirarchy by overriding the <code>getFactory(qName)</code> method.
   */
  public static class DefaultFactory implements Factory {
    private Map m_factories = null;
    private DefaultFactory m_parent = null;

    /**
     * A <code>DefaultFactory</code> constructor that should only be invoked once
     * for the root or parent factory.
     */
    public DefaultFactory() { }

    /**
     * A <code>DefaultFactory</code> constructor that binds itself to
     * the parent factory, so that it can be accessed via the parent
     * <code>getFactory(qName)</code> method, unless the 
     * <code>parentDF</code> parameter is null. If null, the 
     * application is responsible for binding the factory into the 
     * factory hirarchy by overriding the <code>getFactory(qName)</code> method
     * in the parent factory.
     *
     * @param qName if parentDF is specified, then  a possibly empty string 
     * containing the qualified xml element name 
     * @param parentDF a possibly null parent factory
     */
    public DefaultFactory(String qName, DefaultFactory parentDF) {
      m_parent = parentDF;
      // Registering with the parent makes this factory the one used for qName under that parent; a
      // second registration under the same name replaces the first.
      if( m_parent != null ) m_parent.registerFactory(qName, this);
    }

    /**
     * Default no-op creation method. Must be overriden 
     * for any functional factory.
     *
     * @param qName a possibly empty string containing the qualified xml element name 
     * @param node a possibly null generic node passed in by the parent factory
     * @param attrs the SAX attributes for this element
     *
     * @return a possibly null application specific node object
     */
    public Object create(String qName, Object node, Attributes attrs) 
      throws SAXException
    { return null; }

    /**
     * Default create method, delegating to the three argument create method.
     * Override to create more specific nodes.
     *
     * @param qName a possibly empty string containing the qualified xml element name 
     * @param node a possibly null generic node passed in by the parent factory
     * @param attrs the SAX attributes for this element
     * @param reference a possibly null reference node set on the handler
     *
     * @return a possibly null application specific node object
     */
    public Object create(String qName, Object node, Attributes attrs, Object reference) 
      throws SAXException
    { return create(qName, node, attrs); }

    /**
     * A <code>DefaultFactory</code> provides a default no-op commit method.
     * Application specific or advanced operations cannot be handled via this
     * default method.
     *
     * @param node a possibly null parent node
     * @param reference a possibly null node created by this factory
     * @param charBuffer a possibly emtpy character buffer of the element content
     */
    public void commit(Object node, Object reference, StringBuffer charBuffer) 
      throws SAXException 
    { }

    /**
     * A <code>DefaultFactory</code> provides a simple way to access an associated
     * factory for the given qualified name.
     *
     * @param qName a possibly empty string containing the qualified xml element name 
     *
     * @return null if no factory has been registered for the given qualified name, 
     * in which case the handler rejects the element.
     *
     * @see #registerFactory
     */
    public Factory getFactory(String qName) throws SAXException {
      return (m_factories == null) ? null : (Factory)m_factories.get(qName);
    }

    /**
     * Registers a child factory for the given qualified element name.
     *
     * @param qName a possibly empty string representing the qualified xml element name 
     * @param df an non-null factory
     */
    protected void registerFactory(String qName, Factory df) {
      // A TreeMap orders names; a null qName makes put throw NullPointerException.
      if( m_factories == null ) m_factories = new TreeMap();
      m_factories.put(qName, df);
    }
  }

  /**
   * A primary constructor used to instantiate a <code>XmlParserHandler</code>,
   * by specifying the default factory that can be used to create the first node object.
   *
   * @param factory non-null root factory
   */
  public XmlParserHandler(Factory factory) { 
    super();
    m_currentContext = new Context(factory, null);
    m_contexts.push(m_currentContext);
  }

  /**
   * Appends the element character data to the character buffer.
   *
   * @param ch the characters
   * @param start the start position in the array
   * @param length the number of characters to read from the array
   */
  public void characters(char[] ch, int start, int length)
    throws SAXException {
    m_charBuffer.append(new String(ch, start, length));
  }

  /**
   * SAX event triggered at the end of an Xml element.
   * <p>
   * A universal trigger used to access the last created node, assign 
   * any character buffer content, and then commit this node into the parent
   * node by calling the ended element's factory <code>commit</code> method.
   * <p>
   * The following steps are performed before calling the <code>commit</code>
   * method.
   * <ol>
   * <li> Save the current context </li>
   * <li> Pop off current context from the stack of factories </li>
   * <li> Update current context with parent reference </li>
   * <li> Call the <em>saved</em> factory's commit() method passing in the 
   * parent node and the <em>saved</em> node object</li>
   * </ol>
   * 
   * @param uri ignored
   * @param localName ignored
   * @param qualifiedName qualified element name
   */
  public void endElement(String uri, String localName, String qualifiedName) {
    try {
      Context previous = m_currentContext;

      // Popping first makes the parent context current, so commit receives the parent's node as
      // its first argument and the ended element's node as its second.
      m_contexts.pop();
      m_currentContext = (Context)m_contexts.peek();
      previous.getFactory().commit(m_currentContext.getNode(), previous.getNode(), m_charBuffer);
      // Errors from commit are printed and parsing continues, so a failed commit does not stop the
      // document.
      resetCharBuffer();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Obtain details of a SAX parse error and throw a SAXException
   *
   * @param exception The SAXParseException that occurred
   * @exception SAXException Any SAX exception, possibly
   * wrapping another exception.
   */
  public void error(SAXParseException exception) 
    throws SAXException {
    // Logs the error, then DefaultHandler.error ignores recoverable errors, so parsing continues.
    if(exception != null) m_log.error("::error() - SAX parsing exception", exception);
    super.error(exception);
  }

  public StringBuffer getCharacters() { return m_charBuffer; }
  public Object getReferenceNode() { return m_referenceNode; }
  public Object getRootNode() { return m_rootNode; }

  public void parseXml(String xml) throws Exception {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    // Do not resolve external entities or load external DTDs
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    SAXParser parser = factory.newSAXParser();
    // The string is read as characters, so no byte charset has to agree with the document.
    parser.parse(new InputSource(new StringReader(xml)), this);
  }

  /**
   * Reset the character buffer, that is used for extracting 
   * and commiting nodes involving character data.
   */
  public void resetCharBuffer() { m_charBuffer = new StringBuffer(); }

  public void setReferenceNode(Object node) { m_referenceNode = node; }

  /**
   * SAX event triggered at the start of an Xml element.
   * <p>
   * A universal trigger used to create any new context objects to be pushed onto 
   * the current context stack. This method basically performs the following steps.
   * <ol>
   * <li>Reset character buffer</li>
   * <li>Get the next factory from current factory</li>
   * <li>Throw an exception if next factory is null</li>
   * <li>Call next factory's create method to obtain new node object</li>
   * <li>Create a new context with this factory and node object</li>
   * <li>Push the new context onto the stack</li>
   * </ol>
   * 
   * @param uri ignored
   * @param localName ignored
   * @param qualifiedName qualified element name
   */
  public void startElement(String uri, String localName, 
                           String qualifiedName, Attributes attributes)
    throws SAXException {
    Object node;
    Factory factory;

    // Discards text before this start tag, so the parent's text seen so far is lost.
    resetCharBuffer();
    factory = m_currentContext.getFactory().getFactory(qualifiedName);
    // An unregistered element aborts the whole parse instead of being skipped.
    if(factory == null) {
      throw new SAXException("Cannot handle element: " + qualifiedName);
    }
    node = factory.create(qualifiedName, m_currentContext.m_node, 
                          attributes, m_referenceNode);
    // A factory returning null passes the parent's node down, so children attach to the nearest
    // created ancestor.
    if(node == null) {
      node = m_currentContext.getNode();
    }
    else if(m_rootNode == null) {
      m_rootNode = node;
    }
    m_currentContext = new Context(factory, node);
    m_contexts.push(m_currentContext);
  }
}
