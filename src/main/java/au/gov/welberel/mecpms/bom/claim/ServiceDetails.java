package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.utility.Visitor;

/**
 * Base for service records; equality, the hash and the primary key all rely only on the id.
 */
public abstract class ServiceDetails extends BaseDetails implements VisitableObject
{
	private String m_assessedBenefit;
	private String m_assessmentExplanation;
	private String m_assessmentStatus;
	private AssessmentErrorDetails m_assessmentError;
	private String m_comment;
	private String m_id;

	/**
	 * Constructor
	 */
	public ServiceDetails()
	{
		// String fields start as "" and the setters map null to "", so the string getters never
		// return null; only assessmentError may be null.
		m_assessmentStatus = "";
		m_assessmentExplanation = "";
		m_assessmentError = null;
		m_assessedBenefit = "";
		m_id = "";
		m_comment = "";
	}

	/**
	 * Constructor
	 */
	public ServiceDetails(ServiceLogic logic)
	{
		// Same defaults as the no-argument constructor, but the given logic is passed to the base
		// class.
		super(logic);
		m_assessmentStatus = "";
		m_assessmentExplanation = "";
		m_assessmentError = null;
		m_assessedBenefit = "";
		m_id = "";
		m_comment = "";
	}

	/**
	 * Overridden implementation
	 * 
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean equal = true;
		if (obj == this)
			equal = true;
		else if (obj == null)
			equal = false;
		else if ( !(obj instanceof ServiceDetails))
			equal = false;
		else
		{
			ServiceDetails other = (ServiceDetails)obj;
			// The reference comparison is a shortcut for the same instance; otherwise equals()
			// decides. Since setId never stores null, m_id is null only if a subclass bypasses it.
			if (m_id != other.m_id)
			{
				if (m_id == null)
					equal = false;
				else
					equal = (m_id.equals(other.m_id));
			}
		}
		return equal;
	}

	/**
	 * Property access method
	 * 
	 * @return the property assessedBenefit
	 */
	public String getAssessedBenefit()
	{
		return m_assessedBenefit;
	}

	/**
	 * Property access method
	 * 
	 * @return the property assessmentError
	 */
	public AssessmentErrorDetails getAssessmentError()
	{
		return m_assessmentError;
	}

	/**
	 * Property access method
	 * 
	 * @return the property assessmentExplanation
	 */
	public String getAssessmentExplanation()
	{
		return m_assessmentExplanation;
	}

	/**
	 * Property access method
	 * 
	 * @return the property assessmentStatus
	 */
	public String getAssessmentStatus()
	{
		return m_assessmentStatus;
	}

	/**
	 * Property access method
	 * 
	 * @return the property comment
	 */
	public String getComment()
	{
		return m_comment;
	}

	/**
	 * Property access method
	 * 
	 * @return the property id
	 */
	public String getId()
	{
		return m_id;
	}

	/**
	 * Property access method
	 * 
	 * @return the property (business) logic associated with this instance
	 */
	public ServiceLogic getLogic()
	{
		return (ServiceLogic)getRawLogic();
	}

	/**
	 * Overridden implementation
	 * 
	 * @see BaseDetails#getPrimaryKey()
	 */
	@Override
	public Object getPrimaryKey()
	{
		return this.getId();
	}

	/**
	 * Overridden implementation
	 * 
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// The hash uses only the id, matching equals(), so two services with the same id share a
		// bucket even if they differ in other fields.
		return m_id == null ? 0 : m_id.hashCode();
	}

	/**
	 * Removes this object from its parent
	 * 
	 * @return <i>true</i> if the object was removed, <i>false</i> otherwise
	 */
	@Override
	public boolean removeFromParent()
	{
		boolean removed = false;
		if (getParent() != null)
		{
			// The parent is assumed to be a MedicalEventDetails. The parent link is cleared only
			// if the parent actually removed this service.
			removed = ((MedicalEventDetails)getParent()).removeService(this);
			if (removed)
				setParent(null);
		}
		return removed;
	}

	/**
	 * Property set method
	 * 
	 * @param assessedBenefit the value to set
	 */
	public void setAssessedBenefit(String assessedBenefit)
	{
		if (assessedBenefit == null)
			m_assessedBenefit = "";
		else
			m_assessedBenefit = assessedBenefit;
	}

	/**
	 * Property set method
	 * 
	 * @param assessmentError the value to set
	 */
	public void setAssessmentError(AssessmentErrorDetails assessmentError)
	{
		// Null is stored as given, since there is no empty default for this field.
		m_assessmentError = assessmentError;
	}

	/**
	 * Property set method
	 * 
	 * @param assessmentExplanation the value to set
	 */
	public void setAssessmentExplanation(String assessmentExplanation)
	{
		if (assessmentExplanation == null)
			m_assessmentExplanation = "";
		else
			m_assessmentExplanation = assessmentExplanation;
	}

	/**
	 * Property set method
	 * 
	 * @param assessmentStatus the value to set
	 */
	public void setAssessmentStatus(String assessmentStatus)
	{
		if (assessmentStatus == null)
			m_assessmentStatus = "";
		else
			m_assessmentStatus = assessmentStatus;
	}

	/**
	 * Property set method
	 * 
	 * @param comment the value to set
	 */
	public void setComment(String comment)
	{
		if (comment == null)
			m_comment = "";
		else
			m_comment = comment;
	}

	/**
	 * Property set method
	 * 
	 * @param id the value to set
	 */
	public void setId(String id)
	{
		if (id == null)
			m_id = "";
		else
			m_id = id;
	}

	/**
	 * Property set method
	 * 
	 * @param obj the value to set
	 */
	public void setLogic(ServiceLogic obj)
	{
		setRawLogic(obj);
	}

	/**
	 * Property set method
	 * 
	 * @param primaryKey the value to set
	 */
	@Override
	public void setPrimaryKey(Object primaryKey)
	{
		// A null key throws NullPointerException from toString(); any non-String key is stored as
		// its string form.
		setId(primaryKey instanceof String ? (String)primaryKey : primaryKey.toString());
	}

	/**
	 * Overridden implementation
	 * 
	 * @see BaseDetails#visitChildren(Visitor)
	 */
	@Override
	public void visitChildren(Visitor v)
	{
	}

	/**
	 * Overridden implementation
	 * 
	 * @see VisitableObject#visitNode(Visitor, boolean, boolean)
	 */
	@Override
	public void visitNode(Visitor v, boolean forward, boolean stop) throws Exception
	{
		((ClaimVisitor)v).visitService(this, forward, stop);
	}
}
