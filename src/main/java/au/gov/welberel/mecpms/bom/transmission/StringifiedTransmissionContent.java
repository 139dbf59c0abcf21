package au.gov.welberel.mecpms.bom.transmission;

import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.Visitor;

/**
 * Transmission content held as one string, plus a signed flag and a content type.
 */
public class StringifiedTransmissionContent extends BaseDetails
  implements TransmissionContent
{
  // Instance variables //
  private String   m_data = null;
  private boolean  m_signed;
  private String m_contentType = null;

  // Constructors //
  public StringifiedTransmissionContent() { }

  public StringifiedTransmissionContent(String data) 
  {
    // Content built from data alone counts as signed, so any X-HIC header lines are removed.
    this(data,true);
  }

  public StringifiedTransmissionContent(String text,boolean signed)
  {
  	this(text,signed,determineContentType(text));
  }
  
  public StringifiedTransmissionContent(String s,boolean signed,String contentType)
  {
    // Stripping happens here and again in getData, so data that still holds X-HIC lines after the
    // first pass loses more text on read.
    if (signed)
    { 
    	//Signed data has its HIC headers removed
      m_data = stripHicHeaders(s);
    }
    else
    {
    	m_data = s;
    }
    m_signed = signed;
    m_contentType = contentType;
  }

  // Private methods //
  private static String determineContentType(String text)
  {
    // The search is case sensitive and also matches the header inside "X-HIC-Content-Type: ",
    // which toString writes.
    int    index   = text.indexOf("HIC-Content-Type: ");
    int    index2 = 0;
    String content_type = null;
	
    if (index != -1)
    {
      // The value runs from after the 18-character label to the newline, with a preceding '\r'
      // dropped. If no newline follows, indexOf returns -1 and substring throws.
      content_type = text.substring(index+18,((index2 = text.indexOf("\n",index+18)) <= 0) || (text.charAt(index2-1) != '\r') ? index2 : index2-1);
    }
    else//no content type header
    {
    	//The content type is taken from the three characters after the first one
    	content_type = text.substring(1,4);
    }
    
	return content_type;
  }
  
  /**
   * Remove everything up to and including the line holding
   * the last X-HIC header from the content text.
   *
   * @param text text of the content.
   * @return text without the headers, the text itself if it has no X-HIC header.
   */
  private String stripHicHeaders(String text)
  {
    String result = null;
    int    index = -1;
    int    index2 = -1;

    // This finds the last occurrence of "X-HIC" anywhere in the text, not only at the start of a
    // line.
    while ((index = text.indexOf("X-HIC",index2 + 1)) != -1)
    {
      index2 = index;
    }
    // If that header line has no newline, lineEnd is -1 and substring(0) returns the whole text
    // unchanged.
    int lineEnd = text.indexOf("\n",index2);
    result = index2 != -1 ? text.substring(lineEnd+1) : text;
    return result; 
  }

  // Public methods //
  /**
   * Get the content type.
   */
  public String getContentType()
  {
	return m_contentType;
  }
  
  public String getData()
  {
    // Headers are stripped on every read, so toString, which uses m_data directly, can differ from
    // getData.
    return stripHicHeaders(m_data);
  }

  /**
   * Get the id of the stringified transmission content
   * object.  At the moment this id is reserved for
   * future use and is always null.
   *
   * @return id.
   */
  @Override
  public String getId() { return null; }

  /**
   * Is the content signed?
   *
   * @return true if the content is signed, false if not.
   */
  public boolean isSigned() { return m_signed; }

  /**
   * Set the content data.
   *
   * @param data content data.
   */
  public void setData(String data) { m_data = data; }

  /**
   * Content is signed.
   *
   * @param signed true if the content is signed, false if not.
   */
  public void setSigned(boolean signed) { m_signed = signed; }

  /**
   * This is deliberately a no-op: this content takes no child logic when
   * TransmissionDetails.setLogic passes it on.
   */
  @Override
  public void setContentLogic(BaseLogic contentLogic) { ; }

  /**
   * Visit all the children of this node (including
   * other visitable object nodes and also non-visitable
   * object properties). 
   * 
   * NOTE: Stringified Transmission Content has no children.
   * @param visitor visitor to use for visiting children.
   * @exception Exception general exception for child visit failures.
   */
  @Override
  public void visitChildren(Visitor visitor)
    throws Exception
  {
  }

  /** 
   * Visit this node using the supplied visitor.  Delegates
   * to the visitor so this becomes specific to the type
   * of visitor being used.
   *
   * @param visitor visitor to use in visiting this node.
   * @exception Exception general exception for child visit failures.
   */
  @Override
  public void visitNode(Visitor visitor,boolean isFirst,boolean isLast) 
    throws Exception 
  {
    ((TransmissionVisitor)visitor).visitStringifiedContent(this,isFirst,isLast);
  }

  @Override
  public String toString()
  {
  	// toString writes the content type back as a header, so determineContentType can read it from
  	// the result.
  	return new String("X-HIC-Content-Type: "+getContentType()+"\n"+m_data);
  }
  
  /**
   * Set the content type.
   */
  public void setContentType(String type) {
	  m_contentType = type;
  }
}
