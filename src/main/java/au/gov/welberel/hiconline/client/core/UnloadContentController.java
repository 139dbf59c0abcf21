/*
 * Returns the external clear content string of one content part as an out parameter.
 * checkSessionState fails with 1719 when the part's data has no entry under the external clear
 * key. If the entry is present, it then defers to the base check. doWork reads the same key and
 * appends the string to the out parameters, always reporting success.
 */
package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.protocol.message.ContentPart;

import java.util.Vector;

/**
 * Controller class for unloading the external clear content of a content part.
 *
 */
public class UnloadContentController extends BaseController
{
    private ContentPart     m_contentPart;

    public UnloadContentController(MdpSession session, ContentPart contentPart, Vector outParameters)
    {
        super(session, outParameters);

        m_contentPart = contentPart;
    }

    protected boolean checkSessionState(StatusCode rval)
    {
        String clearContent = (String) m_contentPart.getData().get("hiconline.protocol.external.clear");
        if (clearContent == null)
        {
            rval.setCode(1719);
            getLogger().error("checkSessionState: No external clear content exists. Return Code: " + rval.getCode());
            return false;
        }

        // The base check is reached only when clear content exists.
        return super.checkSessionState(rval);
    }

    protected boolean doWork(StatusCode rval)
    {
        addOutParameter((String) m_contentPart.getData().get("hiconline.protocol.external.clear"));
        return true;
    }
}
