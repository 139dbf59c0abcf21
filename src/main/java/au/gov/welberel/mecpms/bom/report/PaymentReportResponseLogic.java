package au.gov.welberel.mecpms.bom.report;

import au.gov.welberel.mecpms.lib.business.BaseLogic;

/**
 * Logic of a payment report response; the response is read back as it was sent, so the base
 * checks are enough.
 */
public class PaymentReportResponseLogic extends BaseLogic {
    /**
     * Name handed to the base logic by the no-argument constructor.
     */
    public static final String DEFAULT_NAME = "PaymentReportResponseLogic";

    public PaymentReportResponseLogic () {
      super(DEFAULT_NAME);
    }
}
