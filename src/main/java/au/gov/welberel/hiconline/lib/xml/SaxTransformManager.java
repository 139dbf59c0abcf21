package au.gov.welberel.hiconline.lib.xml;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.stream.StreamSource;

/**
 * This is SAX implmentation of a transform manager that can load, create and run xsl transforms.
 * Transforms are loaded from resource streams and key'd by from version and to version. Source
 * to destination transform resources may be registered by calling the addTransform() method. Each
 * time a add is performed a TransformInfo instance is returned which can be used latter to combine
 * transforms to forward from source to far fields.
 * 
 * <p>Typical usage would add transforms for a source schema and then for it's transform resource
 * then loop applying each new transform onto the last TransformInfo instance until the eventual
 * TransformInfo spanning between source and final transform is returned. This can then be passed
 * to this objects getTransform() routine as the source and destinaton version ids.</p>
 * 
 * <p>It should be noted that none of this code is thread safe. MT issues will need to be
 * managed by a wrapping component.</p>
 *
 */
public class SaxTransformManager extends LoggingObject implements TransformManager
{
  /**
   * Class to track a single stylesheet.
   *
   */
  public class TransformInfo
  {
    /**
     * Depth counts the stylesheets in the chain ending at this one: 1 for a single transform,
     * parent depth plus one when chained, so v2->v3 then v3->v4 gives 2.
     */
    private boolean    m_biDirectional;
    private int        m_depth     = 0;
    private Templates  m_templates;
    private String     m_toVersion;
    private String     m_fromVersion;
    private TransformInfo m_parent;

    public TransformInfo(TransformInfo parent, String fromVersion, String toVersion,
        boolean biDirectional, Templates templates)
    {
      m_parent = parent;
      m_fromVersion = fromVersion;
      m_toVersion = toVersion;
      m_templates = templates;
      m_biDirectional = biDirectional;
      
      // SaxTransformer sizes its handler array from this depth, so it must equal the number of
      // ancestors plus one.
      m_depth = (m_parent == null) ? 1 : m_parent.getDepth() + 1;
    }

    public String getFromVersion()
    {
      return m_fromVersion;
    }
    
    public TransformInfo getParent()
    {
      return m_parent;
    }
    
    public Templates getTemplates()
    {
      return m_templates;
    }

    public String getToVersion()
    {
      return m_toVersion;
    }
    
    public int getDepth()
    {
      return m_depth;
    }
    
    public boolean isBiDirectional()
    {
      return m_biDirectional;
    }
  }

  /**
   * Two-level map: from-version to a map of to-version to TransformInfo. Adding the same pair
   * again replaces the earlier entry.
   */
  private Map                   m_transformByFromVersion;

  private String                m_schemaName;
  private SAXTransformerFactory m_transformerFactory;
  private DelegateErrorHandler  m_errorHandler;

  public SaxTransformManager(String schemaName)
  {
    m_transformByFromVersion = new TreeMap();
    // One handler is shared by the factory and by every transformer this manager creates, so
    // setting its delegate affects all of them.
    m_errorHandler = new DelegateErrorHandler(null);
    m_schemaName = schemaName;

    m_transformerFactory = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
    m_transformerFactory.setErrorListener(m_errorHandler);
  }

  public String getSchemaName()
  {
    return m_schemaName;
  }

  /**
   * Returns null when no transform is registered for the exact pair; no path is searched through
   * intermediate versions.
   */
  public XmlTransformer getXmlTransformer(String fromVersion, String toVersion)
      throws TransformerConfigurationException
  {
    SaxTransformer result = null;
    TransformInfo info = getTransform(fromVersion, toVersion);

    if (info != null)
    {
      result = new SaxTransformer(m_transformerFactory, info, m_errorHandler);
    }

    return result;
  }

  public TransformInfo addTransform(String fromVersion, String toVersion, String transformResource,
      boolean biDirectional, TransformInfo parent) throws IOException,
      TransformerConfigurationException
  {
    return addTransform(fromVersion, toVersion, transformResource, biDirectional, parent, getClass().getClassLoader());
  }

  /**
   * Add a new transform entry to this transform manager that can be looked up with the
   * fromVersion and toVersion, optionally chained onto a parent transform.
   * 
   * @param fromVersion The schema version signature of "from" (input to transform).
   * @param toVersion The schema version signature of "to" (output from transform).
   * @param transformResource The resource to load the transform xsl from. The name is resolved
   *          with the supplied class loader.
   * @param biDirectional If this is true then this transform will be stored as bi-directional with
   *          the fromVersion being the schema signature input and toVersion being the schema
   *          signature of the transforms output. If biDirectional is false then the resource is
   *          only guaranteed to transform in the direction between fromVersion and toVersion.
   * @param parent An optional parent transform to be run before this transform. For example the
   *          parent could be v2->v3 and this transform could be v3->v4.
   * @param resourceLoader The class loader used to load the transform resource.
   * @return A new instance of TransformInfo.
   * @throws IOException if the transform resource cannot be opened.
   */
  public TransformInfo addTransform(String fromVersion, String toVersion, String transformResource,
      boolean biDirectional, TransformInfo parent, ClassLoader resourceLoader) throws IOException,
      TransformerConfigurationException
  {
    if (getLogger().isDebugEnabled())
    {
      getLogger().debug(
          new StringBuffer().append("creating transform from '").append(fromVersion).append(
              "' to '").append(toVersion).append("'").toString());
    }

    // Start up the next template

    InputStream transformStream = resourceLoader.getResourceAsStream(transformResource);

    // getResourceAsStream reports a missing resource as null, so it is turned into an IOException
    // here.
    if (transformStream == null)
    {
      throw new IOException(new StringBuffer().append("Cannot open transform resource '")
          .append(transformResource).append("'").toString());
    }

    Templates templates = m_transformerFactory.newTemplates(new StreamSource(transformStream));
    TransformInfo childInfo = new TransformInfo(parent, fromVersion, toVersion, biDirectional,
        templates);

    // Register the transform in this manager for retrieval by the versions.
    doAddTransform(childInfo);

    return childInfo;
  }

  private void doAddTransform(TransformInfo transformInfo)
  {
    // Register the transform in this manager for retrieval by the versions.

    Map transforms = (Map) m_transformByFromVersion.get(transformInfo.getFromVersion());

    if (transforms == null)
    {
      transforms = new TreeMap();
      m_transformByFromVersion.put(transformInfo.getFromVersion(), transforms);
    }

    transforms.put(transformInfo.getToVersion(), transformInfo);

    // Bi-directional transforms are also registered under the toVersion so
    // they can be retrieved in the reverse direction.

    if (transformInfo.isBiDirectional())
    {
      // The reverse entry points to the same TransformInfo and templates, so a reverse lookup runs
      // the stylesheet unchanged.
      Map reverseTransform = (Map) m_transformByFromVersion.get(transformInfo.getToVersion());

      if (reverseTransform == null)
      {
        reverseTransform = new TreeMap();
        m_transformByFromVersion.put(transformInfo.getToVersion(), reverseTransform);
      }

      reverseTransform.put(transformInfo.getFromVersion(), transformInfo);
    }
  }

  protected TransformInfo getTransform(String sourceVersion, String destinationVersion)
  {
    TransformInfo result = null;
    Map transformsForVersion = (Map) m_transformByFromVersion.get(sourceVersion);

    if (transformsForVersion != null)
    {
      result = (TransformInfo) transformsForVersion.get(destinationVersion);
    }

    return result;
  }

  /**
   * The result keeps first as its parent and takes only second's templates, so second must not
   * already have a parent of its own, or the chain built from the depth will be wrong.
   */
  public TransformInfo addTransform(TransformInfo first, TransformInfo second)
      throws IllegalArgumentException
  {
    if (getLogger().isDebugEnabled())
    {
      getLogger().debug(
          new StringBuffer().append("creating composite transform from '").append(
              first.getFromVersion()).append("' to '").append(second.getToVersion()).append("'")
              .toString());
    }

    // Versions must meet exactly, for example v2->v3 followed by v3->v4; any gap is rejected
    // before anything is registered.
    if (!first.getToVersion().equals(second.getFromVersion()))
    {
      getLogger()
          .error(
              "addTransform() - two transforms are not additive (ie to of 'first' is not the same version as the from of 'second'");

      throw new IllegalArgumentException("Two transforms are not additive");
    }

    // The composite counts as reversible only when both parts do.
    boolean biDirectional = first.isBiDirectional() && second.isBiDirectional();
    TransformInfo result = new TransformInfo(first, first.getFromVersion(), second.getToVersion(), biDirectional,
        second.getTemplates());
    
    doAddTransform(result);

    return result;
  }
  
  public DelegateErrorHandler getErrorHandler()
  {
    return m_errorHandler;
  }
}
