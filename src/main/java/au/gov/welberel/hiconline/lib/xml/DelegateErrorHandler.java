/*
 * Adapts SAX parser and XSLT transformer error callbacks into JAXB validation events and hands
 * them to a replaceable ValidationEventHandler. Each callback builds an event of matching severity
 * with createEvent and passes it to handleEvent. handleEvent logs the event at debug level and
 * returns the delegate's answer. When that answer is false, the callback rethrows the exception it
 * was given, which stops the parse or transform. With no delegate set, every warning, error and
 * fatal error is rethrown. The delegate is mutable state, so a setDelegate call changes how every
 * later callback on this instance is handled.
 */
package au.gov.welberel.hiconline.lib.xml;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.helpers.ValidationEventImpl;
import javax.xml.bind.helpers.ValidationEventLocatorImpl;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.SourceLocator;
import javax.xml.transform.TransformerException;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Object to take JAXP compliant error handler calls and route them to a 
 * JAXB compliant handler. Includes logging besides just routing. If no
 * delegate is set, or the delegate does not handle the event, the original
 * exception is rethrown.
 *
 */
public class DelegateErrorHandler extends LoggingObject implements ErrorListener, ErrorHandler,
    ValidationEventHandler
{
  /**
   * May be null, in which case handleEvent reports every event as unhandled.
   */
  private ValidationEventHandler m_delegate;

  public DelegateErrorHandler(ValidationEventHandler delegate)
  {
    super();
    m_delegate = delegate;
  }

  public ValidationEventHandler getDelegate()
  {
    return m_delegate;
  }

  public void setDelegate(ValidationEventHandler delegate)
  {
    m_delegate = delegate;
  }

  public boolean handleEvent(ValidationEvent event)
  {
    if (getLogger().isDebugEnabled())
    {
      // Used when the event has no locator, as with a TransformerException that carried no
      // SourceLocator.
      String locationStr = "NA";

      if (event.getLocator() != null)
      {
        locationStr = new StringBuffer().append("line ").append(
            event.getLocator().getLineNumber()).append(",col ").append(
            event.getLocator().getColumnNumber()).toString();
      }

      getLogger().debug(
          new StringBuffer().append("validation event sev=").append(event.getSeverity()).append(
              " loc=").append(locationStr).append(" msg='").append(event.getMessage()).append("'")
              .toString());
    }

    // A true answer from the delegate lets the caller return normally and processing continues. A
    // false answer, or a missing delegate, makes the caller rethrow.
    return (m_delegate == null) ? false : m_delegate.handleEvent(event);
  }

  public void warning(SAXParseException exception) throws SAXException
  {
    ValidationEvent validityEvent = createEvent(ValidationEvent.WARNING, exception);

    // The three SAX and three transformer callbacks differ only in severity and exception type.
    // Each one returns normally only when the delegate accepts the event.
    if (!handleEvent(validityEvent))
      throw exception;
  }

  public void error(SAXParseException exception) throws SAXException
  {
    ValidationEvent validityEvent = createEvent(ValidationEvent.ERROR, exception);

    if (!handleEvent(validityEvent))
      throw exception;
  }

  public void fatalError(SAXParseException exception) throws SAXException
  {
    ValidationEvent validityEvent = createEvent(ValidationEvent.FATAL_ERROR, exception);

    if (!handleEvent(validityEvent))
      throw exception;
  }

  public void warning(TransformerException exception) throws TransformerException
  {
    ValidationEvent validityEvent = createEvent(ValidationEvent.WARNING, exception);

    if (!handleEvent(validityEvent))
      throw exception;
  }

  public void error(TransformerException exception) throws TransformerException
  {
    ValidationEvent validityEvent = createEvent(ValidationEvent.ERROR, exception);

    if (!handleEvent(validityEvent))
      throw exception;
  }

  public void fatalError(TransformerException exception) throws TransformerException
  {
    ValidationEvent validityEvent = createEvent(ValidationEvent.FATAL_ERROR, exception);

    if (!handleEvent(validityEvent))
      throw exception;
  }

  protected ValidationEvent createEvent(int severity, SAXParseException exception)
  {
    // The locator takes its line and column from the parse exception, which handleEvent then logs.
    ValidationEventLocatorImpl locator = new ValidationEventLocatorImpl(exception);

    // Prefers the wrapped cause as the linked exception and falls back to the exception itself, so
    // the event always has one.
    Exception linkedException = exception.getException();

    if (linkedException == null)
      linkedException = exception;

    ValidationEventImpl result = new ValidationEventImpl(severity, exception.getMessage(),
        locator, linkedException);

    return result;
  }

  protected ValidationEvent createEvent(int severity, TransformerException exception)
  {
    // Stays null when the exception has no source location, and the event is then built without a
    // locator.
    ValidationEventLocatorImpl locator = null;
    SourceLocator sourceLocator = exception.getLocator();

    if (sourceLocator != null)
    {
      locator = new ValidationEventLocatorImpl();
      locator.setColumnNumber(sourceLocator.getColumnNumber());
      locator.setLineNumber(sourceLocator.getLineNumber());
    }

    Throwable linkedException = exception.getException();

    if (linkedException == null)
      linkedException = exception;

    ValidationEventImpl result = new ValidationEventImpl(severity, exception.getMessage(), locator,
        linkedException);

    return result;
  }
}
