package au.gov.welberel.hiconline.biz.r2.logic.spi;

import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.utility.LoggingObject;

import java.util.Collection;

/**
 * Describes a report on release 2 content: how its rows are collected from a content object, and
 * the logic name under which its report column aliases ("REP") are filed.
 */
public abstract class R2ReportDescriptor extends LoggingObject {

    private String m_aliasLogicName;

    /**
     * The alias logic name is fixed at construction and has no setter.
     */
    public R2ReportDescriptor(String aliasLogicName) {
        m_aliasLogicName = aliasLogicName;
    }

    public String getAliasLogicName() {
        return m_aliasLogicName;
    }

    /**
     * Fills reportItems with the rows of the report on details, and sets the code of status when
     * no report can be made.
     */
    public abstract void createReportVisitor(Collection reportItems, BaseDetails details, StatusResponseDetails status);

    /**
     * Collects the report rows of root into rows; statusCode goes in as the starting status and
     * comes back with the status of the report.
     */
    public void getReportObjects(Collection rows, BaseDetails root, StatusCode statusCode) {
        // The visitor changes only its own status object, so the code must be copied back into
        // statusCode. Otherwise callers keep seeing the starting code.
        StatusResponseDetails status = new StatusResponseDetails(statusCode.getCode());
        createReportVisitor(rows, root, status);
        statusCode.setCode(status.getCode());
    }
}
