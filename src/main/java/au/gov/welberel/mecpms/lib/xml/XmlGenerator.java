package au.gov.welberel.mecpms.lib.xml;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 *  Simple xml generator based on SAX event handler model.  Extends the 
 *  SAX DefaultHandler.
 *
 */
public class XmlGenerator extends DefaultHandler {
  private Writer m_writer = null;
    
    private String m_endLine = System.getProperty("line.separator");

  private String m_dtdName;

  /**
   * True while a CDATA section opened by characters() is still unclosed; startElement or
   * endElement closes it.
   */
  private boolean m_incdata = false;
  private boolean m_writeCdata;

    public static final String START_DOCUMENT     = "<?xml version=\"1.0\"?>";
    public static final String VALUE_AMPERSAND   = "&amp;";
    public static final String VALUE_GREATER_THAN = "&gt;";
    public static final String VALUE_LESS_THAN    = "&lt;";
    public static final String VALUE_SINGLE_QUOTE = "&apos;";
    public static final String VALUE_DOUBLE_QUOTE = "&quot;";

  public XmlGenerator() {
    
  }

  /**
   *  Constructor for the class
   *
   *  @param writer Writer interface to push the XML elements out to
   */
  public XmlGenerator( final Writer writer ) {
    this( writer, null );
  }

    /** Constructor for the class
     *
     * @param writer Writer interface to push the XML elements out to
     * @param dtdName The System DTD name if one is declared */
  public XmlGenerator( final Writer writer, final String dtdName ) {
    this( writer, dtdName, true );
  }

    /** Constructor for the class
     *
     * @param writer Writer interface to push the XML elements out to
     * @param dtdName The System DTD name if one is declared
     * @param writeCdata Whether to write CDATA to output as chunks
     */
  public XmlGenerator( final Writer writer, final String dtdName, final
             boolean writeCdata ) {
    m_writer      = writer;
    m_dtdName     = dtdName;
    m_writeCdata  = writeCdata;
  }

    /**
     *  Called when characters are being written.
     **/
  public void characters( final char[] text, final int start, final int length )
                                            throws SAXException {
    try {
            // With writeCdata the text goes into CDATA sections and "]]>" is split across two
            // sections; otherwise it is written as it is (stringified content is already XML).
            if( !m_incdata && m_writeCdata ) {
                m_writer.write( "<![CDATA[" );
                m_incdata = true;
            }
        final String str = new String( text, start, length );
        m_writer.write( m_writeCdata ? str.replace( "]]>", "]]]]><![CDATA[>" ) : str );
    } catch( final IOException ioe ) {
      throw new SAXException( ioe );
    }
  }

    /** Called when an end element tag is encountered
     **/
    public void endElement(final String uri, final String localName, final String qName) throws SAXException {
        // Only the close of the section happens here. Text between a child end tag and its
        // parent's end tag opens a new section.
        closeCdata();
    writeEndTag(qName);
  }

    /** Closes the CDATA section that characters() opened, if one is open. */
    private void closeCdata() throws SAXException {
        try {
            if( m_incdata ) {
                m_writer.write("]]>");
                m_incdata = false;
            }
        } catch( final IOException ioe ) {
            throw new SAXException( ioe );
        }
    }

  public Writer getWriter() {
    return( m_writer );
  }

  /**
   * Changes the given buffer in place. After a replacement, i continues inside the inserted
   * entity, which contains no reserved characters, so nothing is escaped twice.
   */
  public String replaceReservedChars( final StringBuffer name ) {
    for( int i = 0; i < name.length(); i++ ) {
      final char c = name.charAt( i );
      if( c == '&' ){
        name.replace( i, i + 1, VALUE_AMPERSAND );
      }
      if( c == '<' ){
        name.replace( i, i + 1, VALUE_LESS_THAN );
      }
      if( c == '>' ){
        name.replace( i, i + 1, VALUE_GREATER_THAN );
      }
      if( c == '\'' ){
        name.replace( i, i + 1, VALUE_SINGLE_QUOTE );
      }
        if( c == '"' ){
            name.replace( i, i + 1, VALUE_DOUBLE_QUOTE );
        }
    }
    return( name.toString() );
  }

  public void setWriter( final Writer writer ) {
    m_writer = writer;
  }
  
    /** Called at the start of the document
     **/
    public void startDocument() throws SAXException {
        try {
            // No encoding is declared, so the output is read as UTF-8 and the writer's encoding
            // must agree.
            m_writer.write("<?xml version=\"1.0\"?>");
            if (m_dtdName != null) {
                m_writer.write("<!DOCTYPE ");
                m_writer.write(m_dtdName);
                m_writer.write(" SYSTEM \"");
                m_writer.write(m_dtdName);
                m_writer.write(".dtd\">");
      }
        } catch( final IOException ioe ) {
            throw new SAXException( ioe );
        }
    }

    /** Called when a start element tag is encountered
     **/
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        closeCdata();
    writeStartTag(qName, attributes);
  }

    /** Write an end tag to the output. This method is supplied to allow
     * extension of this class.  Does not support any namespaces etc.
     */
    public void writeEndTag(final String localName) throws SAXException {
        try {
            m_writer.write("</" + localName + ">");
        } catch( final IOException ioe ) {
            throw new SAXException( ioe );
        }
  }

    /** Write a start tag to the output. This method is supplied to allow
     * extension of this class.  Does not support any namespaces etc.
     */
    public void writeStartTag(final String localName, final Attributes attributes) throws SAXException {
        try {
            m_writer.write("<");
            m_writer.write(localName);
            for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
                m_writer.write(" ");
                m_writer.write(attributes.getQName(i));
                m_writer.write("=\"");
                final String value = attributes.getValue(i);
                // A null attribute value makes the StringBuffer constructor throw
                // NullPointerException.
                final String convVal = replaceReservedChars( new StringBuffer( value ) );
                m_writer.write(convVal);
                m_writer.write("\"");
            }
            // The space before '>' is still well-formed XML.
            m_writer.write(" >");
        } catch( final IOException ioe ) {
            throw new SAXException( ioe );
        }
  }
}
