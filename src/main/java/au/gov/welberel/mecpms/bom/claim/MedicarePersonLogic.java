package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.hiconline.lib.business.CheckDigitUtil;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.medicare.MedicareCardStatusCodes;
import au.gov.welberel.mecpms.bom.support.AddressLogic;
import au.gov.welberel.mecpms.bom.support.PersonLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetailsComparator;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

/**
 * The validators report their result both as the boolean they return and as a code set on the
 * supplied response, where 0 means valid. An empty value always counts as valid, and checking for
 * presence is left to isComplete.
 */
public class MedicarePersonLogic extends PersonLogic{
    public static final String DEFAULT_NAME = "MedicarePersonLogic";
    protected boolean m_mandatoryPatientDateOfBirth;
    protected boolean m_mandatoryPatientPostcode;
    protected boolean m_isClaimant;

    public MedicarePersonLogic()
    {
        super();
    }

    public MedicarePersonLogic(AddressLogic addressLogic, AddressLogic postalLogic) {
        super(addressLogic, postalLogic);
        m_mandatoryPatientDateOfBirth = false; 
        m_mandatoryPatientPostcode = false; 
    }

    public MedicarePersonLogic(AddressLogic addressLogic, AddressLogic postalLogic, boolean isClaimant) {
        super(addressLogic, postalLogic);
        m_mandatoryPatientDateOfBirth = false; 
        m_mandatoryPatientPostcode = false;
        m_isClaimant = isClaimant; 
    }

    public MedicarePersonLogic(AddressLogic residentialLogic,
            AddressLogic postalLogic,
            boolean mandatoryPatientDateOfBirth,
            boolean mandatoryPatientPostcode) {
        super(residentialLogic, postalLogic);
        m_mandatoryPatientDateOfBirth = mandatoryPatientDateOfBirth;
        m_mandatoryPatientPostcode = mandatoryPatientPostcode;
    }

    public MedicarePersonLogic(AddressLogic residentialLogic,
            AddressLogic postalLogic,
            boolean isClaimant,
            boolean mandatoryPatientDateOfBirth,
            boolean mandatoryPatientPostcode) {
        super(residentialLogic, postalLogic);
        m_mandatoryPatientDateOfBirth = mandatoryPatientDateOfBirth;
        m_mandatoryPatientPostcode = mandatoryPatientPostcode;
        m_isClaimant = isClaimant; 
    }

    /**
     * compareMedicarePerson
     *
     *      Compare two MedicarePersonDetails objects to see if they are
     *      equivalent.
     *
     * @param left
     * @param right
     * @return
     */
    public boolean compareMedicarePerson(MedicarePersonDetails left, MedicarePersonDetails right) {
        return BaseDetailsComparator.isEquivalent(left, right);
    }

    /**
     * isCompleteMedicarePerson
     * 
     *
     * An IncompleteMedicarePerson is one that is missing any of the following attributes.
     * <ul>
     *  <li> The QuotedMedicareCardNum/Issue
     *  <li> The QuotedMedicareCardSubnumerate
     *  <li> The first name or last name
     *  <li> The date of birth, when it is mandatory
     *  <li> The residential address or its postcode, when the postcode is mandatory
     * </ul>
     *
     *  @param baseDetails the MedicarePersonDetails to be checked for completeness
     */
    @Override
    public int isComplete(BaseDetails baseDetails) {
        // Checks run in a fixed order and the first missing field decides the code, so reordering
        // them changes which code a caller sees.
        MedicarePersonDetails checkedMedicarePerson = (MedicarePersonDetails)baseDetails;
        int returnCode = 0;

        // check if the patient card num and issue presents.
        if ((checkedMedicarePerson.getQuotedMedicareCardNum() == null) ||
            (checkedMedicarePerson.getQuotedMedicareCardIssue() == null) ||
            (checkedMedicarePerson.getQuotedMedicareCardNum().trim().length() == 0) ||
            (checkedMedicarePerson.getQuotedMedicareCardIssue().trim().length() == 0))
        {
            returnCode = 9301;
            log.error("isCompleteMedicarePerson:Medicare Card missing." + 
                    "ReturnCode : " + returnCode);
            return returnCode;
        }

        // check if the patient card reference num presents.
        if ((checkedMedicarePerson.getQuotedMedicareCardSubnumerate() == null) ||
            (checkedMedicarePerson.getQuotedMedicareCardSubnumerate().trim().length() == 0))
        {
            
            returnCode = 9302;
            log.error("isCompleteMedicarePerson:Person reference number missing. ReturnCode: " + 
                returnCode);
            return returnCode;
        }

        // check if the person first name presents.
        if ((checkedMedicarePerson.getFirstName() == null) ||
            (checkedMedicarePerson.getFirstName().trim().length() == 0))
        {
            
            returnCode = 9303;
            log.error("isCompleteMedicarePerson:Person first name missing. ReturnCode:" + 
                returnCode);
            return returnCode;
        }

        // check if the person last name presents.
        if ((checkedMedicarePerson.getLastName() == null) ||
            (checkedMedicarePerson.getLastName().trim().length() == 0))
        {
            
            returnCode = 9304;
            log.error("isCompleteMedicarePerson:Person last name missing. ReturnCode:" + 
                returnCode);
            return returnCode;
        }

        // check if the patient date of birth is required.
        if (m_mandatoryPatientDateOfBirth) {
	        // check if the patient date of birth presents.
	        if ((checkedMedicarePerson.getDateOfBirth() == null) ||
	                (checkedMedicarePerson.getDateOfBirth().trim().length() == 0))
	            {
	                
	                returnCode = 9345;
	                log.error("isCompleteMedicarePerson:Patient date of birth missing. ReturnCode:" + 
	                    returnCode);
	                return returnCode;
	            }
        }
        
        // A missing residential address gets its own code, 9615, before the postcode is read,
        // which avoids dereferencing null.
        if (m_mandatoryPatientPostcode) {
	        // check if the patient postcode presents.
        	if (checkedMedicarePerson.getResidentialAddress() == null) {
                returnCode = 9615;
                log.error("isCompleteMedicarePerson:Patient residential address missing. ReturnCode:" + 
                    returnCode);
                return returnCode;        		
        	}
    		if ((checkedMedicarePerson.getResidentialAddress().getPostcode() == null) ||
    	            (checkedMedicarePerson.getResidentialAddress().getPostcode().trim().length() == 0)) {                
                returnCode = 9315;
                log.error("isCompleteMedicarePerson:Patient postcode missing. ReturnCode:" +
                    returnCode);
                return returnCode;
                }
        }

        return returnCode;
    }



    /**
     * isConsistentMedicarePerson
     *
     * 
     * An inconsistent MedicarePerson has one or more of the following attributes.
     * <ul>
     *  <li> An inconsistent residential address
     *  <li> A QuotedMedicareCardNum without a QuotedMedicareCardSubnumerate, or
     *      the other way round
     *  <li> For a claimant, only some of the key fields (first name, last name,
     *      date of birth when mandatory, card number and subnumerate) supplied
     * </ul>
     *
     *  @param baseDetails the MedicarePersonDetails to be checked for consistency
     */
    @Override
    public int isConsistent(BaseDetails baseDetails) {
        MedicarePersonDetails checkedMedicarePerson = (MedicarePersonDetails)baseDetails;
        // check if the Medicare Card is consistent.
        int returnCode = 0;


        // A residential address error takes priority over the card checks and is returned
        // unchanged.
        if (checkedMedicarePerson.getResidentialAddress() != null) {
            returnCode = checkedMedicarePerson.getResidentialAddress().getLogic().isConsistent(checkedMedicarePerson.getResidentialAddress());

            if (returnCode != 0) {
                return returnCode;
            }
        }
        

        // The card number and subnumerate must come together. Each direction reports the code for
        // the field that is missing.
        if ((!isEmptyQuotedMedicareCardNum(checkedMedicarePerson)) &&
            (checkedMedicarePerson.getQuotedMedicareCardSubnumerate() == null ||
            checkedMedicarePerson.getQuotedMedicareCardSubnumerate().trim().length() == 0))
        {
            returnCode = 9302;
            log.error("isConsistentMedicarePerson:Patient medicare card num supplied without reference num. Return code " +
                returnCode);
            return returnCode;
        }

        if ((!isEmptyQuotedMedicareCardSubnumerate(checkedMedicarePerson)) &&
            (checkedMedicarePerson.getQuotedMedicareCardNum() == null ||
            checkedMedicarePerson.getQuotedMedicareCardNum().trim().length() == 0))
        {
            returnCode = 9301;
            log.error("isConsistentMedicarePerson:Patient reference num supplied without medicare card num. Return code " +
                returnCode);
            return returnCode;
        }

        // A claimant's key fields must be supplied all together or not at all.
        if (m_isClaimant && checkedMedicarePerson != null) {
	        if ((!isEmptyFirstName(checkedMedicarePerson) &&
	         (isEmptyLastName(checkedMedicarePerson) ||
	          isEmptyDateOfBirth(checkedMedicarePerson, true) ||
	          isEmptyQuotedMedicareCardNum(checkedMedicarePerson) ||
	          isEmptyQuotedMedicareCardSubnumerate(checkedMedicarePerson))) ||
	         (!isEmptyLastName(checkedMedicarePerson) &&
	          (isEmptyFirstName(checkedMedicarePerson) ||
	           isEmptyDateOfBirth(checkedMedicarePerson, true) ||
	           isEmptyQuotedMedicareCardNum(checkedMedicarePerson) ||
	           isEmptyQuotedMedicareCardSubnumerate(checkedMedicarePerson))) ||
	         (!isEmptyDateOfBirth(checkedMedicarePerson, true) &&
	          (isEmptyFirstName(checkedMedicarePerson) ||
	           isEmptyLastName(checkedMedicarePerson) ||
	           isEmptyQuotedMedicareCardNum(checkedMedicarePerson) ||
	           isEmptyQuotedMedicareCardSubnumerate(checkedMedicarePerson))) ||
	         (!isEmptyQuotedMedicareCardNum(checkedMedicarePerson) &&
	          (isEmptyFirstName(checkedMedicarePerson) ||
	           isEmptyLastName(checkedMedicarePerson) ||
	           isEmptyDateOfBirth(checkedMedicarePerson, true) ||
	           isEmptyQuotedMedicareCardSubnumerate(checkedMedicarePerson))) ||
	         (!isEmptyQuotedMedicareCardSubnumerate(checkedMedicarePerson) &&
	          (isEmptyFirstName(checkedMedicarePerson) ||
	           isEmptyQuotedMedicareCardNum(checkedMedicarePerson) ||
	           isEmptyDateOfBirth(checkedMedicarePerson, true) ||
	           isEmptyLastName(checkedMedicarePerson)))) 
	        {
	            // Unlike the other failures, this one is not logged.
	            returnCode = 9312;
	
	            return returnCode;
	
	        }
        }

        return returnCode;
    }

    protected boolean isEmptyFirstName(MedicarePersonDetails checkedMedicarePerson) {
        return (checkedMedicarePerson.getFirstName() == null ||
                checkedMedicarePerson.getFirstName().trim().length() == 0);
    }

    protected boolean isEmptyLastName(MedicarePersonDetails checkedMedicarePerson) {
        return (checkedMedicarePerson.getLastName() == null ||
                checkedMedicarePerson.getLastName().trim().length() == 0);
    }

    protected boolean isEmptyQuotedMedicareCardNum(MedicarePersonDetails checkedMedicarePerson) {
        return (checkedMedicarePerson.getQuotedMedicareCardNum() == null ||
                checkedMedicarePerson.getQuotedMedicareCardNum().trim().length() == 0);
    }

    protected boolean isEmptyQuotedMedicareCardSubnumerate(MedicarePersonDetails checkedMedicarePerson) {
        return (checkedMedicarePerson.getQuotedMedicareCardSubnumerate() == null ||
                checkedMedicarePerson.getQuotedMedicareCardSubnumerate().trim().length() == 0);
    }

    protected boolean isEmptyDateOfBirth(MedicarePersonDetails checkedMedicarePerson, boolean mandatory) {
        String dateOfBirth = checkedMedicarePerson.getDateOfBirth();
        // When mandatory is true but date of birth is not configured as mandatory, this returns
        // false, so the date cannot make a field group count as partly empty.
        return (mandatory && !m_mandatoryPatientDateOfBirth) ? false :
                (dateOfBirth == null || dateOfBirth.trim().length() == 0);
    }


    /**
     *  This method takes in a String as a parameter and check that it is a
     *  valid Medicare Card
     *
     *  @param medicarePersonDetails the MedicarePersonDetails being processed
     *  @param currentMedicareCard the Current Medicare Card
     *  @param voResponse A StatusResponseDetails that holds the staus response
     *  @return boolean valid status
     */
    public boolean isValidMedicareCard (MedicarePersonDetails medicarePersonDetails,
                                        String currentMedicareCard, StatusResponseDetails voResponse)
    {
        if((currentMedicareCard == null) || (currentMedicareCard.length() == 0)) {
            voResponse.setCode(0);
            return true;
        }

        // The card number and the issue number together are ten digits.
        if (!StringUtil.hasPattern("NNNNNNNNNN", currentMedicareCard)) {
            voResponse.setCode(9201);
            return false;
        }
        // Rejects a card that is all zeros. Parsing as long is needed because ten digits can
        // exceed the int range.
        if (0 >= StringUtil.parseLong(currentMedicareCard, -1L)) {
            voResponse.setCode(9202);
            return false;
        }

        // The issue number is the last digit.
        if (0 >= StringUtil.parseInt(currentMedicareCard.substring(9), -1)) {
            voResponse.setCode(9202);
            return false;
        }

        // The check digit is tested on the full ten-character string, including the issue.
        if (!CheckDigitUtil.getInstance().isValidMedicareCardCheckDigit(currentMedicareCard)) {
            voResponse.setCode(9202);
            return false;
        }

        voResponse.setCode(0);
        return true;
    }

    /**
     *  This method takes in a String as a parameter and check that it is a
     *  valid Medicare Card issue
     *
     *  @param medicarePersonDetails the MedicarePersonDetails being processed
     *  @param currentMedicareCardIssue the Current Medicare Card Issue
     *  @param voResponse A StatusResponseDetails that holds the staus response
     *  @return boolean valid status
     */
    public boolean isValidMedicareCardIssue (MedicarePersonDetails medicarePersonDetails,
                                              String currentMedicareCardIssue,
                                              StatusResponseDetails voResponse)
    {
        if((currentMedicareCardIssue == null) ||
           (currentMedicareCardIssue.length() == 0))
        {
            voResponse.setCode(0);
            return true;
        }
        // A single character matching the pattern, 1 to 9, since 0 fails the next check.
        if (!StringUtil.hasPattern("N", currentMedicareCardIssue))
        {
            voResponse.setCode(9201);
            return false;
        }
        else if (0 >= StringUtil.parseInt(currentMedicareCardIssue, -1))
        {
            voResponse.setCode(9202);
            return false;
        }
        voResponse.setCode(0);
        return true;
    } //end of method isValidMedicareCardIssue


    /**
     *  This method takes in a String as a parameter and check that it is a
     *  valid Current Medicare Card number
     *
     *  @param medicarePersonDetails the MedicarePersonDetails being processed
     *  @param currentMedicareCardNum the Current Medicare Card Number
     *  @param voResponse A StatusResponseDetails that holds the staus response
     *  @return boolean valid status
     */
    public boolean isValidMedicareCardNum (MedicarePersonDetails medicarePersonDetails,
                                           String currentMedicareCardNum,
                                           StatusResponseDetails voResponse)
    {
        if((currentMedicareCardNum == null) ||
           (currentMedicareCardNum.length() == 0))
        {
            voResponse.setCode(0);
            return true;
        }
        // Nine characters only. Any value of nine digits fits in an int, so parsing cannot
        // overflow.
        if (!StringUtil.hasPattern("NNNNNNNNN", currentMedicareCardNum))
        {
            voResponse.setCode(9201);
            return false;
        }
        else if (0 >= StringUtil.parseInt(currentMedicareCardNum, -1))
        {
            voResponse.setCode(9202);
            return false;
        }
        if (!CheckDigitUtil.getInstance().isValidMedicareCardCheckDigit(currentMedicareCardNum))
        {
            voResponse.setCode(9202);
            return false;
        }
        voResponse.setCode(0);
        return true;
    }

    /**
     *  This method takes in a String as a parameter and check that it is a
     *  valid Medicare Card status code
     *
     *  @param medicarePersonDetails the MedicarePersonDetails being processed
     *  @param code the Current Medicare Card status code
     *  @param voResponse A StatusResponseDetails that holds the statue response
     *  @return boolean valid  status
     */
    public boolean isValidMedicareCardStatusCode(
        MedicarePersonDetails medicarePersonDetails, 
        String code,
        StatusResponseDetails voResponse) {
        if ((code == null || code.length() == 0)) {
            voResponse.setCode(0);
            return true;
        }
        // A single space counts as no status code and passes.
        if(code.equals(" ")) {
        	voResponse.setCode(0);
        	return true;
        }
        if (!MedicareCardStatusCodes.isValidCode(code)) {
        	voResponse.setCode(9201);
        	return false;
        }
        voResponse.setCode(0);
        return true;        
    }

    public boolean isValidMedicareCardSubnumerate(MedicarePersonDetails medicarePersonDetails,
                                                  String currentMedicareCardSubnumerate,
                                                  StatusResponseDetails voResponse)
    {
        if((currentMedicareCardSubnumerate == null) ||
           (currentMedicareCardSubnumerate.length() == 0))
        {
            voResponse.setCode(0);
            return true;
        }

        if (!StringUtil.hasPattern("N", currentMedicareCardSubnumerate))
        {
            voResponse.setCode(9201);
            return false;
        }
        else if (0 >= StringUtil.parseInt(currentMedicareCardSubnumerate, -1))
        {
            voResponse.setCode(9202);
            return false;
        }
        voResponse.setCode(0);
        return true;
    } //end of method isValidMedicareCardSubnumerate

    /**
     * The quoted validators delegate to the current ones, so both apply the same rules and codes.
     */
    public boolean isValidQuotedMedicareCard (MedicarePersonDetails medicarePersonDetails,
            String quotedMedicareCard, StatusResponseDetails voResponse)
    {
        return isValidMedicareCard(medicarePersonDetails, quotedMedicareCard, voResponse);
    }

    public boolean isValidQuotedMedicareCardIssue (MedicarePersonDetails medicarePersonDetails,
                                                   String QuotedMedicareCardIssue,
                                                   StatusResponseDetails voResponse)
    {
        return isValidMedicareCardIssue(medicarePersonDetails, QuotedMedicareCardIssue, voResponse);
    }

    public boolean isValidQuotedMedicareCardNum(MedicarePersonDetails medicarePersonDetails,
                                            String quotedMedicareCardNum,
                                            StatusResponseDetails voResponse)
    {
        return isValidMedicareCardNum(medicarePersonDetails, quotedMedicareCardNum, voResponse);
    }

    public boolean isValidQuotedMedicareCardSubnumerate(MedicarePersonDetails checkedMedicarePerson,
            String currentMedicareCardSubnumerate,
            StatusResponseDetails voResponse)
    {
        return isValidMedicareCardSubnumerate(checkedMedicarePerson, currentMedicareCardSubnumerate, voResponse);
    }
}
