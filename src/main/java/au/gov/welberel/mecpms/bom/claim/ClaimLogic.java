/*
 * Holds the rules for claims: limits on medical events and services, a template that new medical
 * events are cloned from, and a check for each field. The canAdd and isValid methods write a
 * numeric code into the supplied StatusResponseDetails, where 0 means accepted, and return whether
 * that code is 0. isComplete and isConsistent return the code itself and, after the claim-level
 * checks, defer to each event's own logic. Service counts come from a CollectServicesVisitor that
 * walks the claim tree.
 */
package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.support.DateTimeLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetailsComparator;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.StringUtil;
import au.gov.welberel.mecpms.lib.utility.VisitorImpl;

import java.util.Collection;
import java.util.Vector;

import org.apache.log4j.Category;

public class
	ClaimLogic
	extends BaseLogic
{
	/**
	 * The constructor sets all four limits. Afterwards, only the medical-event limits have
	 * setters.
	 */
	private int m_maxMedicalEvents = -1;
	private int m_minMedicalEvents = -1;
	private int m_maxServices = -1;
	private int m_minServices = -1;
	/**
	 * createMedicalEvent clones this template. getMedicalEventLogic reads its logic, which
	 * ClaimDetails.setLogic then gives to every event.
	 */
	private MedicalEventDetails	m_medicalEventTemplate	= null;
	private PaymentLogic m_paymentLogic = null;

	public static final String DEFAULT_NAME = "ClaimLogic";

	protected Category log = Category.getInstance(ClaimDetails.class.getName());

	public
		ClaimLogic(
			String name,
			int minMedicalEvents,
			int maxMedicalEvents,
			int minServices,
			int maxServices,
			MedicalEventDetails medicalEventTemplate)
	{
		super(name);
		m_minMedicalEvents = minMedicalEvents;
		m_maxMedicalEvents = maxMedicalEvents;
		m_minServices = minServices;
		m_maxServices = maxServices;
		m_medicalEventTemplate	= medicalEventTemplate;
	}

	public boolean
		canAddMedicalEvent(
			ClaimDetails claim,
			MedicalEventDetails medicalEvent,
			StatusResponseDetails statusResponse)
	{

		MedicalEventDetails[] medicalEvents;
		int existingNumber;
		int newNumber;
		int i;
		String existingId;
		String newId;
		MedicalEventDetails mostSignificantMedicalEvent;

		// The code is reset first, so a zero at the end means no check failed.
		statusResponse.setCode(0);
		medicalEvents = claim.getMedicalEvents();

		// Reaching the maximum already refuses the add. With a maximum of 3 and 3 events, a fourth
		// gives 2025.
		if (medicalEvents.length >= getMaxMedicalEvents())
		{
			statusResponse.setCode(2025);
		}
		else
		{
			newId = medicalEvent.getId();
			if (newId != null && newId.length() != 0)
			{
				// Find most significant medical event

				mostSignificantMedicalEvent = null;
				// The variable holds each event in turn. It stops at a duplicate id with code
				// 2024; otherwise it ends on the last event in the list.
				for (i = 0; i < medicalEvents.length; ++i)
				{
					mostSignificantMedicalEvent = medicalEvents[i];

					existingId = mostSignificantMedicalEvent.getId();
					if (existingId != null && existingId.equals(newId))
					{
						statusResponse.setCode(2024);
						break;
					}
				}

				// Check sequence number

				existingNumber = mostSignificantMedicalEvent == null ?
					0 :
					StringUtil.parseInt(mostSignificantMedicalEvent.getId(), -10);
				// The new id must parse to one more than the last event's id, and with no events
				// the base is 0. For example, with events "1" and "2", a new "3" passes and "5"
				// gives 2037. The second arguments -10 and -20 differ by more than one, so two
				// values that both fall back to them can never pass.
				newNumber = StringUtil.parseInt(newId, -20);

				// A duplicate-id code set above takes precedence over the sequence check.
				if (
					statusResponse.getCode() == 0 &&
					existingNumber + 1 != newNumber)
				{
					statusResponse.setCode(2037);
				}
			}
			else
			{
				// A missing or empty event id gives 9201 before any other check.
				statusResponse.setCode(9201);
			}
		}

		return(statusResponse.getCode() == 0);
	}

	public boolean
		canAddService(
			ClaimDetails claim,
			ServiceDetails service,
			StatusResponseDetails statusResponse)
	{
		statusResponse.setCode(0);
		boolean
			result = false;
		String
			id = service.getId();

		if (id == null || id.length() == 0)
		{
			// A missing or empty service id gives 9201 before the services are counted.
			statusResponse.setCode(9201);
		}
		else
		{
			Collection
				services = new Vector();

			try
			{
				// Any exception from the walk is ignored, and the check goes on with whatever
				// services were collected.
				new CollectServicesVisitor(services).visit(claim);
			}
			catch (Exception exception)
			{
			}

			// As with events, reaching the maximum refuses the add. With a maximum of 14 and 14
			// services, the new one gives 2033.
			if (services.size() >= getMaxServices())
			{
				statusResponse.setCode(2033);
				result = false;
			}
			else
			{
				// A service with the same id already in the claim gives 2019 and stops the scan.
				for (ServiceDetails existingService : (Collection<ServiceDetails>)services)
				{
					if (existingService.getId() != null && existingService.getId().equals(id))
					{
						statusResponse.setCode(2019);
						result = false;
						break;
					}
				}
				result = (statusResponse.getCode() == 0);
			}
		}
		return(result);
	}

	public MedicalEventDetails
		createMedicalEvent()
	{
		// Each call returns a separate result of the template's clone, or null when there is no
		// template.
		return
		(
			m_medicalEventTemplate == null ?
				null :
				(MedicalEventDetails)m_medicalEventTemplate.clone()
		);
	}

	public String
		getDefaultContentType(boolean plural)
	{
		return(plural ? "MedicalEvents" : "MedicalEvent");
	}

	public int
		getMaxMedicalEvents()
	{
		return(m_maxMedicalEvents);
	}

	/**
	 * Gets the maximum number of services allowed within the
	 * claim.
	 */
	public int
		getMaxServices()
	{
		return(m_maxServices);
	}

	public MedicalEventLogic
		getMedicalEventLogic()
	{
		return
		(
			m_medicalEventTemplate == null ?
				null :
				m_medicalEventTemplate.getLogic()
		);
	}

	public int
		getMinMedicalEvents()
	{
		return(m_minMedicalEvents);
	}

	public PaymentLogic getPaymentLogic() {
		return m_paymentLogic;
	}

	public MedicalEventDetails getTemplateMedicalEvent()
	{
		return m_medicalEventTemplate;
	}

	/**
	 * Accepts every claim id.
	 */
	public boolean
		isClaimIdValid(String id)
	{
		// Because this always returns true, isValidPmsClaimId in this class never gives 9202.
		return true;
	}

	public int
		isComplete(BaseDetails details)
	{
		ClaimDetails	claim = (ClaimDetails)details;
		int
			result = 0;
		MedicalEventDetails[]
			medicalEvents;

		medicalEvents = claim.getMedicalEvents();

		// Too few events gives 9326. For example, with a minimum of 1, an empty claim fails here.
		if (medicalEvents.length < getMinMedicalEvents())
		{
			result = 9326;
			log.error("isCompleteClaim: No vouchers in claim. Return code " + result);
		}
		else
		{
			// Stops at the first event whose own logic returns a non-zero code. The result is 0
			// when all pass or when there are no events and the minimum allows that.
			for (int i = 0; i < medicalEvents.length; i += 1)
			{
				result = medicalEvents[i].getLogic().isComplete(medicalEvents[i]);
				if (result != 0)
				{
					break;
				}
			}
		}

		return(result);
	}

	public int
		isConsistent(BaseDetails details)
	{
		ClaimDetails
			claim	= (ClaimDetails)details;
		int
			result				= 0;
		boolean
			processingStandard	= true;
		MedicalEventDetails[]
			medicalEvents;
		Collection
			services;

		medicalEvents = claim.getMedicalEvents();

		// Uses greater-than, while canAddMedicalEvent uses greater-or-equal, because this checks
		// an existing claim rather than one about to grow. With a maximum of 3, a claim with 3
		// events passes here.
		if (medicalEvents.length > getMaxMedicalEvents())
		{
			result = 2025;
			log.error("isConsistentClaim: Too many vouchers within the claim. Return code " + result);
		}
		else
		{
			services = new Vector();

			try
			{
				// As in canAddService, exceptions from the walk are ignored.
				new CollectServicesVisitor(services).visit(claim);
			}
			catch (Exception exception)
			{
			}

			if (services.size() > this.getMaxServices())
			{
				result = 2033;
				log.error("isConsistentClaim: Too many services within the claim. Return code " + result);
			}
			else
			{
				// The baseline is taken from the first event and never updated, so every event is
				// compared with the first event's servicing and payee providers.
				ProviderDetails
					previousServiceProvider = medicalEvents.length == 0 ? null : medicalEvents[0].getServiceProvider(),
					previousPayee = medicalEvents.length == 0 ? null : medicalEvents[0].getPayeeProvider();

				// For each event, the provider checks come before the event's own consistency
				// check. The first mismatch ends the loop with 9305.
				for (int i = 0; i < medicalEvents.length; i += 1)
				{
					if
					(
						!BaseDetailsComparator.isEquivalent
						(
							previousServiceProvider,
							medicalEvents[i].getServiceProvider()
						)
					)
					{
						// Providers are different

						result = 9305;
						log.error("isConsistentClaim: Inconsistent servicing Providers. Return code " + result);
						break;
					}
					else
					{
						if (!BaseDetailsComparator.isEquivalent(previousPayee, medicalEvents[i].getPayeeProvider()))
						{
							result = 9305;
							log.error("isConsistentClaim: Inconsistent payee providers. Return code " + result);
							break;
						}
					}

					// Overwrites the result on each pass. The loop stops at the first non-zero
					// code.
					result = medicalEvents[i].getLogic().isConsistent(medicalEvents[i]);
					if (result != 0)
					{
						break;
					}
				}
			}

		}

		return(result);
	}

	public boolean
		isValidAcceptanceStatus(
			ClaimDetails claim,
			String value,
			StatusResponseDetails statusResponse)
	{
		boolean
			result = false;

		// An absent value is accepted with code 0. Format and code checks apply only to values
		// that are present, and the other field checks follow the same rule.
		if (value == null || value.length() == 0)
		{
			statusResponse.setCode(0);
			result = true;
		}
		else if (!AcceptanceCodes.isValidCode(value))
		{
			statusResponse.setCode(9201);
		}
		else
		{
			statusResponse.setCode(0);
			result = true;
		}

		return(result);
	}

	public boolean
		isValidAssessmentStatus(
			ClaimDetails claim,
			String value,
			StatusResponseDetails statusResponse)
	{
		boolean
			result = false;

		if (value == null || value.length() == 0)
		{
			statusResponse.setCode(0);
			result = true;
		}
		else if (!AssessmentStatusCodes.isValidCode(value))
		{
			statusResponse.setCode(9201);
		}
		else
		{
			statusResponse.setCode(0);
			result = true;
		}

		return(result);
	}

	public boolean
		isValidBenefit(
			ClaimDetails claim,
			String value,
			StatusResponseDetails statusResponse)
	{
		boolean
			result = false;

		if (value != null && value.length() != 0)
		{
			// The value is rejected with 9201 when the StringUtil pattern test fails.
			if (!StringUtil.hasPatternStart("NNNNNNNNN", 1, value))
			{
				statusResponse.setCode(9201);
			}
			else
			{
				statusResponse.setCode(0);
				result = true;
			}
		}
		else
		{
			statusResponse.setCode(0);
			result = true;
		}

		return(result);
	}

	public boolean
		isValidCharge(
			ClaimDetails claim,
			String value,
			StatusResponseDetails statusResponse)
	{
		boolean
			result = false;

		if (value == null || value.length() == 0)
		{
			statusResponse.setCode(0);
			result = true;
		}
		else if (!StringUtil.hasPatternStart("NNNNNNNNN", 1, value))
		{
			statusResponse.setCode(9201);
		}
		else
		{
			int
				amount = StringUtil.parseInt(value, -1);

			// The && binds tighter than ||, so the rule is amount < 0 or 0 < amount < 100. For
			// example, 50 gives 9202, while 0 and 150 pass. A value that parses to the fallback -1
			// also fails here.
			if (amount < 0 || amount > 0 && amount < 100)
			{
				statusResponse.setCode(9202);
			}
			else
			{
				statusResponse.setCode(0);
				result = true;
			}
		}

		return(result);
	}

	/**
	 * Checks that a given lodgement date is in the correct format, has a valid
	 * month and day number, and is not in the future.
	 */
	public boolean
		isValidLodgementDate(
			ClaimDetails claim,
			String value,
			StatusResponseDetails statusResponse)
	{
		boolean
			result = false;

		if (value == null || value.length() == 0)
		{
			statusResponse.setCode(0);
			result = true;
		}
		else if (!StringUtil.hasPattern("NNNNNNNN", value))
		{
			statusResponse.setCode(9201);
		}
		else
		{
			if (!DateTimeLogic.isValidDDMMCCYYDate(value))
			{
				statusResponse.setCode(9202);
			}
			else if (DateTimeLogic.isDateInFuture(value))
			{
				statusResponse.setCode(9204);
			}
			else
			{
				statusResponse.setCode(0);
				result = true;
			}
		}

		return(result);
	}

	/**
	 * Checks that a given lodgement time is in the correct format, has a valid
	 * hour and minute number.
	 */
	public boolean
		isValidLodgementTime(
			ClaimDetails claim,
			String value,
			StatusResponseDetails statusResponse)
	{
		boolean
			result = false;

		if (value == null || value.length() == 0)
		{
			statusResponse.setCode(0);
			result = true;
		}
		else if
		(
			!(StringUtil.hasPattern("NNNNNN", value))
		)
		{
			// A value that fails the six-character pattern gives 9201. One that fits it but is not
			// a valid HHMMSS time gives 9202.
			statusResponse.setCode(9201);
		}
		else if (!DateTimeLogic.isValidHHMMSSTime(value))
		{
			statusResponse.setCode(9202);
		}
		else
		{
			statusResponse.setCode(0);
			result = true;
		}

		return(result);
	}

	/**
	 * Checks that a given claim id is valid.
	 */
	public boolean
		isValidPmsClaimId(
			ClaimDetails claim,
			String value,
			StatusResponseDetails statusResponse)
	{
		boolean
			result = false;

		if (value == null || value.length() == 0)
		{
			statusResponse.setCode(0);
			result = true;
		}
		else if (!(isClaimIdValid(value)))
		{
			statusResponse.setCode(9202);
		}
		else
		{
			statusResponse.setCode(0);
			result = true;
		}

		return(result);
	}

	public boolean
		isValidPrimaryKey(BaseDetails parent, Object id)
	{
		// The status codes are thrown away, so only the yes-or-no answer counts. A parent that is
		// not a claim, or an id that is not a String, gives false.
		return
		(
			parent instanceof ClaimDetails &&
			id instanceof String &&
			isValidPmsClaimId((ClaimDetails)parent, (String)id, new StatusResponseDetails())
		);
	}

	public boolean
		isValidReasonCode(
			ClaimDetails claim,
			String value,
			StatusResponseDetails statusResponse)
	{
		boolean
			result = false;

		if (value == null || value.length() == 0)
		{
			statusResponse.setCode(0);
			result = true;
		}
		else if (!(StringUtil.hasPattern("NNN", value)))
		{
			statusResponse.setCode(9201);
		}
		else
		{
			statusResponse.setCode(0);
			result = true;
		}

		return(result);
	}

	public void
		setMaxMedicalEvents(int maxMedicalEvents)
	{
		m_maxMedicalEvents = maxMedicalEvents;
	}

	public void
		setMinMedicalEvents(int minMedicalEvents)
	{
		m_minMedicalEvents = minMedicalEvents;
	}

	/**
	 * Gathers services from a claim walk started with visit(claim). Every callback except
	 * visitService does nothing.
	 */
	public static class
		CollectServicesVisitor
		extends VisitorImpl
		implements ClaimVisitor
	{
		private Collection	m_services;

		public
			CollectServicesVisitor(Collection services)
		{
			m_services = services;
		}

		public void
			visitAssessmentResponse(
				AssessmentResponseDetails assessmentResponse,
				boolean explicitSelection,
				boolean impliedSelection)
		throws Exception
		{
		}

		public void
			visitClaim(
				ClaimDetails claim,
				boolean explicitSelection,
				boolean impliedSelection)
		{
		}

		public void
			visitMedicalEvent(
				MedicalEventDetails medicalEvent,
				boolean explicitSelection,
				boolean impliedSelection)
		{
		}

		public void
			visitService(
				ServiceDetails service,
				boolean explicitSelection,
				boolean impliedSelection)
		{
			// Only services passed with explicitSelection set are added, so counts and duplicate
			// checks see just those. They are added in visit order, with no filtering.
			if (explicitSelection)
			{
				m_services.add(service);
			}
		}
	}

}
