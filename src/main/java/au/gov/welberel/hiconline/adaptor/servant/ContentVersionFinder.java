package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.lib.business.VersionedName;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.protocol.message.ContentPart;

/**
 * Class used to determine the version on a ContentPart which is to be used for an operation.
 *<pre>
 *  -The source version is taken from the part data, then the type of the part,
 *  	then the major version of the ContentInfo's logic pack.
 *  -The target version is taken from the part data, then the message context,
 *  	then the major version of the ContentInfo's logic pack.
 *</pre>
 */
public class ContentVersionFinder
    extends LoggingObject
{
    /**
     * Returns the target content logic pack version. The method first checks the data stored with the part data,
     * then the message context and lastly the version number of the logic pack
     * containing the content.
     * 
     * @param messageContext the message context where part data might be
     * stored.
     * @param info the contentInfo which defines content and versioning for the
     * target.
     * @param part the part which carries data for this content.
     * @return the content version.
     */
    public static String getTargetVersion(
        MessageContext messageContext,
        ContentInfo info,
        ContentPart part)
    {
        // Lookup order: the part's own data, then the message context, then the logic pack major
        // version. The first non-null value wins.
        String version =
            (String)part.getData().get("hiconline.protocol.target.content.version");

        if (version == null)
        {
            version =
                (String)messageContext.get("hiconline.protocol.target.content.version");

            if (version == null)
            {
                version = info.getLogicPack().getMajorVersion();
            }
        }

        return version;
    }

    /**
     * Returns the source content logic pack version. The method first checks
     * the data stored with the part data, then the message type, or if the
     * part type is entirely missing,  the version number of the logic pack
     * containing the content.
     * 
     * @param messageContext the message context where part data might be
     * stored.
     * @param info the contentInfo which defines content and versioning for the
     * source.
     * @param part the part which carries data for this content.
     * @return the content version.
     */
    public static String getSourceVersion(
        MessageContext messageContext,
        ContentInfo info,
        ContentPart part)
    {
        // The source version comes from the part data, else the version within the part's declared
        // type name, else the logic pack major version.
        String version =
            (String)part.getData().get("hiconline.protocol.source.content.version");

        if (version == null)
        {
        	
            if (part.getType() != null)
            {
                // When the type is present its version is used even if it is null; the logic pack
                // default is not tried in that case.
                version = (new VersionedName(part.getType())).getVersion();
            }
            else
            {
                version = info.getLogicPack().getMajorVersion();
            }
        }

        return version;
    }
}
