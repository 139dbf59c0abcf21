/*
 * Base for report request payloads. It holds a claim id, a date and an optional provider, and it
 * acts as both transmission content and a node a visitor can walk. The string setters turn null
 * into "", so the getters never return null. setLogic passes the request logic's provider logic on
 * to any provider already attached.
 */
package au.gov.welberel.mecpms.bom.report;

import au.gov.welberel.mecpms.bom.claim.ProviderDetails;
import au.gov.welberel.mecpms.bom.transmission.TransmissionContent;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.utility.Visitor;

public class ReportRequestDetails
    extends BaseDetails
    implements TransmissionContent, VisitableObject {

    private String m_claimId = "";
    private ProviderDetails m_provider = null;
    private String m_date = "";

    public ReportRequestDetails () {
        super();
    }


    public ReportRequestDetails(ReportRequestLogic logic) {
     super(logic);
    }

    public String getClaimId() {
      return m_claimId;
    }

    public String getDate() {
      return m_date;
    }

    /**
     * Always the empty string; nothing in this class sets an id.
     */
    public String getId() {
      return "";
    }

    public ReportRequestLogic getLogic() {
      return (ReportRequestLogic) getRawLogic();
    }

    public ProviderDetails getProvider() {
      return m_provider;
    }

    public void setClaimId(String claimId) {
      if (claimId == null) {
        m_claimId = "";
      }
      else {
        m_claimId = claimId;
      }
    }

    /**
     * The logic must be a ReportRequestLogic, or the cast throws ClassCastException.
     */
    public void setContentLogic(BaseLogic logic) {
      setLogic((ReportRequestLogic) logic);
    }

    public void setDate(String date) {
      if (date == null) {
        m_date = "";
      }
      else {
        m_date = date;
      }
    }

    /**
     * Only a provider that is already attached gets the provider logic. A provider set afterwards
     * with setProvider does not get it, so set the provider before the logic.
     */
    public void setLogic(ReportRequestLogic logic) {
      setRawLogic(logic);
      ProviderDetails provider = getProvider();
      if (provider != null) {
        provider.setLogic(logic.getProviderLogic());
      }
    }

    public void setProvider(ProviderDetails provider) {
      m_provider = provider;
    }

     /**
      * Empty on purpose in effect: the provider is not visited as a child.
      */
     public void visitChildren (Visitor visitor) {
     }

    /**
     * The visitor must be a ReportVisitor; any other type throws ClassCastException here.
     */
    public void visitNode(
        Visitor visitor, boolean visitProtected, boolean preTraverse) throws Exception {
        ((ReportVisitor) visitor).visitReportRequest(
          this, visitProtected, preTraverse);
    }

}
