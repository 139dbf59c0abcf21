package au.gov.welberel.mecpms.bom.medicare;

import au.gov.welberel.mecpms.bom.claim.ServiceDetails;

/**
 * A service of a Medicare claim: the item with its charge, and the pathology, diagnostic imaging
 * and override fields that MedicareServiceLogic checks. The string fields start as "" and the
 * setters map null to "", so the getters never return null.
 */
public class MedicareServiceDetails extends ServiceDetails
{
	/**
	 * Every field is a String, even amounts, quantities and date-times, so nothing here parses or
	 * checks a value. Null and "" both mean not set.
	 */
	private String m_item = "";
	/**
	 * In cents as text: "3850" stands for 38.50 dollars. No decimal point is expected.
	 */
	private String m_charge = "";
	/**
	 * Also cents as text, with no check against the charge here.
	 */
	private String m_patientContribAmt = "";
	private String m_equipmentId = "";
	private String m_fieldQuantity = "";
	private String m_hospitalInd = "";
	private String m_patientQuantity = "";
	private String m_rule3ExemptInd = "";
	private String m_s4b3ExemptInd = "";
	/**
	 * Twelve characters when set, as ddMMyyyyHHmm: two day, two month, four year, two hour, two
	 * minute digits.
	 */
	private String m_collectionDateTime = "";
	/**
	 * Same twelve-character ddMMyyyyHHmm layout as the collection date-time.
	 */
	private String m_accessionDateTime = "";
	private String m_selfDeemedInd = "";
	private String m_specimenCollectionPointId = "";
	/**
	 * Minutes as text: "90" is an hour and a half.
	 */
	private String m_timeDuration = "";
	private String m_duplicateServiceOverrideInd = "";
	private String m_multipleProcedureOverrideInd = "";
	private String m_aftercareOverrideInd = "";
	private String m_accountRefNum = "";
	/**
	 * A count held as text; "" is not the same as "0".
	 */
	private String m_serviceQty = "";
	private String m_treatmentLocation = "";
	private String m_lspNum = "";
	private String m_restrictiveOverrideCde = "";

	/**
	 * Constructor
	 */
	public MedicareServiceDetails()
	{
		// All fields stay "" until set.
		super();
	}

	/**
	 * Constructor
	 */
	public MedicareServiceDetails(MedicareServiceLogic logic)
	{
		// The logic goes unchanged to ServiceDetails.
		super(logic);
	}

	/**
	 * Property access method
	 * 
	 * @return the Medicare item number, or MISC
	 */
	public String getItem()
	{
		// "" when no item has been set; the doc allows MISC as well as an item number.
		return m_item;
	}

	/**
	 * Property access method
	 * 
	 * @return the charge amount in cents
	 */
	public String getCharge()
	{
		return m_charge;
	}

	/**
	 * Property access method
	 * 
	 * @return the patient contribution amount in cents
	 */
	public String getPatientContribAmt()
	{
		return m_patientContribAmt;
	}

	/**
	 * Property access method
	 * 
	 * @return the diagnostic imaging equipment id
	 */
	public String getEquipmentId()
	{
		return m_equipmentId;
	}

	/**
	 * Property access method
	 * 
	 * @return the number of fields (radiation therapy)
	 */
	public String getFieldQuantity()
	{
		return m_fieldQuantity;
	}

	/**
	 * Property access method
	 * 
	 * @return Y if the service was given in hospital
	 */
	public String getHospitalInd()
	{
		// "" when not set. Any other value the setter took, lower-case "y" included, comes back as
		// given.
		return m_hospitalInd;
	}

	/**
	 * Property access method
	 * 
	 * @return the number of patients seen
	 */
	public String getPatientQuantity()
	{
		return m_patientQuantity;
	}

	/**
	 * Property access method
	 * 
	 * @return Y if the pathology service is exempt from rule 3
	 */
	public String getRule3ExemptInd()
	{
		return m_rule3ExemptInd;
	}

	/**
	 * Property access method
	 * 
	 * @return Y if the pathology service is exempt under s4b(3)
	 */
	public String getS4b3ExemptInd()
	{
		return m_s4b3ExemptInd;
	}

	/**
	 * Property access method
	 * 
	 * @return the specimen collection date and time (ddMMyyyyHHmm)
	 */
	public String getCollectionDateTime()
	{
		return m_collectionDateTime;
	}

	/**
	 * Property access method
	 * 
	 * @return the specimen accession date and time (ddMMyyyyHHmm)
	 */
	public String getAccessionDateTime()
	{
		return m_accessionDateTime;
	}

	/**
	 * Property access method
	 * 
	 * @return the self deemed code (see SelfDeemedCodes)
	 */
	public String getSelfDeemedInd()
	{
		return m_selfDeemedInd;
	}

	/**
	 * Property access method
	 * 
	 * @return the specimen collection point id
	 */
	public String getSpecimenCollectionPointId()
	{
		return m_specimenCollectionPointId;
	}

	/**
	 * Property access method
	 * 
	 * @return the duration of the service in minutes
	 */
	public String getTimeDuration()
	{
		return m_timeDuration;
	}

	/**
	 * Property access method
	 * 
	 * @return Y if duplicate service checks are overridden
	 */
	public String getDuplicateServiceOverrideInd()
	{
		return m_duplicateServiceOverrideInd;
	}

	/**
	 * Property access method
	 * 
	 * @return Y if multiple procedure checks are overridden
	 */
	public String getMultipleProcedureOverrideInd()
	{
		return m_multipleProcedureOverrideInd;
	}

	/**
	 * Property access method
	 * 
	 * @return Y if aftercare checks are overridden
	 */
	public String getAftercareOverrideInd()
	{
		return m_aftercareOverrideInd;
	}

	/**
	 * Property access method
	 * 
	 * @return the account reference number
	 */
	public String getAccountRefNum()
	{
		return m_accountRefNum;
	}

	/**
	 * Property access method
	 * 
	 * @return the number of services
	 */
	public String getServiceQty()
	{
		return m_serviceQty;
	}

	/**
	 * Property access method
	 * 
	 * @return the treatment location code (see TreatmentLocationCodes)
	 */
	public String getTreatmentLocation()
	{
		return m_treatmentLocation;
	}

	/**
	 * Property access method
	 * 
	 * @return the location specific practice number
	 */
	public String getLspNum()
	{
		return m_lspNum;
	}

	/**
	 * Property access method
	 * 
	 * @return the restrictive override code (see RestrictiveOverrideCodes)
	 */
	public String getRestrictiveOverrideCde()
	{
		return m_restrictiveOverrideCde;
	}

	/**
	 * Property set method
	 * 
	 * @param item the value to set
	 */
	public void setItem(String item)
	{
		// Null becomes "", so an item set to null and one never set look the same.
		if (item == null)
			m_item = "";
		else
			m_item = item;
	}

	/**
	 * Property set method
	 * 
	 * @param charge the value to set
	 */
	public void setCharge(String charge)
	{
		// No check that the text is digits or in cents; the value is kept as given.
		if (charge == null)
			m_charge = "";
		else
			m_charge = charge;
	}

	/**
	 * Property set method
	 * 
	 * @param patientContribAmt the value to set
	 */
	public void setPatientContribAmt(String patientContribAmt)
	{
		if (patientContribAmt == null)
			m_patientContribAmt = "";
		else
			m_patientContribAmt = patientContribAmt;
	}

	/**
	 * Property set method
	 * 
	 * @param equipmentId the value to set
	 */
	public void setEquipmentId(String equipmentId)
	{
		if (equipmentId == null)
			m_equipmentId = "";
		else
			m_equipmentId = equipmentId;
	}

	/**
	 * Property set method
	 * 
	 * @param fieldQuantity the value to set
	 */
	public void setFieldQuantity(String fieldQuantity)
	{
		if (fieldQuantity == null)
			m_fieldQuantity = "";
		else
			m_fieldQuantity = fieldQuantity;
	}

	/**
	 * Property set method
	 * 
	 * @param hospitalInd the value to set
	 */
	public void setHospitalInd(String hospitalInd)
	{
		// Any string is accepted; only null is replaced, so "Y", "y" and "N" are all kept as they
		// stand.
		if (hospitalInd == null)
			m_hospitalInd = "";
		else
			m_hospitalInd = hospitalInd;
	}

	/**
	 * Property set method
	 * 
	 * @param patientQuantity the value to set
	 */
	public void setPatientQuantity(String patientQuantity)
	{
		if (patientQuantity == null)
			m_patientQuantity = "";
		else
			m_patientQuantity = patientQuantity;
	}

	/**
	 * Property set method
	 * 
	 * @param rule3ExemptInd the value to set
	 */
	public void setRule3ExemptInd(String rule3ExemptInd)
	{
		if (rule3ExemptInd == null)
			m_rule3ExemptInd = "";
		else
			m_rule3ExemptInd = rule3ExemptInd;
	}

	/**
	 * Property set method
	 * 
	 * @param s4b3ExemptInd the value to set
	 */
	public void setS4b3ExemptInd(String s4b3ExemptInd)
	{
		if (s4b3ExemptInd == null)
			m_s4b3ExemptInd = "";
		else
			m_s4b3ExemptInd = s4b3ExemptInd;
	}

	/**
	 * Property set method
	 * 
	 * @param collectionDateTime the value to set
	 */
	public void setCollectionDateTime(String collectionDateTime)
	{
		// No check on length or layout; a value not in ddMMyyyyHHmm is kept as given.
		if (collectionDateTime == null)
			m_collectionDateTime = "";
		else
			m_collectionDateTime = collectionDateTime;
	}

	/**
	 * Property set method
	 * 
	 * @param accessionDateTime the value to set
	 */
	public void setAccessionDateTime(String accessionDateTime)
	{
		if (accessionDateTime == null)
			m_accessionDateTime = "";
		else
			m_accessionDateTime = accessionDateTime;
	}

	/**
	 * Property set method
	 * 
	 * @param selfDeemedInd the value to set
	 */
	public void setSelfDeemedInd(String selfDeemedInd)
	{
		if (selfDeemedInd == null)
			m_selfDeemedInd = "";
		else
			m_selfDeemedInd = selfDeemedInd;
	}

	/**
	 * Property set method
	 * 
	 * @param specimenCollectionPointId the value to set
	 */
	public void setSpecimenCollectionPointId(String specimenCollectionPointId)
	{
		if (specimenCollectionPointId == null)
			m_specimenCollectionPointId = "";
		else
			m_specimenCollectionPointId = specimenCollectionPointId;
	}

	/**
	 * Property set method
	 * 
	 * @param timeDuration the value to set
	 */
	public void setTimeDuration(String timeDuration)
	{
		// Minutes are not parsed here, so "1h" would be stored as it is.
		if (timeDuration == null)
			m_timeDuration = "";
		else
			m_timeDuration = timeDuration;
	}

	/**
	 * Property set method
	 * 
	 * @param duplicateServiceOverrideInd the value to set
	 */
	public void setDuplicateServiceOverrideInd(String duplicateServiceOverrideInd)
	{
		if (duplicateServiceOverrideInd == null)
			m_duplicateServiceOverrideInd = "";
		else
			m_duplicateServiceOverrideInd = duplicateServiceOverrideInd;
	}

	/**
	 * Property set method
	 * 
	 * @param multipleProcedureOverrideInd the value to set
	 */
	public void setMultipleProcedureOverrideInd(String multipleProcedureOverrideInd)
	{
		if (multipleProcedureOverrideInd == null)
			m_multipleProcedureOverrideInd = "";
		else
			m_multipleProcedureOverrideInd = multipleProcedureOverrideInd;
	}

	/**
	 * Property set method
	 * 
	 * @param aftercareOverrideInd the value to set
	 */
	public void setAftercareOverrideInd(String aftercareOverrideInd)
	{
		if (aftercareOverrideInd == null)
			m_aftercareOverrideInd = "";
		else
			m_aftercareOverrideInd = aftercareOverrideInd;
	}

	/**
	 * Property set method
	 * 
	 * @param accountRefNum the value to set
	 */
	public void setAccountRefNum(String accountRefNum)
	{
		if (accountRefNum == null)
			m_accountRefNum = "";
		else
			m_accountRefNum = accountRefNum;
	}

	/**
	 * Property set method
	 * 
	 * @param serviceQty the value to set
	 */
	public void setServiceQty(String serviceQty)
	{
		// A non-numeric quantity is stored unchanged; nothing here converts it.
		if (serviceQty == null)
			m_serviceQty = "";
		else
			m_serviceQty = serviceQty;
	}

	/**
	 * Property set method
	 * 
	 * @param treatmentLocation the value to set
	 */
	public void setTreatmentLocation(String treatmentLocation)
	{
		if (treatmentLocation == null)
			m_treatmentLocation = "";
		else
			m_treatmentLocation = treatmentLocation;
	}

	/**
	 * Property set method
	 * 
	 * @param lspNum the value to set
	 */
	public void setLspNum(String lspNum)
	{
		if (lspNum == null)
			m_lspNum = "";
		else
			m_lspNum = lspNum;
	}

	/**
	 * Property set method
	 * 
	 * @param restrictiveOverrideCde the value to set
	 */
	public void setRestrictiveOverrideCde(String restrictiveOverrideCde)
	{
		// Not checked against RestrictiveOverrideCodes; any non-null string is kept.
		if (restrictiveOverrideCde == null)
			m_restrictiveOverrideCde = "";
		else
			m_restrictiveOverrideCde = restrictiveOverrideCde;
	}
}
