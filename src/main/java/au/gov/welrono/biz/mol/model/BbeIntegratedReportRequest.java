package au.gov.welrono.biz.mol.model;

import javax.xml.bind.Element;

/**
 * The bbeIntegratedReportRequest element.
 */
public interface BbeIntegratedReportRequest
    extends Element, BBeIntegratedReportRequestDetails
{
}
