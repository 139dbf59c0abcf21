/*
 * Runs one or more XSLT stylesheets as a single SAX pipeline. The constructor creates an XMLReader
 * with external entities switched off where supported. It then builds one TransformerHandler per
 * link of the TransformInfo parent chain and chains each stage's output into the next. transform
 * sets the caller's event handler as the delegate of the shared DelegateErrorHandler, attaches the
 * Writer to the last stage, and parses the Reader. Parse events therefore pass through every
 * stylesheet in order.
 */
package au.gov.welberel.hiconline.lib.xml;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import javax.xml.bind.ValidationEventHandler;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * SAX Transformer impl.
 *
 */
public class SaxTransformer extends LoggingObject implements XmlTransformer
{
  private SAXTransformerFactory m_factory;
  private DelegateErrorHandler  m_errorHandler;
  private SaxTransformManager.TransformInfo m_transform;
  private XMLReader             m_reader;
  private TransformerHandler[]  m_transforms;

  public SaxTransformer(SAXTransformerFactory factory, SaxTransformManager.TransformInfo transform,
      DelegateErrorHandler errorHandler) throws TransformerConfigurationException
  {
    m_transform = transform;
    m_factory = factory;
    // One slot per chain link: index 0 holds the root ancestor and the last index holds the given
    // transform.
    m_transforms = new TransformerHandler[transform.getDepth()];
    m_errorHandler = errorHandler;

    try
    {
      m_reader = XMLReaderFactory.createXMLReader();
      // Parser errors go through the same handler as transformer errors, so one delegate sees
      // both.
      m_reader.setErrorHandler(errorHandler);

      // Do not resolve external entities in the parsed input.
      try
      {
        m_reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        m_reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      }
      catch(SAXException e)
      {
        getLogger().debug("XmlReader does not support disabling external entities");
      }
    }
    catch(SAXException e)
    {
      getLogger().error("Failed to create XmlReader instnce required for transform", e);
      throw new TransformerConfigurationException("Failed to create XmlReader instnce required for transform", e);
    }

    createTransformers(transform);

    // Must run after createTransformers, since slot 0 is only filled there.
    m_reader.setContentHandler(m_transforms[0]);
  }

  protected void createTransformers(SaxTransformManager.TransformInfo transform) throws TransformerConfigurationException
  {
    // For a chain v1->v2, v2->v3, v3->v4 of depth 3, the call fills slot 2, recurses to fill slot
    // 1, then slot 0, and stops when the index reaches 0.
    int index = transform.getDepth() - 1;
    
    m_transforms[index] = m_factory.newTransformerHandler(transform.getTemplates());
    m_transforms[index].getTransformer().setErrorListener(m_errorHandler);
    
    if (index > 0)
    {
      createTransformers(transform.getParent());
      
      // Runs after the recursion, so the earlier stage already exists and can feed its SAX output
      // into this stage.
      m_transforms[index - 1].setResult(new SAXResult(m_transforms[index]));
    }
  }
  
  public void transform(ValidationEventHandler errorHandler, Reader source, Writer destination)
      throws TransformException
  {
    // Replaces the delegate on the error handler passed in at construction, which affects every
    // holder of that same handler.
    m_errorHandler.setDelegate(errorHandler);

    // Only the last stage writes text, and it is reset on each call so the instance can be reused
    // with a new Writer.
    m_transforms[m_transforms.length - 1].setResult(new StreamResult(destination));

    try
    {
      // A SAXException here includes one rethrown by the error handler when the delegate rejects
      // an event.
      m_reader.parse(new InputSource(source));
    }
    catch(IOException e)
    {
      getLogger().error("transform: IOException processing transform", e);
      throw new TransformException("IOException performing transform", e);
    }
    catch(SAXException e)
    {
      getLogger().error("transform: SAXException processing transform", e);
      throw new TransformException("SAXException performing transform", e);
    }
  }
}
