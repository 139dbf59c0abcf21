package au.gov.welberel.hiconline.lib.xml;

import java.io.Reader;
import java.io.Writer;

import javax.xml.bind.JAXBException;
import javax.xml.bind.ValidationEventHandler;

/**
 * Transforms an object from text of one object to another format text.
 * 
 * The transformer implementation will be supplied with a listener for error events.
 *
 */
public interface Transformer
{
  /**
   * Perform a text based transformation between two serialisation of an object.
   * 
   * @param source the source object to be transformed.
   * @param destination the destination object to be transformed into.
   * @throws JAXBException if there is an error during transformation.
   */
  public void transform(ValidationEventHandler listener, Reader source, Writer destination)
    throws JAXBException, TransformException;
}
