package au.gov.welberel.mecpms.bom.report;

import au.gov.welberel.mecpms.bom.claim.ProviderClaimLogic;
import au.gov.welberel.mecpms.bom.claim.ProviderDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderLogic;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.support.DateTimeLogic;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

/**
 * Checks and splits the identifier string sent with a report request: provider number (8),
 * claim id (6) and claim date (8). Subclasses accept other forms of the string.
 */
public class ReportRequestLogic extends BaseLogic {
    public static final String DEFAULT_NAME = "ReportRequestLogic";

    /**
     * Holds the claim id rule of the claims that reports are asked for.
     */
    private static final ProviderClaimLogic s_claimLogic =
      new ProviderClaimLogic(ProviderClaimLogic.DEFAULT_NAME, 0, 0, 0, 0, null, false);

    /**
     * Logic of the request's provider; null when built by name only, and then the provider number
     * is checked by a plain ProviderLogic.
     */
    private ProviderLogic m_providerLogic = null;

    public ReportRequestLogic () {
      this(DEFAULT_NAME);
    }

    public ReportRequestLogic (String name) {
      super (name == null ? DEFAULT_NAME : name);
    }

    /**
     * Keeps the given provider logic for checkProviderNumber; a null here behaves like the
     * name-only constructors.
     */
    public ReportRequestLogic (ProviderLogic logic) {
      this(DEFAULT_NAME);
      m_providerLogic = logic;
    }

    public ProviderLogic getProviderLogic() {
      return m_providerLogic;
    }

    /**
     * Checks the provider number with the provider logic (9201 for a bad form, 9202 for a bad
     * check digit). An empty number is 9201.
     */
    protected void checkProviderNumber (
      String providerNum, StatusResponseDetails status) {
      // A blank or whitespace-only number is a bad form (9201), and the provider logic is not
      // called.
      if (providerNum == null || providerNum.trim().length() == 0) {
        status.setCode(9201);
        return;
      }
      // A fresh ProviderLogic is made on each call when none was given.
      ProviderLogic logic = m_providerLogic != null ? m_providerLogic : new ProviderLogic();
      logic.isValidProviderNum(new ProviderDetails(logic), providerNum, status);
    }

    /**
     * The claim id must have the form of a provider claim id (for example "A1234@"), else 9201.
     */
    protected void checkClaimId (
      String claimId, StatusResponseDetails status) {
      if (claimId == null || !s_claimLogic.isClaimIdValid(claimId)) {
        status.setCode(9201);
      }
    }

    /**
     * The claim date must be eight digits (9201) forming a real DDMMCCYY date (9202) that is not
     * in the future (9204).
     */
    protected void checkClaimDate (
      String claimDate, StatusResponseDetails status) {
      // The form is tested before the calendar and the future test, so a date gets only the code
      // of its first failing rule.
      if (claimDate == null || !StringUtil.hasPattern("NNNNNNNN", claimDate)) {
        status.setCode(9201);
      }
      else if (!DateTimeLogic.isValidDDMMCCYYDate(claimDate)) {
        status.setCode(9202);
      }
      else if (DateTimeLogic.isDateInFuture(claimDate)) {
        status.setCode(9204);
      }
    }

    /**
     * Accepts 22 characters: provider (8), claim id (6) and claim date (8). Any other length sets
     * 9201. Checks stop at the first error, so the request is only filled in when every part
     * passes.
     */
    public void populateReportDetails(
        String providerClaimNum, ReportRequestDetails request, StatusResponseDetails status) {
      // Only the length is tested here: 8 + 6 + 8 = 22 characters, so 21 or 23 sets 9201 before
      // any part is checked.
      if (providerClaimNum == null || providerClaimNum.length() != 22) {
        status.setCode(9201);
        return;
      }

      String providerNum = providerClaimNum.substring(0, 8);
      String claimId = providerClaimNum.substring(8, 14);
      // substring(14) takes exactly the last 8 characters, because the length was fixed at 22
      // above.
      String claimDate = providerClaimNum.substring(14);

      checkProviderNumber(providerNum, status);
      // Returns at the first part that leaves an error code, so a later check never overwrites it.
      if (status.errorCodeSet()) {
        return;
      }
      checkClaimId(claimId, status);
      if (status.errorCodeSet()) {
        return;
      }
      checkClaimDate(claimDate, status);
      if (status.errorCodeSet()) {
        return;
      }

      // Reached only when all three checks passed; on any error the request is left untouched.
      request.setClaimId(claimId);
      request.setDate(claimDate);
      ProviderDetails provider = new ProviderDetails();
      provider.setProviderNum(providerNum);
      request.setProvider(provider);
    }
}
