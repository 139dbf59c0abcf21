package au.gov.welberel.hiconline.adaptor.secure;

import au.gov.welberel.hiconline.adaptor.pki.PkiSessionAdaptor;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;

import java.util.Properties;

/**
 * Extracts the payloads and decodes them.
 * <p>
 * This performs the following steps in order:
 * <ol>
 *   <li>Decodes the base64 payload data.</li>
 *   <li>Converts the decoded data to a string.</li>
 * </ol>
 * </p>
 */
public class DesecureContentHandler
extends SecurityHandler
{

// Class Variables ===========================================================

    /**
     * The decoding steps.
     */
    private static MessageFilter[] s_defaultFilters =
        new MessageFilter[]
        {
            FILTER_BASE64_DECODE,
            FILTER_STRINGIFY
        };

// Operations ================================================================

    /**
     * Constructor.
     */
    public DesecureContentHandler()
    {
        // Nothing
    }

    /**
     * Constructor in line with standard constructor requirements.
     *
     * @param context the context.
     * @param stage the stage number.
     * @param systemModel the system model.
     * @param properties the properties.
     *
     * @throws MessageServiceException shouldn't.
     */
    public DesecureContentHandler(
        final MessageHandlerContext context,
        final int stage,
        final String systemModel,
        final Properties properties)
    throws
        MessageServiceException
    {
        super(context, stage, systemModel, properties);
    }

    /**
     * Processes all of the secured payloads inside the outer message.
     *
     * {@inheritDoc}
     */
    protected int doHandleMessage(
        final MessageContext context)
    throws
        MessageHandlerException
    {
        // One session serves every sub-part of the message.
        PkiSessionAdaptor session = getSession(context);
        TransmissionPart[] subParts =
            getPartForStage(context, getStage()).getSubParts();
        // Each sub-part is decoded separately. With no sub-parts nothing happens and zero is still
        // returned.
        for (int i = 0; i < subParts.length; i++)
        {
            processPart(session, context, subParts[i]);
        }
        return 0;
    }

    /**
      * {@inheritDoc}
      */
    protected MessageFilter[] getDefaultFilters()
    {
        // The same static array is shared by all instances, so it must not be modified.
        return s_defaultFilters;
    }

    /**
      * {@inheritDoc}
      */
    protected Object getInputData(final TransmissionPart part)
    {
        // Reads the key SecureContentHandler writes and writes the key it reads, so the two
        // handlers run as inverses.
        return part.getData().get("hiconline.protocol.external.secured");
    }

    /**
      * {@inheritDoc}
      */
    protected void setOutputData(
        final TransmissionPart part,
        final Object obj)
    {
        part.getData().put("hiconline.protocol.external.clear", obj);
    }

    /**
     * There is only one set of filters.
     *
     * {@inheritDoc}
     */
    protected MessageFilter[] getFilters(final MessageContext context)
    {
        // The filter chain never depends on the message context.
        return getDefaultFilters();
    }

};
