/*
 * Configures report content and builds new report requests. Both constructors forward to the
 * superclass with no signing; the first adds the string "REPORT", the second adds a limit on
 * outstanding responses and a millisecond timeout instead. Creating a business object makes a new
 * root report object, has its logic populate it from the id, and places it in the caller's holder.
 */
package au.gov.welberel.hiconline.biz.r2.logic.spi;

import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.utility.DataHolder;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.report.ReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.ReportRequestLogic;
import au.gov.welberel.mecpms.bom.xml.DefaultTransmissionVisitor;
import au.gov.welberel.mecpms.lib.business.BaseDetails;

/**
 * Content info for reports. It always passes signing rule SIGN_NONE to the superclass.
 */
public class R2ReportContentInfo extends R2AbstractContentInfo {

  public R2ReportContentInfo(boolean activeInd, boolean auditInd, boolean allowsQueries, String contentFactoryClassName,
      String[] knownNames, R2ContentFactory transactionFactory, LogicPack logicPack, ContentInfo[] newAssociatedContent,
      R2ReportDescriptor messageDescriptor, DefaultTransmissionVisitor transmissionVisitor) {
    super(SIGN_NONE, activeInd, auditInd, allowsQueries, contentFactoryClassName, knownNames, transactionFactory,
        logicPack, newAssociatedContent, messageDescriptor, transmissionVisitor, "REPORT");
  }
  
  public R2ReportContentInfo(boolean activeInd, boolean auditInd, boolean allowsQueries, String contentFactoryClassName,
      String[] knownNames, R2ContentFactory transactionFactory, LogicPack logicPack, ContentInfo[] newAssociatedContent,
      R2ReportDescriptor messageDescriptor, int maxOutstandingResponses, int msTimeout, DefaultTransmissionVisitor transmissionVisitor) {
    super(SIGN_NONE, activeInd, auditInd, allowsQueries, contentFactoryClassName, knownNames, transactionFactory,
        logicPack, newAssociatedContent, messageDescriptor, maxOutstandingResponses, msTimeout, transmissionVisitor);
  }

  public int createBusinessObject(DataHolder contentRH, Path businessObjPath, String businessObjectType, String id, Path newPath) {
    StatusResponseDetails status = new StatusResponseDetails();
    // The casts require createRootObject to yield a BaseDetails whose raw logic is a
    // ReportRequestLogic; any other type throws ClassCastException here or on the next line.
    BaseDetails reportDetails = (BaseDetails)createRootObject();
    if (reportDetails != null) {
      ReportRequestLogic logic = (ReportRequestLogic)reportDetails.getRawLogic();
      logic.populateReportDetails(id,(ReportRequestDetails)reportDetails,status);
      // The holder is filled whatever code populateReportDetails left, so only the returned code
      // shows whether population succeeded.
      contentRH.setValue(reportDetails);
    }
    return status.getCode();
  }
}
