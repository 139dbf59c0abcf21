package au.gov.welrono.biz.mol.model;

import javax.xml.bind.Element;

/**
 * The bbeIntegratedReportResponse element.
 */
public interface BbeIntegratedReportResponse
    extends Element, BBeIntegratedReportResponseDetails
{
}
