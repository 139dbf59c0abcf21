/*
 * Writes a DVA medical event out as SAX events to the wrapped handler, using the element and
 * attribute names that DvaTransmissionParser reads back. Shared output, such as Medicare person
 * attributes, addresses, providers, referrals and requests, comes from inherited methods. This
 * class adds the DVA patient fields and the DVA medical-event attributes. One AttributesImpl is
 * filled, passed to startElement, and cleared before the next element is built.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ReferralDetails;
import au.gov.welberel.mecpms.bom.claim.RequestDetails;
import au.gov.welberel.mecpms.bom.dva.DvaMedicalEventDetails;
import au.gov.welberel.mecpms.bom.support.AddressDetails;
import au.gov.welberel.mecpms.bom.support.PersonDetails;

import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

public class DvaTransmissionVisitor extends DefaultTransmissionVisitor {

  public DvaTransmissionVisitor(DefaultHandler handler) {
    super(handler);
  }

  /**
   * Adds the Medicare person attributes, then pmsReference and fileNum only when they are non-null
   * and non-empty, so an empty value produces no attribute at all rather than an empty one.
   */
  public void populatePatientAttributes(PersonDetails  patient,
                                        AttributesImpl attrs) {
    populateMcPersonAttributes(patient, attrs,true);

    String pmsPatientReference = patient
        .getPmsPatientReference();
    if (null != pmsPatientReference &&
        pmsPatientReference.length() > 0)
      attrs.addAttribute(null, null,
	  "pmsReference",
          null, pmsPatientReference);
    
    String fileNum = patient.getFileNum();
    if(null != fileNum && fileNum.length() > 0)
    	attrs.addAttribute(null, null, 
    		"fileNum",
    		null, fileNum);
  }

  /**
   * The two flags let the caller emit the MedicalEvent start tag with its attributes, the patient
   * and provider block, or both. The closing MedicalEvent tag is written at the end of the patient
   * block.
   */
  public void visitMedicalEvent(MedicalEventDetails medicalEvent,
                                boolean withEvent, 
                                boolean withPatient)
      throws Exception {
    AttributesImpl attrs = new AttributesImpl();
    // The cast requires a DvaMedicalEventDetails; any other MedicalEventDetails fails here, before
    // anything is written to the handler.
    DvaMedicalEventDetails dvaMedicalEventDetails =
        (DvaMedicalEventDetails) medicalEvent;

    if (withEvent) {
      // Id, date, time, referral override type and submission authority indicator are added
      // without checks, so null values enter the attribute list as they are. The three optional
      // fields below are left out when null or empty.
      attrs.addAttribute(null, null,
          "id",
          null, dvaMedicalEventDetails.getId());

      attrs.addAttribute(null, null,
          "medicalEventDate",
          null,
          dvaMedicalEventDetails.getMedicalEventDate());

      attrs.addAttribute(null, null,
          "medicalEventTime",
          null,
          dvaMedicalEventDetails
              .getMedicalEventTime());

      attrs.addAttribute(null, null,
          "referralOverrideType",
          null,
          dvaMedicalEventDetails
              .getReferralOverrideType());

      attrs.addAttribute(null, null,
          "submissionAuthorityInd",
          null,
          dvaMedicalEventDetails
              .getSubmissionAuthorityInd());

      String clinicCode = 
          dvaMedicalEventDetails.getClinicCode();
      if (null != clinicCode && clinicCode.length()>0) {
	  attrs.addAttribute(null, null,
		  "clinicCode",
	          null,
	          clinicCode);
      }

      String followUpDate =
          dvaMedicalEventDetails.getFollowUpDate();
      if (null != followUpDate && followUpDate.length()>0) {
	  attrs.addAttribute(null, null,
		  "followUpDate",
	          null,
	          followUpDate);
      }

      String distanceKms = 
          dvaMedicalEventDetails.getDistanceKms();
      if (null != distanceKms && distanceKms.length()>0) {
	  attrs.addAttribute(null, null,
		  "distanceKms",
	          null,
	          distanceKms);
      }

      getHandler()
          .startElement(null, null, 
                        "MedicalEvent",
                        attrs);

      // The list is cleared so the DvaPatient element does not inherit the medical-event
      // attributes from the shared list.
      attrs.clear();
    }

    if (withPatient) {
      PersonDetails dvaPatient = 
          dvaMedicalEventDetails.
          getPatient();
      populatePatientAttributes(dvaPatient,
	  attrs);

      getHandler().startElement(null,
                                null,
                                "DvaPatient",
                                attrs);
      attrs.clear();

      // Address is written as an empty element nested inside DvaPatient, and only when a
      // residential address exists.
      AddressDetails address = 
        dvaPatient.getResidentialAddress();
      if (null != address) {
        populateAddressAttributes(address,
	    attrs);

	getHandler().startElement
	    (null, null, 
	        "Address", 
	        attrs);

        getHandler().endElement(null, null,
                                "Address");
      }

      getHandler().endElement(null, null,
                              "DvaPatient");

      // The remaining child elements follow the patient in this order: service provider always,
      // then payee provider, referral and request only when present.
      generateServiceProvider(dvaMedicalEventDetails.
          getServiceProvider());

      if(null != dvaMedicalEventDetails.getPayeeProvider())
        generatePayeeProvide(dvaMedicalEventDetails.getPayeeProvider());

      ReferralDetails referral =
          dvaMedicalEventDetails.getReferral();
      if (null != referral)
        generateReferral(referral);

      RequestDetails request =
          dvaMedicalEventDetails.getRequest();
      if (null != request)
        generateRequest(request);

      getHandler().endElement(null, null, 
	  "MedicalEvent");
    }
  }

}
