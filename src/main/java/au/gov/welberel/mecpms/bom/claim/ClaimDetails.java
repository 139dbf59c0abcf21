/*
 * Holds a claim: an ordered list of medical events, string fields from lodgement and assessment, a
 * payment and an assessment error. Adding an event makes this claim its parent, and setLogic
 * passes the claim logic's medical-event logic down to every held event, so the whole tree uses
 * one set of rules. The PMS claim id serves as id and primary key, and equals and hashCode are
 * both based on it. As a visitable node, visitChildren hands each medical event to the visitor in
 * list order, and visitNode calls ClaimVisitor.visitClaim.
 */
package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.bom.transmission.SignedTransmissionContent;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.utility.Visitor;

import java.util.Vector;

/**
 * This class represents a claim.
 */
public class
	ClaimDetails
	extends BaseDetails
	implements SignedTransmissionContent, VisitableObject
{

	/**
	 * The setter keeps this non-null. getId, getPrimaryKey, equals and hashCode all read it.
	 */
	private String m_pmsClaimId = "";

	/**
	 * This is the list of medical events that are
	 * part of the claim.
	 */
	private Vector m_medicalEvents = new Vector();

	private PaymentDetails m_payment = null;
	private String m_lodgementDate = "";
	private String m_lodgementTime = "";
	private AssessmentErrorDetails m_assessmentError = null;
	private String m_assessmentStatus = "";
	private String m_acceptanceStatus = "";

	private String m_benefit = "";
	private String m_charge = "";
	private String m_registrationId = "";
	private String m_reasonCode = "";
	private String m_authorisationDate = "";

	/**
	 * Unlike most fields here, this one and the next are set by setters that store null as given.
	 */
	private String m_totalSupplementaryAmount = "";

	private String m_supplementaryServiceCount = "";

	public
		ClaimDetails()
	{
		super();
	}

	public
		ClaimDetails(ClaimLogic logic)
	{
		super(logic);
	}

	public void
		addMedicalEvent(MedicalEventDetails medicalEvent)
	{
		m_medicalEvents.add(medicalEvent);
		// The parent link is set after the add, so the event can reach this claim from then on.
		medicalEvent.setParent(this);
	}

	/**
	 * Two claims are equal when their PMS claim ids are equal.
	 */
	public boolean
		equals(Object obj)
	{
		boolean
			result = true;


		// The same object is always equal to itself, so the id tests are skipped.
		if (obj != this)
		{
			if (obj == null)
			{
				result = false;
			}
			else if (!(obj instanceof ClaimDetails))
			{
				result = false;
			}
			else
			{
				ClaimDetails	claim	= (ClaimDetails)obj;

				// Identical references count as equal without calling equals. Otherwise a null id
				// on this side is never equal, and a non-null id is compared by content.
				if (m_pmsClaimId != (claim.m_pmsClaimId))
				{
					// Test for equality of objects.

					if (m_pmsClaimId == null)
					{
						result = false;
					}
					else
					{
						result = m_pmsClaimId.equals(claim.m_pmsClaimId);
					}
				}
			}
		}

		return(result);
	}

	public String
		getAcceptanceStatus()
	{
		return(m_acceptanceStatus);
	}

	public AssessmentErrorDetails
		getAssessmentError()
	{
		return(m_assessmentError);
	}

	public String
		getAssessmentStatus()
	{
		return(m_assessmentStatus);
	}

	public String
		getAuthorisationDate()
	{
		return(m_authorisationDate);
	}

	public String
		getBenefit()
	{
		return(m_benefit);
	}

	public String
		getCharge()
	{
		return(m_charge);
	}

	public String
		getId()
	{
		// Claims are identified by their PMS claim id.
		return(getPmsClaimId());
	}

	public String
		getLodgementDate()
	{
		return(m_lodgementDate);
	}

	public String
		getLodgementTime()
	{
		return(m_lodgementTime);
	}

	public ClaimLogic
		getLogic()
	{
		// The cast holds while the logic is installed through setLogic, setContentLogic or the
		// ClaimLogic constructor.
		return((ClaimLogic)getRawLogic());
	}

	/**
	 * This method finds a medical event with given ID
	 */
	public MedicalEventDetails
		getMedicalEvent(String id)
	{
		MedicalEventDetails
			result	= null;

		for (int i = 0; i < m_medicalEvents.size(); i++)
		{
			MedicalEventDetails
				medicalEvent	= (MedicalEventDetails)m_medicalEvents.get(i);

			// A linear scan in list order, where the first match wins and null entries are
			// skipped. It returns null when no event has the given id.
			if (medicalEvent != null && medicalEvent.getId().equals(id))
			{
				result = medicalEvent;
				break;
			}
		}

		return (result);
	}

	public MedicalEventDetails[]
		getMedicalEvents()
	{
		// Returns a new array, so changing the array does not change the claim's list, though the
		// events in it are shared.
		return((MedicalEventDetails[])m_medicalEvents.toArray(new MedicalEventDetails[m_medicalEvents.size()]));
	}

	public PaymentDetails
		getPayment()
	{
		return(m_payment);
	}

	public String
		getPmsClaimId()
	{
		return (m_pmsClaimId);
	}

	public Object
		getPrimaryKey()
	{
		return (getPmsClaimId());
	}

	/**
	 * Get claim processing reason code
	 */
	public String
		getReasonCode()
	{
		return(m_reasonCode);
	}

	public String
		getRegistrationId()
	{
		return(m_registrationId);
	}

	public int
		hashCode()
	{
		// Agrees with equals: claims with equal ids give equal hashes, and a null id hashes to 0.
		return
		(
			(m_pmsClaimId == null) ? 0 : m_pmsClaimId.hashCode()
		);
	}


	public boolean
		removeMedicalEvent(MedicalEventDetails medicalEvent)
	{
		// Vector.remove drops only the first entry that equals the argument and returns false if
		// there is none. The event's parent link is left as it was.
		return m_medicalEvents.remove(medicalEvent);
	}

	public void
		setAcceptanceStatus(String acceptanceStatus)
	{
		if (acceptanceStatus == null)
		{
			m_acceptanceStatus = "";
		}
		else
		{
			// Stored in upper case, so a lower-case input such as "ab" is held as "AB".
			m_acceptanceStatus = acceptanceStatus.toUpperCase();
		}
	}

	public void
		setAssessmentError(AssessmentErrorDetails assessmentError)
	{
		m_assessmentError = assessmentError;
	}

	public void
		setAssessmentStatus(String status)
	{
		if (status == null)
		{
			m_assessmentStatus = "";
		}
		else
		{
			m_assessmentStatus = status.toUpperCase();
		}
	}

	public void
		setAuthorisationDate(String authorisationDate)
	{
		if (authorisationDate == null)
		{
			m_authorisationDate = "";
		}
		else
		{
			m_authorisationDate = authorisationDate;
		}
	}

	public void
		setBenefit(String benefit)
	{
		if (benefit == null)
		{
			m_benefit = "";
		}
		else
		{
			m_benefit = benefit;
		}
	}

	public void
		setCharge(String charge)
	{
		if (charge == null)
		{
			m_charge = "";
		}
		else
		{
			m_charge = charge;
		}
	}

	public void
		setContentLogic(BaseLogic logic)
	{
		// Entry point from SignedTransmissionContent. An argument that is not a ClaimLogic throws
		// ClassCastException.
		setLogic((ClaimLogic)logic);
	}

	public void
		setLodgementDate(String lodgementDate)
	{
		if (lodgementDate == null)
		{
			m_lodgementDate = "";
		}
		else
		{
			m_lodgementDate = lodgementDate;
		}
	}

	public void
		setLodgementTime(String lodgementTime)
	{
		if (lodgementTime == null)
		{
			m_lodgementTime = "";
		}
		else
		{
			m_lodgementTime = lodgementTime;
		}
	}

	public void
		setLogic(ClaimLogic logic)
	{
		// The logic is stored first so that getLogic below returns the new logic. A null logic
		// would make the next line throw NullPointerException.
		setRawLogic(logic);

		MedicalEventLogic
			medicalEventLogic	= getLogic().getMedicalEventLogic();

		for (int nMedicalEvent = 0; m_medicalEvents != null && nMedicalEvent < m_medicalEvents.size(); nMedicalEvent++)
		{
			MedicalEventDetails	medicalEvent	= (MedicalEventDetails)m_medicalEvents.get(nMedicalEvent);

			if (medicalEvent != null)
			{
				// Every non-null event gets the same medical-event logic. That logic is null when
				// the claim logic has no template.
				medicalEvent.setLogic(medicalEventLogic);
			}
		}
	}

	public void
		setPayment(PaymentDetails payment)
	{
		m_payment = payment;
	}

	public void
		setPmsClaimId(String pmsClaimId)
	{

		if (pmsClaimId == null)
		{
			m_pmsClaimId = "";
		}
		else
		{
			m_pmsClaimId = pmsClaimId;
		}
	}

	public void
		setPrimaryKey(Object primaryKey)
	{
		// A non-String key is converted with toString, so Integer 42 becomes "42". A null key
		// throws NullPointerException.
		setPmsClaimId(primaryKey instanceof String ? (String)primaryKey : primaryKey.toString());
	}

	public void
		setReasonCode(String reasonCode)
	{
		if (reasonCode == null)
		{
			m_reasonCode = "";
		}
		else
		{
			m_reasonCode = reasonCode;
		}
	}

	public void
		setRegistrationId(String registrationId)
	{
		// The same null-to-empty rule as the other setters, written as one expression.
		m_registrationId = (registrationId == null) ? "" : registrationId;
	}

	public void
		visitChildren(Visitor visitor)
	throws Exception
	{
		for (int i = 0; i < m_medicalEvents.size(); i++)
		{
			// Events are visited in the order they were added.
			visitor.visit((MedicalEventDetails)m_medicalEvents.get(i));
		}
	}

	/**
	 * Relies on the visitor being a ClaimVisitor and throws ClassCastException otherwise.
	 */
	public void
		visitNode(
			Visitor visitor,
			boolean explicitSelection,
			boolean impliedSelection)
	throws Exception
	{
		((ClaimVisitor)visitor).visitClaim(
			this,
			explicitSelection,
			impliedSelection);
	}
	/**
	 * @return Returns the supplementaryServiceCount.
	 */
	public String getSupplementaryServiceCount() {
		return m_supplementaryServiceCount;
	}
	/**
	 * @return Returns the totalSupplementaryAmount.
	 */
	public String getTotalSupplementaryAmount() {
		return m_totalSupplementaryAmount;
	}
	/**
	 * @param m_supplementaryServiceCount The supplementaryServiceCount to set.
	 */
	public void setSupplementaryServiceCount(String m_supplementaryServiceCount) {
		// Stored as given, so null is kept here, unlike in the other string setters.
		this.m_supplementaryServiceCount = m_supplementaryServiceCount;
	}
	/**
	 * @param m_totalSupplementaryAmount The totalSupplementaryAmount to set.
	 */
	public void setTotalSupplementaryAmount(String m_totalSupplementaryAmount) {
		this.m_totalSupplementaryAmount = m_totalSupplementaryAmount;
	}
}
