package au.gov.welberel.hiconline.lib.xml;

import java.io.Reader;
import java.io.Writer;

import javax.xml.bind.ValidationEventHandler;

/**
 * Interface that supports performing the actual transformation between
 * serialisation of HIC objects. 
 *
 */
public interface XmlTransformer
{ 
  /**
   * Perform a text based transformation between two serialisation of an object.
   * 
   * @param source the source object to be transformed.
   * @param destination the destination object to be transformed into.
   * @throws TransformException if there is an error during transformation.
   */
  public void transform(ValidationEventHandler eventHandler, Reader source, Writer destination)
      throws TransformException;
}
