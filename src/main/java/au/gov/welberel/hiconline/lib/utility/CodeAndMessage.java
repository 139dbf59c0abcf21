/*
 * Serializable pair of an integer status code and a response XML string; both are set at
 * construction and only read afterwards.
 */
package au.gov.welberel.hiconline.lib.utility;

import java.io.Serializable;

public class CodeAndMessage implements Serializable {
	
	private int m_statusCode;
	private String m_responseXml;
	
	public CodeAndMessage(final int statusCode, final String responseXml) {
		m_statusCode 	= statusCode;
		m_responseXml	= responseXml;
	}
	
	public int getStatusCode() {
		return m_statusCode;
	}
	
	public String getResponseXml() {
		return m_responseXml;
	}
}
