package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.support.DateTimeLogic;
import au.gov.welberel.mecpms.bom.support.PersonDetails;
import au.gov.welberel.mecpms.bom.support.PersonLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.business.IndicatorCodes;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

import org.apache.log4j.Category;

/**
 * Custom logic for medical event objects.
 *
 */
public abstract class MedicalEventLogic
    extends BaseLogic
{
    /**
     * -1 marks the service limits as unset until the constructor stores them. With maxServices at
     * -1, canAddService refuses every add.
     */
    private int m_maxServices = -1;
    private int m_minServices = -1;
    protected boolean m_mandatoryServicingProvider;
    protected boolean m_mandatoryPayeeProvider;
    protected boolean m_mandatoryDateOfMedicalEvent;
    protected boolean m_mandatorySubmissionAuthorityInd;
    
    private ServiceDetails m_serviceTemplate = null;    
    private PersonLogic m_patientLogic = null;
    private ProviderLogic m_providerLogic = null;
    private RequestLogic m_requestLogic = null;
    private ReferralLogic m_referralLogic = null;
            
    //---------
    // statics
    //---------
    public static final String DEFAULT_NAME = "MedicalEventLogic";
    
    /**
     * The logger is named after MedicalEventDetails, not this class, so these messages are logged
     * under the details class name.
     */
    protected Category log =
        Category.getInstance(MedicalEventDetails.class.getName());
            
    /**
     * Constructor
     *
     * @param  defaultName         the default name of this logic
     * @param  minServices         the minimum number of required services for 
     *                      a medical event.
     * @param  maxServices         the maximum number of allowable services 
     *                      for an medical event.
     * @param  serviceTemplate      the service template associated with this BOM 
     *                      medical event Logic.
     * @param  patientLogic         the patient logic
     * @param  providerLogic        the provider logic
     * @param  mandatoryServicingProvider flag indicating if Servicing Provider 
     *                      is required for save
     * @param  mandatoryPayeeProvider flag indicating if Payee Provider 
     *                      is required for save
     * @param  mandatoryDateOfMedicalEvent flag indicating if  
     *                      date of medical event required for save
     * @param  mandatorySubmissionAuthorityInd flag indicating if 
     *                 Authorisation Indicator is required for save
     */
    public MedicalEventLogic(
        String defaultName,
        int minServices,
        int maxServices,
        ServiceDetails serviceTemplate,
        PersonLogic    patientLogic,
        ProviderLogic    providerLogic,
        boolean    mandatoryServicingProvider,
        boolean mandatoryPayeeProvider,
        boolean mandatoryDateOfMedicalEvent,
        boolean mandatorySubmissionAuthorityInd)
    {
        super(defaultName);

        m_minServices      = minServices;        
        m_maxServices      = maxServices;
        m_serviceTemplate = serviceTemplate;
        m_patientLogic = patientLogic;
        m_providerLogic = providerLogic;
        // Referral and request logic are built here with a null name and share the provider logic.
        // Payee and servicing provider both return this same provider logic.
        m_referralLogic = new ReferralLogic(null,providerLogic);
        m_requestLogic = new RequestLogic(null,providerLogic);
        m_mandatoryServicingProvider  = mandatoryServicingProvider ;
        m_mandatoryPayeeProvider      = mandatoryPayeeProvider ;
        m_mandatoryDateOfMedicalEvent = mandatoryDateOfMedicalEvent;
        m_mandatorySubmissionAuthorityInd=mandatorySubmissionAuthorityInd; 
        return;
    }

    /**
     * see if we're allowed to add another service to the medical event. 
     *
     * @param  medicalEvent the medicalEvent to be examined
     * @param  service the service to be added     
     * @param  statusResponse  details of the result of this operation.
     * @return         true if this change can go ahead; else false.
     */
    public boolean canAddService(
        MedicalEventDetails medicalEvent, 
        ServiceDetails service, 
        StatusResponseDetails statusResponse)
    {    
        // ------------------------
        // default return status
        // ------------------------        
        statusResponse.setCode(0);        
            
        // The service count is checked before asking the claim, so a full event fails with 2032
        // and skips the claim check. For example, with maxServices 14 and 14 services present, the
        // add is refused.
        if (medicalEvent.getServices().length >= getMaxServices())
        {
            
            statusResponse.setCode(2032);
            return statusResponse.getCode() == 0;                
        }       
        
        // This assumes the event is already attached to a claim. A null parent throws
        // NullPointerException here.
        ClaimDetails claim = 
            (ClaimDetails) medicalEvent.getParent();
        
        ClaimLogic logic = claim.getLogic();          
        
        // The claim logic writes its result into statusResponse, and that result code decides the
        // return value.
        logic.canAddService(claim, service, statusResponse);        
        
        return statusResponse.getCode() == 0;        
    }
    
    /**
     * Convenience factory method for the Person Details class.
     *
     * @return     the Person Details
     */
    public abstract PersonDetails createPatient();
    
    /**
     * Convenience factory method for the Provider Details class for the Paid Provider.
     *
     * @return     the Provider Details
     */
    public ProviderDetails createPayeeProvider()
    {
        return new ProviderDetails(getPayeeProviderLogic());
    }    
       

    
    /**
     * Convenience factory method for the Referral Details class.
     *
     * @return     the Referral Details
     */
    public ReferralDetails createReferral()
    {
        return new ReferralDetails(
            getReferralLogic());
    }    
    
    /**
     * Convenience factory method for the Request Details class.
     *
     * @return                the Request Details 
     */
    public RequestDetails createRequest()
    {
        return new RequestDetails(
            getRequestLogic());
    }    
    
    /**
     * Convenience factory method for the Service Details class.
     * Generates service details based on a service template.
     *
     * @return     the Service Details (or null if there's no template)
     */
    public ServiceDetails createService()
    {
        // Each call gives a fresh clone of the template. It returns null when no template was
        // supplied.
        return m_serviceTemplate == null ? null
            : (ServiceDetails) m_serviceTemplate.clone();
    }    
    
    /**
     * Convenience factory method for the Provider Details class.
     *
     * @return     the Provider Details
     */
    public ProviderDetails createServiceProvider()
    {
        return new ProviderDetails(getServiceProviderLogic());
    }
    
    /**
     * get the default content type 
     *
     * @param  plural   flag indicating if plural
     * @return          the default content type string
     */
    @Override
    public String getDefaultContentType(
        boolean plural)
    {
        return plural ? "Services" : "Service";
    }          
        
    /**
     * get the maximum number of services
     *
     */
    public int getMaxServices()
    {
        return m_maxServices;
    }    

    /**
     * get the minimum number of services
     *
     */
    public int getMinServices()
    {
        return m_minServices;
    }    
    
    /**
     * get the PersonLogic
     *
     */
    public PersonLogic getPatientLogic()
    {        
        return m_patientLogic;
    }
    
    /**
     * get the ProviderLogic for the payee
     *
     */    
    public ProviderLogic getPayeeProviderLogic()
    {
        return m_providerLogic;
    }
    
    /**
     * get the ReferralLogic so that the Medical Event can set up a contained referral.
     *
     */    
    public ReferralLogic getReferralLogic()
    {
        return m_referralLogic;
    }
    
    /**
     * get the RequestLogic object so the Medical Event can set up a contained request. 
     *
     */
    public RequestLogic getRequestLogic()
    {
        return m_requestLogic;
    }
 
    /**
     * get the ServiceLogic
     *
     */    
    public ServiceLogic getServiceLogic()
    {
        return m_serviceTemplate == null ? null :
            m_serviceTemplate.getLogic();
    }
    
    /**
     * get the ProviderLogic for the service provider
     *
     */    
    public ProviderLogic getServiceProviderLogic()
    {
        return m_providerLogic;
    }    
    
    /**
     * get the ServiceDetails template
     *
     */
    public ServiceDetails getTemplateService()
    {
        return m_serviceTemplate;
    }
    
    /**
     * check whether the medical event is complete
     *
     * @param  bomObject  the BOM object
     * @return            the error code
     */
    @Override
    public int isComplete(
        BaseDetails bomObject)
    {
        // The checks run in a fixed order and the first failure returns its code: providers, then
        // patient, then date, then authority, then service count, then each service. A caller sees
        // only one error at a time.
        MedicalEventDetails object = (MedicalEventDetails) bomObject;
        int errorCode = 0;

        if (m_mandatoryServicingProvider && (object.getServiceProvider() == null 
            || object.getServiceProvider().getProviderNum().trim().length() == 0))
        {
            errorCode = 9305;
            log.error("isCompleteMedicalEvent:" 
                + "Servicing Provider missing. Return code "
                    + errorCode);    
                
            return errorCode;
        }        
        
        if (m_mandatoryPayeeProvider && (object.getPayeeProvider() == null 
            || object.getPayeeProvider().getProviderNum().trim().length() == 0))
        {
            errorCode = 9305;
            log.error("isCompleteMedicalEvent:" 
                + "Payee Provider missing. Return code "
                    + errorCode);    
                
            return errorCode;
        }        
        
        //at time of entry of medical event a patient must be present
        if (object.getPatient() == null)
        {
            errorCode = 9364;
            log.error("isCompleteMedicalEvent:" 
                + "Patient missing. Return code "
                    + errorCode);    
                
            return errorCode;            
        }        
        else
        {
            // The patient's own completeness result is returned unchanged if it is not zero.
            errorCode = object.getPatient().getLogic().isComplete(
                object.getPatient());
        }
        
        if (errorCode != 0)
        {
            return errorCode;
        }

        if (m_mandatoryDateOfMedicalEvent && (object.getMedicalEventDate() == null || 
            object.getMedicalEventDate().trim().length() == 0))
        {
            errorCode = 9306;
            log.error("isCompleteMedicalEvent:" 
                + "Date of Service missing. Return code "
                + errorCode);    
                
            return errorCode;            
        }            
        
        // A null indicator passes this check. An empty indicator fails it, and so does anything
        // other than "Y" in either case.
        if (m_mandatorySubmissionAuthorityInd && object.getSubmissionAuthorityInd() != null && 
           !object.getSubmissionAuthorityInd().
            toUpperCase().equals("Y"))
        {
            errorCode = 9333;            
            log.error("isCompleteMedicalEvent:" 
                + "Authorisation missing. Return code "
                + errorCode);    
                
            return errorCode;            
        }            

        ServiceDetails[] services = object.getServices();     
                            
        // The message says no services, but the test is fewer than minServices. With minServices 1
        // and zero services, this returns 9332.
        if (services.length < getMinServices())
        {
            errorCode = 9332;
            log.error("isCompleteMedicalEvent:" 
                + "No services in voucher. Return code "
                    + errorCode);    
                
            return errorCode;
        }
        
        for (int i = 0; i < services.length; i++)
        {
            // A null entry in the service list would throw here, because services are not
            // null-checked the way they are in setLogic.
            errorCode  = services[i].getLogic().isComplete(
                services[i]); 

            if (errorCode != 0)
            {
                break;
            }
        }        

        
        return errorCode;        
    }
    
    /**
     * verify if a specified set of data fields values are consistent.
     *
     * @param  bomObject    a reference to the BOM object for this medicalEvent
     * @return              the error code
     */
    @Override
    public int isConsistent(
        BaseDetails bomObject)
    {
        MedicalEventDetails medicalEvent = (MedicalEventDetails) bomObject;
        int errorCode = 0;
        
        if (medicalEvent.getPatient() != null)
        {
            errorCode  = medicalEvent.getPatient().getLogic().isConsistent(
                medicalEvent.getPatient());   
            
            if (errorCode != 0)
            {
                return errorCode;
            }            
        }              
        
        ServiceDetails[] services = medicalEvent.getServices();     
                            
        // Here 2032 applies only when the count is strictly greater than the maximum, while
        // canAddService refuses when the count reaches it. Fourteen services with a maximum of 14
        // are consistent, but a fifteenth cannot be added.
        if (services.length > getMaxServices())
        {
            errorCode = 2032;
            log.error("isConsistent: "
                + "Too many services within the voucher. Return code "
                    + errorCode);    
                
            return errorCode;
        }
        
        for (int i = 0; i < services.length; i++)
        {
            errorCode  = services[i].getLogic().isConsistent(
                services[i]); 

            if (errorCode != 0)
            {
                break;
            }
        }        
        
        return errorCode;        
    }

    /**
     * see if a specified Clinic Code value is OK.
     *
     * @param  medicalEvent    a reference to the BOM object for this medicalEvent
     * @param  value        the value to be validated
     * @param  statusResponse  details of the result of this operation.
     * @return              true if the value is valid; else false
     */    
    public boolean isValidClinicCode(
        MedicalEventDetails medicalEvent, 
        String value, 
        StatusResponseDetails statusResponse)
    {
        // ------------------------
        // default return status
        // ------------------------        
        statusResponse.setCode(0);        
        
        if (value == null || value.length() == 0)
        {
            return true;
        }        
        
        // hasPatternStart is given a start of 1 and the pattern "XXXX"; only what it returns
        // decides the 9201 code.
        if (!StringUtil.hasPatternStart("XXXX",1,value))
        {
            statusResponse.setCode(9201);
            
            log.error("isValidClinicCode:" 
                + "Clinic Code format invalid (='" 
                    + value 
                        + "'). Return code "
                            + statusResponse.getCode());            
        }
        else
        {
            statusResponse.setCode(0);
        }
        
        return statusResponse.getCode() == 0;
    }  
    
    /**
     * see if a specified Distance value is OK.
     *
     * @param  medicalEvent    a reference to the BOM object for this medicalEvent
     * @param  value        the value to be validated
     * @param  statusResponse  details of the result of this operation.
     * @return              true if the value is valid; else false
     */    
    public boolean isValidDistanceKms(
        MedicalEventDetails medicalEvent, 
        String value, 
        StatusResponseDetails statusResponse)
    {
        // ------------------------
        // default return status
        // ------------------------        
        statusResponse.setCode(0);        
        
        if (value == null || value.length() == 0)
        {
            return true;
        }        
        
        if (!StringUtil.hasPatternStart("NNN",1,value))
        {
            statusResponse.setCode(9201);
            
            log.error("isValidDistanceKms:" 
                + "Distance Kms format invalid (='" 
                    + value 
                        + "'). Return code "
                            + statusResponse.getCode());            
        }
        else
        {
            statusResponse.setCode(0);
        }
        
        return statusResponse.getCode() == 0;
    }     
    
    /**
     * see if a specified follow up date value is OK.
     *
     * @param  medicalEvent    a reference to the BOM object for this medicalEvent
     * @param  followUpDate        the value to be validated
     * @param  statusResponse  details of the result of this operation.
     * @return              true if the value is valid; else false
     */    
    public boolean isValidFollowUpDate(
        MedicalEventDetails medicalEvent, 
        String followUpDate, 
        StatusResponseDetails statusResponse)
    {
        // ------------------------
        // default return status
        // ------------------------        
        statusResponse.setCode(0);        
        
        if (followUpDate == null || followUpDate.length() == 0)
        {
            return true;
        }        
        
        // The date must be exactly eight digits in ddmmccyy order and a real date. A real date
        // that is today or earlier gets 9206 instead of 9201.
        if (!StringUtil.hasPattern("NNNNNNNN",followUpDate))
        {
            statusResponse.setCode(9201);
            
            log.error("isValidFollowUpDate:" 
                + "Follow up date format invalid (='" 
                    + followUpDate 
                        + "'). Return code "
                            + statusResponse.getCode());            
        }
        else
        {
            if (!DateTimeLogic.isValidDDMMCCYYDate(followUpDate))
            {
                statusResponse.setCode(9201);
                
                log.error("isValidFollowUpDate:" 
                    + "Follow up date format invalid (='" 
                        + followUpDate 
                            + "'). Return code "
                                + statusResponse.getCode());                
                
            }
            else 
            {               
                // the follow up date must lie in the future
                if (!DateTimeLogic.isDateInFuture(followUpDate))
                {
                    statusResponse.setCode(9206);
                    
                    log.error("isValidFollowUpDate:" 
                        + "Follow up date format invalid (='" 
                            + followUpDate 
                                + "'). Return code "
                                    + statusResponse.getCode());                        
                }
                else
                {
                    statusResponse.setCode(0);
                }
            }
        }
        
        return statusResponse.getCode() == 0;
    }
    
    /**
     * see if a specified value is OK.
     *
     * @param  bomObject    a reference to the BOM object for this medicalEvent
     * @param  keyValue     the value to be validated
     * @return              true if the value is valid; else false
     */
    @Override
    public boolean isValidPrimaryKey(BaseDetails bomObject, Object keyValue)
    {
        // A key that is not a String, or an object that is not a medical event, is rejected
        // without any status code. A scratch StatusResponseDetails is used, so its code is
        // discarded.
        return (bomObject instanceof MedicalEventDetails) 
        && (keyValue instanceof String) 
            ? isValidId((MedicalEventDetails) bomObject, 
                (String) keyValue, 
                    new StatusResponseDetails()) 
                        : false;
    }  
    
    /**
     * see if a specified ID value is OK.
     *
     * @param  medicalEvent    a reference to the BOM object for this medicalEvent
     * @param  keyValue     the value to be validated
     * @param  statusResponse  details of the result of this operation.
     * @return              true if the value is valid; else false
     */    
    public boolean isValidId(
        MedicalEventDetails medicalEvent, 
        String keyValue, 
        StatusResponseDetails statusResponse)
    {
        //key is two digits with a value from 01 to 99
        if (!StringUtil.hasPattern("NN",keyValue))
        {
            statusResponse.setCode(9201);
            
            log.error("isValidId:" 
                + "Medical Event Id format invalid (='" 
                    + keyValue 
                        + "'). Return code "
                            + statusResponse.getCode());            
        }
        else
        {
            
            // "00" passes the two-digit pattern but parses to 0, which gives 9202. The upper bound
            // of 99 cannot be exceeded by two digits.
            int keyInt = StringUtil.parseInt(keyValue,-1);
            
            if (keyInt <= 0 || keyInt > 99)
            {
                statusResponse.setCode(9202);
                
                log.error("isValidId:" 
                    + "Medical Event Id format invalid (='" 
                        + keyValue 
                            + "'). Return code "
                                + statusResponse.getCode());                
            }
            else
            {
                statusResponse.setCode(0);
            }
        }
        
        return statusResponse.getCode() == 0;
    }  
    
    /**
     * see if a specified Medical Event Date value is OK.
     *
     * @param  medicalEvent    a reference to the BOM object for this medicalEvent
     * @param  value        the value to be validated
     * @param  statusResponse  details of the result of this operation.
     * @return              true if the value is valid; else false
     */    
    public boolean isValidMedicalEventDate(
        MedicalEventDetails medicalEvent, 
        String value, 
        StatusResponseDetails statusResponse)
    {
        // ------------------------
        // default return status
        // ------------------------        
        statusResponse.setCode(0);        
        
        if (value == null || value.length() == 0)
        {
            return true;
        }        
        
        if (!StringUtil.hasPattern("NNNNNNNN",value))
        {
            statusResponse.setCode(9201);
            
            log.error("isValidMedicalEventDate:" 
                + "Medical Event Date format invalid (='" 
                    + value 
                        + "'). Return code "
                            + statusResponse.getCode());            
        }
        else
        {
            if (!DateTimeLogic.isValidDDMMCCYYDate(value))
            {
                statusResponse.setCode(9201);
                
                log.error("isValidMedicalEventDate:" 
                    + "Medical Event Date format invalid (='" 
                        + value 
                            + "'). Return code "
                                + statusResponse.getCode());                
            }
            else if (DateTimeLogic.isDateInFuture(value))
            {
                statusResponse.setCode(9204);
                
                log.error("isValidMedicalEventDate:" 
                    + "Medical Event Date in the future (='" 
                        + value 
                            + "'). Return code "
                                + statusResponse.getCode());                
            }
            else 
            {
                boolean isOK = false;
                
                try
                {
                    // The value is trimmed only for the two-year test. An exception from that test
                    // gives 9202 and returns false at once.
                    isOK = DateTimeLogic.isDateBeforeYear(value.trim(), -2);
                    
                    if (isOK)
                    {                
                        statusResponse.setCode(9210);
                        
                        log.error("isValidMedicalEventDate:" 
                            + "Medical Event Date greater than 2 years " + 
                                "in the past (='" 
                                    + value 
                                        + "'). Return code "
                                            + statusResponse.getCode());                        
                    }
                }
                catch (Exception ee)
                {
                    statusResponse.setCode(9202);
                    
                    log.error("isValidMedicalEventDate:" 
                        + "Medical Event Date format invalid (='"                           
                            + value 
                                + "'). Return code "
                                    + statusResponse.getCode());                    
                    return false;
                }

                // The code is reset to 0 only when the date is not older than two years. Otherwise
                // the 9210 set above is kept.
                if (!isOK)
                {
                    statusResponse.setCode(0);
                }
            }
        }
        
        return statusResponse.getCode() == 0;
    }    
    
    /**
     * see if a specified Medical Event Time value is OK.
     *
     * @param  medicalEvent    a reference to the BOM object for this medicalEvent
     * @param  value        the value to be validated
     * @param  statusResponse  details of the result of this operation.
     * @return              true if the value is valid; else false
     */    
    public boolean isValidMedicalEventTime(
        MedicalEventDetails medicalEvent, 
        String value, 
        StatusResponseDetails statusResponse)
    {
        // ------------------------
        // default return status
        // ------------------------        
        statusResponse.setCode(0);        
        
        if (value == null || value.length() == 0)
        {
            return true;
        }        
        
        // Four digits form the HHMM time. "2561" passes the pattern but fails isValidHHMMTime,
        // giving 9202.
        if (!StringUtil.hasPattern("NNNN",value))
        {
            statusResponse.setCode(9201);
            
            log.error("isValidMedicalEventTime:" 
                + "Medical Event Time format invalid (='" 
                    + value 
                        + "'). Return code "
                            + statusResponse.getCode());            
        }
        else
        {
            if (!DateTimeLogic.isValidHHMMTime(value))
            {
                statusResponse.setCode(9202);
                
                log.error("isValidMedicalEventTime:" 
                    + "Medical Event Time format invalid (='" 
                        + value 
                            + "'). Return code "
                                + statusResponse.getCode());                
            }  
            else
            {
                statusResponse.setCode(0);
            }
        }
        
        return statusResponse.getCode() == 0;
    }   
    
    /**
     * see if a specified Referral Override Type value is OK.
     *
     * @param  medicalEvent    a reference to the BOM object for this medicalEvent
     * @param  value        the value to be validated
     * @param  statusResponse  details of the result of this operation.
     * @return              true if the value is valid; else false
     */    
    public boolean isValidReferralOverrideType(
        MedicalEventDetails medicalEvent, 
        String value, 
        StatusResponseDetails statusResponse)
    {
        // ------------------------
        // default return status
        // ------------------------        
        statusResponse.setCode(0);        
        
        if (value == null || value.length() == 0)
        {
            return true;
        }       

        // The value is trimmed and upper-cased before the code lookup, the same way
        // setReferralOverrideType stores it.
        String upperCaseValue = value.trim().toUpperCase();
        
        if (!ReferralOverrideCodes.isValidCode(upperCaseValue))
        {
            statusResponse.setCode(9202);
            
            log.error("isValidReferralOverrideType:" 
                + "Referral Override Type format invalid (='" 
                    + upperCaseValue 
                        + "'). Return code "
                            + statusResponse.getCode());            
        }
        else
        {
            statusResponse.setCode(0);
        }
        
        return statusResponse.getCode() == 0;
    }        
    
    /**
     * see if a specified Referral value is OK.
     *
     * @param  medicalEvent    a reference to the BOM object for this medicalEvent
     * @param  value        the value to be validated
     * @param  statusResponse  details of the result of this operation.
     * @return              always true
     */    
    public boolean isValidReferral(
        MedicalEventDetails medicalEvent, 
       ReferralDetails value, 
        StatusResponseDetails statusResponse)
    {
        // A null referral returns true without resetting the status, so any earlier code in
        // statusResponse stays, unlike the other validators.
        if (value == null)
        {
            return true;
        }
       
        // the referral itself is not checked here
        
        statusResponse.setCode(0);
        
        return true;
    }            
    
    /**
     * see if a specified Request value is OK.
     *
     * @param  medicalEvent    a reference to the BOM object for this medicalEvent
     * @param  value        the value to be validated
     * @param  statusResponse  details of the result of this operation.
     * @return              always true
     */    
    public boolean isValidRequest(
        MedicalEventDetails medicalEvent, 
        RequestDetails value,
        StatusResponseDetails statusResponse)
    {
        // A null request returns true without resetting the status, so any earlier code in
        // statusResponse stays.
        if (value == null)
        {
            return true;
        }
        
        // the request itself is not checked here
        
        statusResponse.setCode(0);
        
        return true;
    }    
    
    /**
     * see if a specified Submission Authority Indicator is OK.
     *
     * @param  medicalEvent    a reference to the BOM object for this medicalEvent
     * @param  value        the value to be validated
     * @param  statusResponse  details of the result of this operation.
     * @return              true if the value is valid; else false
     */    
    public boolean isValidSubmissionAuthorityInd(
        MedicalEventDetails medicalEvent, 
        String value, 
        StatusResponseDetails statusResponse)
    {
        // ------------------------
        // default return status
        // ------------------------        
        statusResponse.setCode(0);        
        
        if (value == null || value.length() == 0)
        {
            return true;
        }        
        
        // Unlike the referral override type, the indicator is passed on without trimming or
        // upper-casing.
        if (!IndicatorCodes.isValidCode(value))
        {
            statusResponse.setCode(9202);
            
            log.error("isValidSubmissionAuthorityInd:" 
                + "Submission Authority Indicator format invalid (='" 
                    + value 
                    + "'). Return code "
                        + statusResponse.getCode());            
        }
        else
        {
            statusResponse.setCode(0);
        }
        
        return statusResponse.getCode() == 0;
    }    
}
