/*
 * Works out the content type and ContentInfo of the outer part that a stage selects from a
 * message. A ContentInfo cached in that part's data wins. Otherwise the type comes from the first
 * sub-part with a non-empty type and is resolved through a LogicPackManager, which is read from a
 * DataMapper and then reused. For a response with nothing resolvable, the answer is derived from
 * the ContentInfo found with stage -1.
 */
package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.handler.api.DefaultMessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.lib.business.VersionedName;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.DataMapper;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPackManager;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;

public class ContentInfoFinder extends LoggingObject
{
  public final static String PROPERTY_CONTENT_INFO = "hiconline.protocol.contentType";
  /**
   * Set by the first non-null lookup and reused after that, ignoring later DataMapper arguments.
   * While still null it is looked up again on each call.
   */
  private LogicPackManager m_logicPackManager;

  public ContentInfoFinder(DataMapper defaultProperties)
  {
    if (defaultProperties != null)
    {
      getLogicPackManager(defaultProperties);
    }
  }

  public String getContentType(MessageContext context, int stage)
  {
    ContentInfo contentInfo = null;
    String type = null;

    OuterPart outerPart = DefaultMessageHandler.getPartForStage(context, stage);
    contentInfo = (ContentInfo)outerPart.getData().get(PROPERTY_CONTENT_INFO);
    if (contentInfo != null)
    {
      type = contentInfo.getKnownNames()[0];
    }
    else
    {
      type = findEmpiricalContentType(outerPart);
      // Only a response part falls back, using the first known name of the ContentInfo found with
      // stage 1.
      if (type == null && outerPart == context.getResponse())
      {
        contentInfo = getContentInfo(context, 1);
        if (contentInfo != null)
        {
          type = contentInfo.getKnownNames()[0];
        }
      }
    }

    return type;
  }
  
  public ContentInfo getContentInfo(MessageContext context, int stage)
  {
    ContentInfo contentInfo;

    OuterPart outerPart = DefaultMessageHandler.getPartForStage(context, stage);
    contentInfo = (ContentInfo)outerPart.getData().get(PROPERTY_CONTENT_INFO);
    if (contentInfo != null)
    {
      return contentInfo;
    }

    if (contentInfo == null)
    {
        String type = findEmpiricalContentType(outerPart);
        if (type != null)
        {
          LogicPackManager logicPackManager = getLogicPackManager(context.getRuntimeContext());
            if (logicPackManager == null)
            {
              getLogger().warn("cannot resolve content info as no logic pack manager");
              return null;
            }
            // The type is looked up with its version first and then by bare name with no version,
            // so a version unknown to the manager can still match by name.
            contentInfo = logicPackManager.findContentInfo(new VersionedName(type));
            if (contentInfo == null)
            {
              getLogger().debug("Content not found so far - trying without version as last resort");
              contentInfo = logicPackManager.findContentInfo(new VersionedName(type).getName(), null);
            }
        }

    }
    if (contentInfo != null)
    {
      // A resolved info is cached on the part, so later calls return at the first check.
      outerPart.getData().put(PROPERTY_CONTENT_INFO, contentInfo);
      return contentInfo;
    }

    // last chance for response only - try to find the related request
    if (outerPart == context.getRequest())
    {
      getLogger().warn("cannot resolve content info as no request content type");
      return null;
    }
    // The info found with stage -1 decides the result. Its first response message is used when it
    // lists any, or the info itself when it is not a request, else null. This derived value is not
    // cached.
    ContentInfo requestContentInfo = getContentInfo(context, -1);
    if (requestContentInfo == null)
    {
      return null;
    }

    return requestContentInfo.getResponseMessages() == null ? (!requestContentInfo.isRequest() ? requestContentInfo : null) : requestContentInfo.getResponseMessages()[0];
  }

  protected LogicPackManager getLogicPackManager(DataMapper defaultProperties)
  {
    if (m_logicPackManager == null)
    {
      m_logicPackManager = (LogicPackManager)defaultProperties.get(AbstractServantHandler.PROPERTY_LOGIC_PACK_MANAGER);
    }
    return m_logicPackManager;
  }

  protected String findEmpiricalContentType(OuterPart outerPart)
  {
    String type = null;
    TransmissionPart[] parts = outerPart.getSubParts();
    // Yields the type of the first sub-part whose type is non-empty, or null when there are no
    // sub-parts or none has a type. Each sub-part must be a ContentPart.
    for (int i = 0; parts != null && i < parts.length; i++ )
    {
      ContentPart part = (ContentPart)parts[i];
      String partType = part.getType();
      if (partType != null && partType.length() > 0)
      {
        type = partType;
        break;
      }
    }

    return type;
  }
}
