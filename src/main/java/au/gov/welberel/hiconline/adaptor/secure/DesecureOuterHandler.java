package au.gov.welberel.hiconline.adaptor.secure;

import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.utility.PropertyUtil;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;

import java.util.Properties;

/**
 * Unpacks the payload and extracts it.
 * <p>
 * This performs the following steps in order:
 * <ol>
 *   <li>Decodes the base64 payload data.</li>
 *   <li>Verifies and decrypts the data, in the order given by the secure
 *       sequence header.</li>
 *   <li>Inflates the data.</li>
 *   <li>Converts the data to a string.</li>
 * </ol>
 * </p>
 */
public class DesecureOuterHandler
    extends SecurityHandler
{

// Class Variables ===========================================================

    /**
     * Context key of the header that gives the order of signing and
     * encryption.
     */
    protected static final String PROPERTY_SECURE_SEQUENCE =
        "hiconline.protocol.http.header..secure.sequence";

    /**
     * Property value that identifies the "SignFirst" value.
     */
    protected static final String SIGN_FIRST = "SignFirst";

    /**
     * Property that specifies whether secure, certificate-derived sender names
     * should be used.
     */
    protected static final String PROPERTY_RESOLVE_SENDER =
        "hiconline.protocol..secure.resolveSender";

    /**
     * The steps for messages that were encrypted before being signed.
     */
    private static MessageFilter[] FILTERS_DECRYPT_VERIFY =
        new MessageFilter[]
        {
            FILTER_BASE64_DECODE,
            FILTER_VERIFY,
            FILTER_DECRYPT,
            FILTER_INFLATE,
            FILTER_STRINGIFY
        };

    /**
     * The steps for messages that were signed before being encrypted.
     */
    private static MessageFilter[] FILTERS_VERIFY_DECRYPT =
        new MessageFilter[]
        {
            FILTER_BASE64_DECODE,
            FILTER_DECRYPT,
            FILTER_VERIFY,
            FILTER_INFLATE,
            FILTER_STRINGIFY
        };

    /**
     * The default decryption steps.
     */
    private static MessageFilter[] s_defaultFilters =
        new MessageFilter[]
        {
            FILTER_BASE64_DECODE,
            FILTER_VERIFY,
            FILTER_DECRYPT,
            FILTER_INFLATE,
            FILTER_STRINGIFY
        };

// Attributes ================================================================

    /**
     * Whether secure, certificate-derived sender names are to be used.
     */
    private boolean m_resolveSender = false;

// Operations ================================================================

    /**
     * Constructor.
     */
    public DesecureOuterHandler()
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
    public DesecureOuterHandler(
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
     * Processes the single secured payload.
     *
     * {@inheritDoc}
     */
    protected int doHandleMessage(
        final MessageContext context)
        throws
            MessageHandlerException
    {
        // Only the outer part for this stage is processed, not its sub-parts.
        processPart(
            getSession(context),
            context,
            getPartForStage(context, getStage()));

        // Runs after the payload has been processed. The remote recipient is copied into the
        // sender key only on the request stage.
        if (m_resolveSender)
        {
            if (getStage() == STAGE_REQUEST)
            {
                context.put(
                    "hiconline.protocol.secure.sender",
                    context.get("hiconline.protocol.secure.remote.recipient"));
            }
        }

        return 0;
    }

    /**
     * {@inheritDoc}
     */
    protected MessageFilter[] getDefaultFilters()
    {
        // Matches the order used whenever the sequence header is not "SignFirst".
        return s_defaultFilters;
    }

    /**
     * {@inheritDoc}
     */
    protected Object getInputData(final TransmissionPart part)
    {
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
     * {@inheritDoc}
     */
    public void init(
        final MessageHandlerContext context,
        final int stage,
        final String systemModel,
        final Properties properties)
        throws
            MessageServiceException
    {
        super.init(context, stage, systemModel, properties);

        // With no properties, sender resolution stays off.
        if (properties != null)
        {
            m_resolveSender =
                PropertyUtil.getBoolean(
                    properties,
                    PROPERTY_RESOLVE_SENDER,
                    false);
        }
        if (!m_resolveSender)
        {
            getLogger().info("Not resolving senders");
        }
    }

    /**
      * {@inheritDoc}
      */
    protected MessageFilter[] getFilters(
        final MessageContext context)
    {
        String order =
            (String)context.get(
                PROPERTY_SECURE_SEQUENCE);
        // Signed-first messages have encryption outermost, so they are decrypted before verifying.
        // Any other value, including a missing header or a different case, is verified first and
        // then decrypted.
        return SIGN_FIRST.equals(order)
               ? FILTERS_VERIFY_DECRYPT
               : FILTERS_DECRYPT_VERIFY;
    }

}
