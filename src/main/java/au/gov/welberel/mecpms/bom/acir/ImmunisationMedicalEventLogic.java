/*
 * Validates an immunisation medical event and returns an integer status code: 0 when every rule
 * passes, otherwise the code of the first rule that fails. isComplete checks required fields,
 * using constructor flags to decide whether the event date and next due date are required, and
 * passes the patient and each service to their own logic objects. isConsistent checks that the
 * event and follow-up dates are not before the patient's date of birth, then defers to the parent
 * class. isValidMedicalEventDate checks one date string and reports its result through a status
 * object as well as its boolean return.
 */
package au.gov.welberel.mecpms.bom.acir;

import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventLogic;
import au.gov.welberel.mecpms.bom.claim.ProviderLogic;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.support.DateTimeLogic;
import au.gov.welberel.mecpms.bom.support.PersonDetails;
import au.gov.welberel.mecpms.bom.support.PersonLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

public class ImmunisationMedicalEventLogic extends MedicalEventLogic {

    public final static String DEFAULT_NAME = "ImmunisationMedicalEventLogic";
    /**
     * Set once in the constructor and read through getMandatoryNextDueDate; when true, isComplete
     * rejects a null or blank follow-up date with 9350.
     */
    private boolean m_mandatoryNextDueDate;
    /**
     * When true, a null or blank event date fails isComplete with 9349 before any other rule is
     * tried.
     */
    private boolean m_mandatoryImmunisationDate;
    /**
     * With IMM_MONTH and IMM_DAY, this is the cut-off that isValidMedicalEventDate passes to
     * DateTimeLogic.isDateAfter; a date that is not after it fails with 9349.
     */
    private int IMM_YEAR = 1995;
    private int IMM_MONTH = 11;
    private int IMM_DAY = 31;

    public ImmunisationMedicalEventLogic(String name, int minSvc, int maxSvc,
            ServiceDetails prototypeMedicalService, PersonLogic patientLogic,
            ProviderLogic providerLogic, boolean mandatoryServProvider,
            boolean mandatoryPayeeProvider, boolean mandatoryNextDueDate,
            boolean mandatoryImmunisationDate) {

        // The two trailing parent arguments are the same for every immunisation event, while the
        // last two parameters of this constructor are kept only in this class.
        super(name, minSvc, maxSvc, prototypeMedicalService, patientLogic, providerLogic,
                mandatoryServProvider, mandatoryPayeeProvider, true, false);

        m_mandatoryNextDueDate = mandatoryNextDueDate;
        m_mandatoryImmunisationDate = mandatoryImmunisationDate;
    }

    /**
     * Returns a new ImmunisationPersonDetails bound to this event's patient logic;
     * ImmunisationPersonLogic.isConsistent casts its input to this type, so any patient it checks
     * must be one.
     */
    public PersonDetails createPatient() {
        return new ImmunisationPersonDetails(getPatientLogic());
    }

    protected boolean getMandatoryNextDueDate() {
        return m_mandatoryNextDueDate;
    }

    /**
     * Rules run in a fixed order and stop at the first failure: event date, servicing provider,
     * payee provider, patient present, next due date, the patient's own completeness, service
     * count, then each service in array order.
     */
    public int isComplete(BaseDetails content) {

        MedicalEventDetails imrEvent = (MedicalEventDetails) content;

        // immunisation date
        if (m_mandatoryImmunisationDate
                && (imrEvent.getMedicalEventDate() == null || imrEvent
                .getMedicalEventDate().trim().length() == 0)) {
            // The cut-off failure in isValidMedicalEventDate uses the same 9349, so callers cannot
            // tell the two cases apart from the code alone.
            final int ret_status = 9349;
            log.error("isCompleteImmunisationMedicalEvent; ImmunisationDate missing. Return code " + ret_status);
            return ret_status;
        }

        // servicing provider
        if (m_mandatoryServicingProvider
                && (imrEvent.getServiceProvider() == null || imrEvent
                .getServiceProvider().getProviderNum().trim().length() == 0)) {
            // This applies only when the parent's servicing-provider flag is set; a provider whose
            // number is blank after trimming counts as missing.
            final int ret_status = 9305;
            log.error("isCompleteMedicalEvent:" + "Servicing Provider missing. Return code " + ret_status);
            return ret_status;
        }

        // payee provider
        if (m_mandatoryPayeeProvider
                && (imrEvent.getPayeeProvider() == null || imrEvent
                .getPayeeProvider().getProviderNum().trim().length() == 0)) {
            final int ret_status = 9353;
            log.error("isCompleteMedicalEvent:" + "Payee Provider missing. Return code " + ret_status);
            return ret_status;
        }

        // patient
        if (imrEvent.getPatient() == null) {
            // This presence check must stay ahead of the delegated patient check below, which
            // calls methods on the patient.
            final int ret_status = 9364;
            log.error("isCompleteImmunisationMedicalEvent:Patient missing. Return code " + ret_status);
            return ret_status;
        }

        // nextDueDate
        if (getMandatoryNextDueDate()
                && (imrEvent.getFollowUpDate() == null || imrEvent
                .getFollowUpDate().trim().length() == 0)) {
            final int ret_status = 9350;
            log.error("isCompleteImmunisationMedicalEvent; ImmunisationNextDueDate missing. Return code " + ret_status);
            return ret_status;
        }

        // patient (contd)
        int ret_status = imrEvent.getPatient().getLogic().isComplete(imrEvent.getPatient());
        // The patient's own logic object decides whether the patient is complete, and any nonzero
        // code it returns is passed up unchanged.
        if (ret_status != 0) {
            return ret_status;
        }

        // min number services
        ServiceDetails[] services = imrEvent.getServices();
        // With a minimum of 0, as NddTransmissionLogic sets it, this never fails, because an array
        // length cannot be negative.
        if (services.length < getMinServices()) {
            ret_status = 9362;
            log.error("isCompleteMedicalEvent:" + "No services in voucher. Return code " + ret_status);
            return ret_status;
        }

        // services (contd)
        for (int i = 0; i < services.length; i++) {
            // Each service is checked by its own logic, and the first nonzero code ends the loop.
            ret_status = services[i].getLogic().isComplete(services[i]);
            if (ret_status != 0) {
                return ret_status;
            }
        }
        // At this point ret_status holds the patient's 0 if the array is empty, or the last
        // service's 0 otherwise, so a complete event returns 0.
        return ret_status;
    }

    /**
     * With no patient, both date checks are skipped and only the parent's rules apply.
     */
    public int isConsistent(BaseDetails content) {

        MedicalEventDetails imrEvent = (MedicalEventDetails) content;

        // date of birth, immunisation date
        if (imrEvent.getPatient() != null) {
            // The comparison runs only when both the event date and the date of birth are
            // non-blank, so a missing date is left to isComplete.
            if (imrEvent.getMedicalEventDate() != null
                    && imrEvent.getMedicalEventDate().trim().length() > 0
                    && imrEvent.getPatient().getDateOfBirth() != null
                    && imrEvent.getPatient().getDateOfBirth().trim().length() > 0) {
                try {
                    // A negative result from DateTimeLogic.evaluateDates is taken to mean the
                    // event date comes before the date of birth.
                    if (DateTimeLogic.evaluateDates(imrEvent.getMedicalEventDate(),
                            imrEvent.getPatient().getDateOfBirth()) < 0) {
                        final int ret_status = 2054;
                        log.error("isConsistentImmunisationMedicalEventLogic; " + "Immunisation date before DOB. Return code " + ret_status);
                        return ret_status;
                    }
                } catch (Exception e) {
                    // Any exception thrown while comparing is turned into 9202 and is not passed
                    // to the caller.
                    final int ret_status = 9202;
                    log.error("isConsistentImmunisationMedicalEventLogic; Invalid immDate/DateOfBirth. Return code " + ret_status);
                    return ret_status;
                }
            }


            // date of birth, next due date
            if (imrEvent.getFollowUpDate() != null
                    && imrEvent.getFollowUpDate().trim().length() > 0
                    && imrEvent.getPatient().getDateOfBirth() != null
                    && imrEvent.getPatient().getDateOfBirth().trim().length() > 0) {
                try {
                    if (DateTimeLogic.evaluateDates(imrEvent.getFollowUpDate(),
                            imrEvent.getPatient().getDateOfBirth()) < 0) {
                        // The follow-up check returns the same 2054 as the event date check, so
                        // only the log message tells them apart.
                        final int ret_status = 2054;
                        log.error("isConsistentImmunisationMedicalEventLogic; " + "Next Due date before DOB. Return code " + ret_status);
                        return ret_status;
                    }
                } catch (Exception e) {
                    final int ret_status = 9202;
                    log.error("isConsistentImmunisationMedicalEventLogic; Invalid nddDate/DateOfBirth. Return code " + ret_status);
                    return ret_status;
                }
            }
        }
        // Reached only when neither date check fails, so the parent's rules always run after
        // these.
        return super.isConsistent(content);
    }

    /**
     * A null or zero-length date returns true with code 0 and is not checked. Otherwise four rules
     * apply in order, stopping at the first failure: format, calendar validity, not in the future,
     * and after the cut-off. The status code is set on every path, so callers can read it whatever
     * the boolean result.
     */
    public boolean isValidMedicalEventDate(MedicalEventDetails des,
            String medicalEventDate, StatusResponseDetails status) {

        // Only zero length counts as empty here, so a string of spaces goes on to the format
        // checks.
        if (medicalEventDate != null && 0 != medicalEventDate.length()) {
            // Both format failures share 9201, so the code alone does not show which one failed.
            if (!StringUtil.hasPattern("NNNNNNNN", medicalEventDate)) {
                status.setCode(9201);
                return false;
            }
            if (!DateTimeLogic.isValidDDMMCCYYDate(medicalEventDate)) {
                status.setCode(9201);
                return false;
            }
            // Because this comes after the validity checks, 9204 is reported only for a date that
            // has already passed both format checks.
            if (DateTimeLogic.isDateInFuture(medicalEventDate)) {
                status.setCode(9204);
                return false;
            }
            if (!DateTimeLogic.isDateAfter(medicalEventDate, IMM_YEAR, IMM_MONTH, IMM_DAY)) {
                status.setCode(9349);
                return false;
            }
            status.setCode(0);
            return true;
        }
        status.setCode(0);
        return true;
    }
}
