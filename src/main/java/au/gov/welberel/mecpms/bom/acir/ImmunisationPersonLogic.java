/*
 * Validates an immunisation patient record and returns 0 or the code of the first rule that fails.
 * isComplete requires a date of birth and a residential address with a locality and a postcode.
 * isConsistent checks the order of the address lines, that a card subnumerate comes with a card
 * number, that a hep B birth dose date is not before the date of birth, and that at least one of
 * four ways of identifying the person is filled in. The isValid methods each check one hep B field
 * and report through a status object as well as returning a boolean.
 */
package au.gov.welberel.mecpms.bom.acir;

import au.gov.welberel.mecpms.bom.claim.MedicarePersonDetails;
import au.gov.welberel.mecpms.bom.claim.MedicarePersonLogic;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.support.AddressDetails;
import au.gov.welberel.mecpms.bom.support.AddressLogic;
import au.gov.welberel.mecpms.bom.support.DateTimeLogic;
import au.gov.welberel.mecpms.bom.support.PersonDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.IndicatorCodes;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ImmunisationPersonLogic extends MedicarePersonLogic {

    public final static String DEFAULT_NAME = "ImmunisationPersonLogic";
    /**
     * This is the cut-off that isValidHepBBirthDoseDate passes to DateTimeLogic.isDateAfter; a
     * dose date that is not after it fails with 9368.
     */
    private int IMM_YEAR = 1995;
    private int IMM_MONTH = 11;
    private int IMM_DAY = 31;

    public ImmunisationPersonLogic() {
    }

    public ImmunisationPersonLogic(AddressLogic residentialAddressLogic,
            AddressLogic postalAddressLogic) {
        super(residentialAddressLogic, postalAddressLogic);
    }

    /**
     * Rules stop at the first failure: date of birth (9345), residential address present (9314),
     * locality (9314), then postcode (9315). Names and the postal address are not checked here.
     */
    public int isComplete(BaseDetails content) {

        PersonDetails details = (PersonDetails) content;

        // dateOfBirth
        if (details.getDateOfBirth() == null ||
                details.getDateOfBirth().trim().length() == 0) {
            final int ret_status = 9345;
            log.error("isCompleteImmunisationPerson; PatientDateOfBirth missing. Return code " + ret_status);
            return ret_status;
        }
        
        // partial address
        if (details.getResidentialAddress() == null) {
            // A missing address object reports the same 9314 as a blank locality, and this check
            // must come first because the locality and postcode checks dereference the address.
            final int ret_status = 9314;
            log.error("isCompleteImmunisationPerson; Address locality missing. Return code " + ret_status);
            return ret_status;
        }
        if (details.getResidentialAddress().getLocality() == null ||
                details.getResidentialAddress().getLocality().trim().length() == 0) {
            final int ret_status = 9314;
            log.error("isCompleteImmunisationPerson; Address locality missing. Return code " + ret_status);
            return ret_status;
        }
        if (details.getResidentialAddress().getPostcode() == null ||
                details.getResidentialAddress().getPostcode().trim().length() == 0) {
            final int ret_status = 9315;
            log.error("isCompleteImmunisationPerson; Address locality missing. Return code " + ret_status);
            return ret_status;
        }

        return 0;
    }

    public int isConsistent(BaseDetails content) {

        // The cast requires an ImmunisationPersonDetails; any other PersonDetails subtype throws
        // ClassCastException.
        ImmunisationPersonDetails details = (ImmunisationPersonDetails) content;
        // This status object is local to the method: codes the identification helpers set on it
        // are never returned, and only 9364 is returned when all the helpers fail.
        StatusResponseDetails statusResp = new StatusResponseDetails();

        // address
        AddressDetails residential = details.getResidentialAddress();
        // A second address line without a first one fails with 9313; a missing address or a blank
        // second line passes.
        if (residential != null &&
                residential.getLineTwo() != null &&
                residential.getLineTwo().trim().length() > 0 &&
                (residential.getLineOne() == null ||
                residential.getLineOne().trim().length() == 0)) {
            final int ret_status = 9313;
            log.error("isConsistentAddressDetails. Address Line one missing. Return code " + ret_status);
            return ret_status;
        }

        // medicareCardNum, medicareReferenceNumber
        if (details.getQuotedMedicareCardSubnumerate() != null &&
                details.getQuotedMedicareCardSubnumerate().trim().length() > 0 &&
                (details.getQuotedMedicareCardNum() == null || details.getQuotedMedicareCardNum().trim().length() == 0)) {
            // A card subnumerate without a card number fails with 9301; the reverse case is left
            // to the identification step below.
            final int ret_status = 9301;
            log.error("isConsistentimm_Person:Patient reference num supplied without medicare card num. Return code " + ret_status);
            return ret_status;
        }

        // DOB, HepBBirthDoseDate
        try {
            // The dose date is compared only when it is present; a blank dose date skips the whole
            // block.
            if (details.getHepBBirthDoseDate() != null &&
                    details.getHepBBirthDoseDate().trim().length() > 0) {
                // The pattern reads day, month and four-digit year, for example "15032020" for 15
                // March 2020. SimpleDateFormat is lenient by default, so an out-of-range day such
                // as 32 rolls into the next month rather than failing.
                SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
                // Both dates are parsed in this one zone, so the before test compares them on the
                // same clock; TimeZone.getTimeZone falls back to GMT for an ID it does not know.
                TimeZone tzAET = TimeZone.getTimeZone("AET");
                sdf.setTimeZone(tzAET);
                // If either date cannot be parsed, the ParseException is caught and ignored, so
                // the check is skipped and validation carries on.
                Date dob = sdf.parse(details.getDateOfBirth());
                // Round-tripping through the formatter's calendar leaves the date of birth
                // unchanged; birthDate equals dob.
                Calendar calendar = sdf.getCalendar();
                calendar.setTime(dob);
                Date birthDate = calendar.getTime();
                // This is parsed with the same formatter and zone as the date of birth so that the
                // two instants are comparable.
                Date hepb = sdf.parse(details.getHepBBirthDoseDate());
                // hep b birth dose date must not be before date of birth
                if (hepb.before(birthDate)) {
                    // Example: a date of birth of "15032020" with a dose date of "14032020"
                    // returns 9368. A dose on the birth day passes, because before is strict.
                    // Unlike the other rules, this one returns without logging.
                    return 9368;
                }
            }
        } catch (ParseException e) {
        }

        // person identification
        if (!isConsistentLastNameFirstName(details, statusResp) &&
                !isConsistentLastNameGender(details, statusResp) &&
                !isConsistentProviderChildId(details, statusResp) &&
                !isConsistentMedicareDetails(details, statusResp)) {
            // Reached only when every helper returns false, and && stops at the first helper that
            // passes. For example, last name "Smith" with a blank first name but gender "F" fails
            // the first helper, passes the second, and leads to a return of 0.
            final int ret_status = 9364;
            log.error("isConsistentimm_Person:Consistent check failed, lack of person details. Return code " + ret_status);
            return ret_status;
        }
        return 0;
    }

    /**
     * Returns false without setting a code when the last name is blank, and false with 9303 when
     * there is a last name but no first name.
     */
    protected boolean isConsistentLastNameFirstName(
            MedicarePersonDetails details,
            StatusResponseDetails status) {

        if (details.getLastName() == null ||
                details.getLastName().trim().length() <= 0) {
            return false;
        }
        if (details.getFirstName() == null || details.getFirstName().trim().length() == 0) {
            status.setCode(9303);
            return false;
        }
        return true;
    }

    /**
     * Works like the name check, but a last name without a gender sets 9346.
     */
    protected boolean isConsistentLastNameGender(
            MedicarePersonDetails details,
            StatusResponseDetails status) {

        if (details.getLastName() == null ||
                details.getLastName().trim().length() <= 0) {
            return false;
        }
        if (details.getGender() == null || details.getGender().trim().length() == 0) {
            status.setCode(9346);
            return false;
        }
        return true;
    }

    /**
     * Needs both a card number and a subnumerate; a blank card number returns false without a
     * code, and a missing subnumerate sets 9302.
     */
    protected boolean isConsistentMedicareDetails(
            MedicarePersonDetails details,
            StatusResponseDetails status) {

        if (details.getQuotedMedicareCardNum() == null ||
                details.getQuotedMedicareCardNum().trim().length() <= 0) {
            return false;
        }
        if (details.getQuotedMedicareCardSubnumerate() == null ||
                details.getQuotedMedicareCardSubnumerate().trim().length() == 0) {
            status.setCode(9302);
            return false;
        }
        return true;
    }

    /**
     * Passes when getPmsPatientReference is non-blank after trimming; otherwise sets 9352.
     */
    protected boolean isConsistentProviderChildId(
            MedicarePersonDetails details,
            StatusResponseDetails status) {

        if (details.getPmsPatientReference() == null ||
                details.getPmsPatientReference().trim().length() == 0) {
            status.setCode(9352);
            return false;
        }
        return true;
    }

    /**
     * Follows the same steps as the medical event date check, in this order: empty passes with 0,
     * then format (9201), calendar validity (9201), not in the future (9204), and after the
     * cut-off (9368). The status is set on every path.
     */
    public boolean isValidHepBBirthDoseDate(ImmunisationPersonDetails det,
            String hepBBirthDoseDate, StatusResponseDetails status) {

        if (hepBBirthDoseDate != null && 0 != hepBBirthDoseDate.length()) {
            if (!StringUtil.hasPattern("NNNNNNNN", hepBBirthDoseDate)) {
                status.setCode(9201);
                return false;
            }
            if (!DateTimeLogic.isValidDDMMCCYYDate(hepBBirthDoseDate)) {
                status.setCode(9201);
                return false;
            }
            if (DateTimeLogic.isDateInFuture(hepBBirthDoseDate)) {
                status.setCode(9204);
                return false;
            }
            if (!DateTimeLogic.isDateAfter(hepBBirthDoseDate, IMM_YEAR, IMM_MONTH, IMM_DAY)) {
                status.setCode(9368);
                return false;
            }
            status.setCode(0);
            return true;
        }

        status.setCode(0);
        return true;
    }

    public boolean isValidHepBBirthDoseInd(
            PersonDetails det,
            String hepBBirthDoseInd,
            StatusResponseDetails status) {

        // Null or empty passes with code 0. A non-empty indicator passes only if
        // IndicatorCodes.isTrue accepts its trimmed value; anything else gives 9201.
        if (hepBBirthDoseInd != null && 0 != hepBBirthDoseInd.length()) {

            if (!IndicatorCodes.isTrue(hepBBirthDoseInd.trim())) {
                status.setCode(9201);
                return false;
            }

            status.setCode(0);
            return true;
        }

        status.setCode(0);
        return true;
    }
}
