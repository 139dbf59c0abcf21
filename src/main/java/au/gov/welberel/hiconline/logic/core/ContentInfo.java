/*
 * Describes one message type of a logic pack: converting a message between its external string
 * form and an object, validating a request against its response, and reading, setting, listing or
 * creating business-object elements and report rows through Path and DataHolder arguments.
 */
package au.gov.welberel.hiconline.logic.core;

import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.utility.DataHolder;

import java.util.Collection;
import java.util.List;

public interface ContentInfo extends BaseInfo {
    public static final int SIGN_MANDATORY = 0;
    public static final int SIGN_NONE = 9113;
    public static final int SIGN_OPTIONAL = 9114;


    public Object fromExternalForm(String message) throws ContentInfoException;

    public String toExternalForm(Object message) throws ContentInfoException;

    public boolean isValid(Object request, Object response, List problems);

    /**
     * Each entry may carry a version; the pack manager compares only the name part, via
     * VersionedName, against a requested message name.
     */
    public String[] getKnownNames();

    public LogicPack getLogicPack();

    /**
     * May be null; the pack manager checks for null before searching these response types.
     */
    public ContentInfo[] getResponseMessages();

    public String getServerUrl(String serverName);

    public String getDevelopmentContent();

    public Object createRootObject();

    public boolean isRequest();

    public boolean isSecured();

    public boolean isSynchronousOnly();

    public int isSigned();

    public AttachmentInfo[] getAttachmentInfo();

    public int getReportRowObjects(Object report, String report_name,
                                   Collection rows);

    public int getReportElement(Object report, String rowname, DataHolder holder);

    public String getDefaultAction();

    public int getBusinessObjectElement(Object businessobject, Path path, String name, DataHolder data);

    public int setBusinessObjectElement(Object businessobject, Path path, String name, String data);

    public int listBusinessObject(Object businessobject, Path path, String name, DataHolder resultAction);

    public int createBusinessObject(DataHolder resultAction, Path path, String name, String type, Path pathRet);
 }
