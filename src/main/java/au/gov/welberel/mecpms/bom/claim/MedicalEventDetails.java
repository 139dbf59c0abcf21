package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.bom.support.PersonDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.utility.Visitor;

import java.util.Vector;

/**
 * A Medical Event is some set of services which typically are performed 
 * together for a patient, for example a set of clinical tests and a
 * consultation. In addition to one or more services, a medical event 
 * has attributes of a patient, a payee provider, a servicing provider,
 * an optional referral and an optional request.
 */
public class MedicalEventDetails 
    extends BaseDetails
    implements VisitableObject, Cloneable
{
    //-1;Primary key for Medical Event.
    private String m_medicalEventId                = "";    
    //-1;Date of Medical Event.
    private String m_medicalEventDate              = "";    
    //-1;Time of Medical Event.
    private String m_medicalEventTime              = "";    
    //-1;Authorisation Given Y/N
    private String m_submissionAuthorityInd        = "";
    //-1;Override type entered for the referral or request status              
     private String m_referralOverideType           = "N";   
    //-1;clinic code                        
    private String m_clinicCode                    = "";    
    //-1;Due date of first follow up consultation                        
    private String m_followUpDate                  = null;
    //-1;List (a Vector) containing the Service objects of this medical event.
    private Vector m_services                      = new Vector();
    //-1;Details of the patient receiving services.
    private PersonDetails m_patient           = null;  
    //-1;Details of the provider to whom payment should be made.
    private ProviderDetails m_payeeProvider         = null;
    //-1;Details of the provider giving services.
    private ProviderDetails m_serviceProvider       = null;
    //-1;Details of the referral, if any.
    private ReferralDetails m_referral             = null;    
    //-1;Details of the request, if any.
    private RequestDetails m_request               = null;
    //-1;status code of assessment
    private String m_assessmentStatus              =  "";                            
    //-1;Errors returned if assessment process fails
    private AssessmentErrorDetails m_assessmentError = null;	
    
    /**
     * Constructor
     */	
    public MedicalEventDetails()
    {
        super();
        return;
    }
    
    /**
     * Constructor
     *
     * @param  logic  the BOM Logic
     */
    public MedicalEventDetails(
        MedicalEventLogic logic)
    {
        super(logic);
        return;
    }
    
    /**
     * add a service to this medical event
     *
     * @param  service   the service to be added
     */
    public void addService(
        ServiceDetails service)
    {
        // The service's parent is set after it is added. Adding the same service twice puts it in
        // the list twice, because Vector allows duplicates.
        m_services.add(service);
        service.setParent(this);        
        return;
    }
    
    /**
     * a deep-copy clone.
     *
     * @return          the cloned object
     */
    @Override
    public Object clone()
    {
        // Shallow copies (the service Vector, patient, providers, referral and request) come
        // first, then each reference field that needs its own copy is replaced. Assessment status
        // and error stay shared with the source.
        MedicalEventDetails clonedObject = 
            (MedicalEventDetails) super.clone();
        
        // Each service is copied as well, and each copy names the clone as its parent.
        clonedObject.m_services = 
            m_services == null ? null : new Vector(m_services.size());
        for (int i = 0; m_services != null && i < m_services.size(); ++i)
        {
            ServiceDetails service = (ServiceDetails) m_services.get(i);
            if (service != null)
            {
                service = (ServiceDetails) service.clone();
                service.setParent(clonedObject);
            }
            clonedObject.m_services.add(service);
        }
        
        clonedObject.m_patient = 
            m_patient == null ? null
                : (PersonDetails) m_patient.clone();

        clonedObject.m_payeeProvider = 
            m_payeeProvider == null ? null
                : (ProviderDetails) m_payeeProvider.clone();

        clonedObject.m_serviceProvider = 
            m_serviceProvider == null ? null
                : (ProviderDetails) m_serviceProvider.clone();
        
        clonedObject.m_referral = 
            m_referral == null ? null
                : (ReferralDetails) m_referral.clone();
        
        clonedObject.m_request = 
            m_request == null ? null
                : (RequestDetails) m_request.clone();

        return clonedObject;
    }
    
    /**
     * implementation following generated-equals pattern.
     *
     * @param  other_   the other object
     * @return          if OK returns true else false
     */
    @Override
    public boolean equals(Object other_)
    {
        boolean result = true;
        MedicalEventDetails other;

        if (other_ == this)
        {
            result = true;
        }
        else if (other_ == null)
        {
            return false;
        }
        else
        {
            if (!(other_ instanceof MedicalEventDetails))
            {
                result = false;
            }
            else
            {
                other = (MedicalEventDetails) other_;

                // This reference test is a fast path. Two different String objects with equal text
                // still reach equals() below, and two equal references leave result true.
                if (m_medicalEventId != other.m_medicalEventId)
                {
                    // This branch is reached only when this id is null and the other id is not.
                    // The setters store "" rather than null, so it matters only after direct field
                    // changes.
                    if (m_medicalEventId == null)
                    {
                        result = false;
                    }
                    else
                    {
                        // Only the medical event id is compared. Two events with the same id but
                        // different dates, services or patients count as equal, which matches
                        // hashCode.
                        result = m_medicalEventId.equals(other.m_medicalEventId);
                    }
                }
            }
        }

        return result;
    }
    
    /**
     * get the clinic code.
     *
     * @return         the clinic code.
     */    
    public String getClinicCode()
    {
        return m_clinicCode;
    }
    
    /**
     * get the date this first follow up consultation is due
     *
     * @return         followUpDate as a ddmmccyy string.
     */    
    public String getFollowUpDate()
    {
        return m_followUpDate;
    }
    
    
    /**
     * get the primary key value associated with this bom object.
     *
     * @return the primary key value.
     */
    public String getId()
    {
        return m_medicalEventId;
    }
    
    /**
     * get the BOM Logic for this BOM object.
     *
     * @return         the BOM Logic reference.
     */
    public MedicalEventLogic getLogic()
    {
        return (MedicalEventLogic)getRawLogic();
    }
    
    /**
     * get the Date of Medical Event.
     *
     * @return         the Date of Medical Event.
     */    
    public String getMedicalEventDate()
    {
        return m_medicalEventDate;
    }
    
    /**
        * get the Time of Medical Event.
     *
     * @return         the Time of Medical Event.
     */    
    public String getMedicalEventTime()
    {
        return m_medicalEventTime;
    }   
    
    /**
     * get the Details of the patient receiving services.
     *
     * @return         the Details of the patient receiving services.
     */    
    public PersonDetails getPatient()
    {
        return m_patient;
    }
    
    /**
     * get the Details of the provider to whom payment should be made.
     *
     * @return the Details of the provider to whom payment should be made.
     */
    public ProviderDetails getPayeeProvider()
    {
        return m_payeeProvider; 
    }    
    
    /**
     * Get the primary key ordinal value associated with this bom object.
     *
     * @return         The primary key value.
     */
    @Override
    public Object getPrimaryKey()
    {
        return getId(); 
    }
    
    /**
     * Get the Details of the referral, if any.
     *
     * @return the Details of the referral, if any.
     */
    public ReferralDetails getReferral()
    {
        return m_referral;
    }    
    
    /**
     * get the override type entered for the referral or request status.
     *
     * @return the override type entered for the referral or request status.
     */
    public String getReferralOverrideType()
    {
        return m_referralOverideType;
    }    
    
    /**
     * get the Details of the request, if any.
     *
     * @return  the Details of the request, if any.
     */
    public RequestDetails getRequest()
    {
        return m_request;
    }        
        
    /**
     * get's the ServiceDetails for a Medical Event matching a given ID.
     *
     * @param  id     the service ID
     * @return ServiceDetails for the service with the given ID; null if there's no match.
     */
    public ServiceDetails getService(
        String id)
    {
        ServiceDetails result = null;
        ServiceDetails service;
        
        for (int i = 0; i < m_services.size(); ++i)
        {
            service = (ServiceDetails) m_services.get(i);
         
            // The loop skips null entries, but it throws if a non-null service has a null id. The
            // first match wins when ids repeat, and a null id argument never matches.
            if (service != null && service.getId().equals(id))
            {
                result = service;
                break;
            }
        }

        return result;
    }
    
    /**
     * get the Details of the provider giving services.
     *
     * @return the Details of the provider giving services.
     */
    public ProviderDetails getServiceProvider()
    {
        return m_serviceProvider;
    }        
    
    /**
     * Get the number of services in the medical event
     *
     * @return the number of services in the medical event
     */
    public int getServiceQuantity()
    {
        return m_services.size();
    }
    
    /**
     * get the Service objects of this medical event.
     *
     * @return an array containing the Service objects 
     * of this medical event.
     */
    public ServiceDetails[] getServices()
    {
        // This returns a new array each call, so changing the array does not change the event's
        // service list. The ServiceDetails elements themselves are shared.
        return (ServiceDetails[]) 
            m_services.toArray(new ServiceDetails[m_services.size()]);
    }            
    
    /**
     * get the Authorisation Given Y/N.
     *
     * @return         the Authorisation Given Y/N
     */    
    public String getSubmissionAuthorityInd()
    {
        return m_submissionAuthorityInd;
    }
    
    /**
     * over-ride hashCode for equality tests.
     *
     * @return  hashCode  the hashcode
     */
    @Override
    public int hashCode()
    {
        // This hashes on the id alone so it stays consistent with equals. A null id hashes to 0.
        return m_medicalEventId == null ? 
            0 : m_medicalEventId.hashCode();
    }
    
    /**
     * utility to detach a medical event from its parent.
     *
     * @return true if the detachment was OK, else false
     */
    @Override
    public boolean removeFromParent()
    {
        boolean flag = false;

        if (getParent() != null)
        {
            // The parent is cast to ClaimDetails without a check, so any other parent type throws
            // ClassCastException. The parent link is cleared only when the claim reports it
            // removed the event.
            flag = ((ClaimDetails) getParent()).
                removeMedicalEvent(this);
            
            if (flag)
            {
                setParent(null);
            }
        }
        
        return flag;
    }
    
    /** 
     * remove a specified service from the list of services associated 
     * with this medical service.
     *
     * @param  service  the to be removed
     * @return true if the removal operation succeeds; false otherwise
     */
    public boolean removeService(
        ServiceDetails service)
    {
        // This does not clear the removed service's parent, unlike removeFromParent, which clears
        // the parent on success.
        return m_services.remove(service);       
    }
        

    /**
     * set the clinic code 
     *
     * @param         the clinic code as a XXXX string.
     */
    public void setClinicCode(
        String clinicCode)
    {
        if (clinicCode == null)
        {
            m_clinicCode = "";            
        }
        else
        {
            m_clinicCode = clinicCode;
        }        
        return;
    }        
    
    /**
     * set the date this first follow up consultation is due
     *
     * @param        followUpDate as a ddmmccyy string.
     */
    public void setFollowUpDate(
        String followUpDate)
    {
        // The follow-up date is the only date field that keeps null rather than turning it into
        // "". Both branches store the argument unchanged.
        m_followUpDate = (followUpDate == null) ? null : followUpDate;         
        return;
    }    
    
    /**
     * set this bom object's primary key 
     *
     * @param id the ID value to set
     */
    public void setId(
        String id)
    {
        // A null id is stored as "", so getId and hashCode never see null through this setter.
        if (id == null)
       {
            m_medicalEventId = "";            
        }
        else
        {
            m_medicalEventId = id;
        }

        return;
    }
    
    /**
     * set this object's BOM Logic.
     *
     * @param logic  the BOM Logic to be set.
     */
    public void setLogic(
        MedicalEventLogic logic)
    {
        ServiceDetails service;
        ServiceLogic serviceLogic;

        setRawLogic(logic);
        
        // The logic argument must not be null. A null logic fails here after setRawLogic has
        // already stored it.
        serviceLogic = logic.getServiceLogic();
        
        for (int i = 0; i < m_services.size(); ++i)        
        {
            service = (ServiceDetails) m_services.get(i);
            
            if (service != null)
            {
                // If the logic has no service template, serviceLogic is null, and that null is
                // passed on to every service.
                service.setLogic(serviceLogic);
            }
        }

        // push the logic down to any subs
        
        if (m_patient != null)
        {
            m_patient.setLogic(logic.getPatientLogic() );
        }
        if (m_serviceProvider != null)
        {
            m_serviceProvider.setLogic(logic.getServiceProviderLogic());
        }
        if (m_payeeProvider != null)
        {
            m_payeeProvider.setLogic(logic.getPayeeProviderLogic());
        }       
        return;
    }    
    
    /**
     * set the Date of Medical Event.
     *
     * @param         the Date of Medical Event.
     */    
    public void setMedicalEventDate(
        String medicalEventDate)
    {
        if (medicalEventDate == null)
        {
            m_medicalEventDate = "";            
        }
        else
            m_medicalEventDate = medicalEventDate;
        return;
    }
    
    /**
     * set the Time of Medical Event.
     *
     * @param        the Time of Medical Event.
     */    
    public void setMedicalEventTime(
        String medicalEventTime)
    {
        if (medicalEventTime == null)
        {
            m_medicalEventTime = "";            
        }
        else
            m_medicalEventTime = medicalEventTime;
        return;
    }    
    
    /**
     * set the Details of the patient receiving services.
     *
     * @param patient   the Details of the patient receiving services.
     */
    public void setPatient(
        PersonDetails patient)
    {
        m_patient = patient;
        return;
    }

    /**
     * set the Details of the provider to whom payment should be made.
     *
     * @param payeeProvider the Details of the provider to whom payment should be made.
     */
    public void setPayeeProvider(
        ProviderDetails payeeProvider)
    {
        m_payeeProvider = payeeProvider;
        return;        
    }        

    /**
     * Set the primary key value associated with this bom object.
     *
     * @param key       The primary key value.
     */
    @Override
    public void setPrimaryKey(Object key)
    {
        // A null key throws NullPointerException from toString(), before setId can turn null into
        // "".
        setId(key instanceof String ? 
            (String) key : key.toString());
        
        return;
    }    
    
    /**
     * set the Details of the referral, if any.
     *
     * @param  referral  Details of the referral, if any.
     */    
    public void setReferral(
        ReferralDetails referral)
    {
        m_referral = referral;
        return;
    }    
    
    /**
     * set the override type entered for the referral or request status.
     *
     * @param overrideType  the override type entered for the referral or request status.
     */    
    public void setReferralOverrideType(
        String overrideType)
    {
        // Unlike the other string setters, this one trims the value and upper-cases it. A null
        // argument gives "", not the field's initial "N".
        m_referralOverideType = overrideType == null ? "" 
            : overrideType.trim().toUpperCase();
        
        return;        
    }
        
    /**
     * set the Details of the request, if any.
     *
     * @param  request  the Details of the request, if any
     */
    public void setRequest(
        RequestDetails request)
    {
        m_request = request;
        return;
    }
    
    /**
     * set the Details of the provider giving services.
     *
     * @param serviceProvider  the Details of the provider giving services.
     */
    public void setServiceProvider(
        ProviderDetails serviceProvider)
    {
        m_serviceProvider = serviceProvider;
        return;  
    }
    
     /**
     * Set the status of the assessment
     *@param status code of assessment
     */
    public void setAssessmentStatus(
	String status)
    {
        m_assessmentStatus = status;
        return;
    }        
    
    /*
     * Gets the status code of the assessment.
     *@Return    The status code of the assessment.
     */
    public String getAssessmentStatus()
    {
        return m_assessmentStatus;
    }        
    
    /**
     * Set the Assessment details that show reasons why assessment process failed
     *@param AssessmentErrorDetails the details of the error
     */
    public void setAssessmentError(
	AssessmentErrorDetails ed)
    {
        m_assessmentError = ed;
        return;
    }
    
    /*
     * Return the AssessmentErrorDetails
     * @return the AssessmentErrorDetails
     */
    public AssessmentErrorDetails getAssessmentError()
    {
        return m_assessmentError;
    }

    /**
     * set the authorisation Given Y/N.
     *
     * @param authorisation     Given Y/N.
     */    
    public void setSubmissionAuthorityInd(
        String submissionAuthorityInd)
    {
        if (submissionAuthorityInd == null)
        {
            m_submissionAuthorityInd = "";            
        }
        else
        {
            m_submissionAuthorityInd = submissionAuthorityInd;            
        }
        return;
    }
    
    /**
     * process children (if any) of this element, within the specified ClaimVisitor pattern.
     *
     * @param  visitor   the ClaimVisitor vector
     * @exception Exception if anything goes wrong
     */
    @Override
	public void visitChildren(
        Visitor visitor)
        throws Exception
	{
        for (int i = 0; i < m_services.size(); ++i)
        {
            visitor.visit((ServiceDetails) m_services.get(i));	
        }

        return;        
	}    
    
    /**
     * perform a visit.
     *
     * @param  visitor    the ClaimVisitor vector
     * @param  beginFlag  a flag indicating if this is the beginning
     * @param  endFlag    a flag indicating if this is the end
     * @exception Exception if anything goes wrong
     */
    @Override
	public void visitNode(
        Visitor visitor,
        boolean beginFlag,
        boolean endFlag)
        throws Exception 
    {
        ((ClaimVisitor) visitor).visitMedicalEvent(this, beginFlag, endFlag);
        return;
    }    
}
