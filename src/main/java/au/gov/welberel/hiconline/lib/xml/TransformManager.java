package au.gov.welberel.hiconline.lib.xml;

import javax.xml.transform.TransformerConfigurationException;

/**
 * Management interface for managing the loading, versioning and transforming of
 * XSL transforms between schema versions.
 *
 */
public interface TransformManager
{
  /**
   * Returns the name supplied when the manager was built.
   */
  public String getSchemaName();

  /**
   * Retrieve the transform to turn XML in the specified sourceVersion into an
   * XML document in the specified destinationVersion.
   * 
   * @param sourceVersion
   *        The version identifier/signature for the source/input document.
   * @param destinationVersion
   *        The version identifier/signature for the destination/target
   *        document.
   * @return an XmlTransformer instance that can be used to perform this
   *         transformation or null if no transformation is available between
   *         the two versions supplied.
   */
  public XmlTransformer getXmlTransformer(String sourceVersion, String destinationVersion)
      throws TransformerConfigurationException;
}
