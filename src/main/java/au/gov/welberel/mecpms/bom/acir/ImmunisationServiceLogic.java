/*
 * Validates one immunisation service record. isComplete requires a vaccine code and then a vaccine
 * dose, returning 9356 or 9357 for the first that is blank and 0 otherwise. The isValid methods
 * each check one field string: null or empty is valid with code 0, and any other failure is
 * reported as 9201 or 9202 through the status object alongside the boolean result.
 */
package au.gov.welberel.mecpms.bom.acir;

import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceLogic;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.IndicatorCodes;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

public class ImmunisationServiceLogic extends ServiceLogic {

    public final static String DEFAULT_NAME = "ImmunisationServiceLogic";

    public ImmunisationServiceLogic() {
        // Delegates so that both constructors share the name fallback in the one-argument form.
        this(DEFAULT_NAME);
    }

    public ImmunisationServiceLogic(String name) {
        // A null name falls back to DEFAULT_NAME before it reaches the parent.
        super((name == null ? DEFAULT_NAME : name));
    }

    public int isComplete(BaseDetails content) {

        // The cast means content must be an ImmunisationServiceDetails, not just any
        // ServiceDetails.
        ImmunisationServiceDetails svcDetails = (ImmunisationServiceDetails) content;

        // Stays 0 unless a rule fails, so a service with both fields present returns 0.
        int ret_status = 0;

        // vaccine code
        if (svcDetails.getVaccineCode() == null ||
                svcDetails.getVaccineCode().trim().length() == 0) {
            ret_status = 9356;
            log.error("isCompleteImmunisationService;VaccineCode missing. Return code " + ret_status);
            return ret_status;
        }

        // vaccine dose
        if (svcDetails.getVaccineDose() == null ||
                svcDetails.getVaccineDose().trim().length() == 0) {
            ret_status = 9357;
            log.error("isCompleteImmunisationService;VaccineDose missing. Return code " + ret_status);
            return ret_status;
        }

        return ret_status;
    }

    public boolean isValidBirthDoseInd(
            ServiceDetails det,
            String birthDose,
            StatusResponseDetails status) {

        // Null or empty passes with 0; a present value that IndicatorCodes.isTrue rejects after
        // trimming gives 9201.
        if (birthDose != null && 0 != birthDose.length()) {

            if (!IndicatorCodes.isTrue(birthDose.trim())) {
                status.setCode(9201);
                return false;
            }
            status.setCode(0);
            return true;
        }
        status.setCode(0);
        return true;
    }

    public boolean isValidVaccineBatch(
            ServiceDetails det,
            String vaccineBatch,
            StatusResponseDetails status) {

        if (vaccineBatch != null && 0 != vaccineBatch.length()) {
            // Any non-empty batch must satisfy StringUtil.hasPatternStart with this pattern and a
            // start of 1, or 9201 is set.
            if (!StringUtil.hasPatternStart("XXXXXXXXXXXXXXX", 1, vaccineBatch)) {
                status.setCode(9201);
                return false;
            }
            status.setCode(0);
            return true;
        }
        status.setCode(0);
        return true;
    }

    public boolean isValidVaccineCode(
            ServiceDetails det,
            String vaccineCode,
            StatusResponseDetails status) {

        if (vaccineCode != null && 0 != vaccineCode.length()) {
            // Same rule as the batch check but with a shorter pattern; failure gives 9201.
            if (!StringUtil.hasPatternStart("XXXXXX", 1, vaccineCode)) {
                status.setCode(9201);
                return false;
            }
            status.setCode(0);
            return true;
        }
        status.setCode(0);
        return true;
    }

    public boolean isValidVaccineDose(
            ServiceDetails det,
            String vaccineDose,
            StatusResponseDetails status) {

        if (vaccineDose != null && 0 != vaccineDose.length()) {
            if (!StringUtil.hasPatternStart("NN", 1, vaccineDose)) {
                status.setCode(9201);
                return false;
            }
            // Runs only after the pattern check passes; the value must then parse to a positive
            // integer. For example, "0" parses to 0 and fails with 9202, and a string
            // StringUtil.parseInt cannot read takes the default -1 and fails the same way.
            if (StringUtil.parseInt(vaccineDose, -1) <= 0) {
                status.setCode(9202);
                return false;
            }

            status.setCode(0);
            return true;
        }
        status.setCode(0);
        return true;
    }
}
