/*
 * Holds one assessment error's id and text. The setters turn null into an empty string, and the
 * append methods build a comma-separated list of error ids.
 */
package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.lib.business.BaseDetails;

/**
 * This class holds data on the assessment response error.
 */
public class
	AssessmentErrorDetails
	extends BaseDetails
{
	private String m_errorId = "";

	private String m_text = "";

	public
		AssessmentErrorDetails()
	{
	}

	public
		AssessmentErrorDetails(
			String errorId,
			String text)
	{
		// Stores the arguments as given, without the setters' null-to-empty rule, which is why the
		// append methods test for null as well as for empty.
		m_errorId = errorId;
		m_text = text;
	}

	public void
		appendErrorId(int errorId)
	{
		String strErrorId = Integer.toString(errorId);
		// Without this test the first append would start with a comma. For example, from an empty
		// id, appendErrorId(12) gives "12", then appendErrorId(7) gives "12,7".
		if (getErrorId() == null || getErrorId().length() == 0)
		{
			setErrorId(strErrorId);
		}
		else
		{
			setErrorId(getErrorId() + "," + strErrorId);
		}
	}

	public void
		appendErrorId(String errorId)
	{
		if (getErrorId() == null || getErrorId().length() == 0)
		{
			setErrorId(errorId);
		}
		else
		{
			setErrorId(getErrorId() + "," + errorId);
		}
	}

	public String
		getErrorId()
	{
		return(m_errorId);
	}

	public String
		getText()
	{
		return (m_text);
	}

	public void
		setErrorId(String errorId)
	{
		if (errorId == null)
		{
			m_errorId = "";
		}
		else
		{
			m_errorId = errorId;
		}
	}

	public void
		setText(String text)
	{
		if (text == null)
		{
			m_text = "";
		}
		else
		{
			m_text = text;
		}
	}

}
