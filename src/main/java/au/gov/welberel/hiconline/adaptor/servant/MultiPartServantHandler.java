/*
 * Routes a whole message to one handler chosen by the remote content type in the context. Any
 * version suffix after the last '@' is cut off before the lookup. The handler map and default
 * handler come from the superclass. When no handler is mapped for the type the default is used,
 * and without either a MessageHandlerException with code 2002 is thrown.
 */
package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;

public class MultiPartServantHandler extends AbstractServantHandler
{
    public static final String CODE_VERSION_SEPERATOR = "@";

    /**
     * @see au.gov.welberel.hiconline.adaptor.servant.AbstractServantHandler#doHandleMessage(au.gov.welberel.hiconline.handler.api.MessageContext)
     */
    protected int doHandleMessage(MessageContext in) throws MessageHandlerException
    {
        findHandler(in).handleMessage(in);
        return 0;
    }

    /**
     * Find the handler for the remote content type, ignoring any version suffix.
     */
    protected MessageHandler findHandler(MessageContext ctx) throws MessageHandlerException
    {
        MessageHandler h = null;
        String type = (String) ctx.get("hiconline.protocol.remote.contenttype");
        // Only the last separator is cut, so 'orders@2@1' gives 'orders@2'; a type without '@' is
        // used unchanged.
        int idx = (type != null) ? type.lastIndexOf(CODE_VERSION_SEPERATOR) : -1;
        type = (idx == -1) ? type : type.substring(0, idx);
        h = (MessageHandler) m_handlersByType.get(type);
        if ((h == null) && ((h = m_defaultHandler) == null))
        {
            throw new MessageHandlerException(this, "Cannot locate handler", null, 2002);
        }
        return h;
    }
}
