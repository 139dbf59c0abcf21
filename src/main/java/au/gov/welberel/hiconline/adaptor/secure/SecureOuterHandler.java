package au.gov.welberel.hiconline.adaptor.secure;

import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;

import java.util.Properties;

/**
 * Secures the outer payload; the inverse of DesecureOuterHandler.
 * <p>
 * This performs the following steps in order:
 * <ol>
 *   <li>Deflates the data.</li>
 *   <li>Encrypts the data for the recipients.</li>
 *   <li>Signs the data.</li>
 *   <li>Encodes the data into base64 text data.</li>
 * </ol>
 * With no secure sequence header, DesecureOuterHandler verifies before it
 * decrypts, which reads this order back.
 * </p>
 */
public class SecureOuterHandler
    extends SecurityHandler
{

// Class Variables ===========================================================

    /**
     * The securing steps.
     */
    private static MessageFilter[] s_defaultFilters =
        new MessageFilter[]
        {
            FILTER_DEFLATE,
            FILTER_ENCRYPT,
            FILTER_SIGN,
            FILTER_BASE64_ENCODE
        };

// Operations ================================================================

    /**
     * Constructor.
     */
    public SecureOuterHandler()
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
    public SecureOuterHandler(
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
     * Processes the single clear payload.
     *
     * {@inheritDoc}
     */
    protected int doHandleMessage(
        final MessageContext context)
        throws
            MessageHandlerException
    {
        // Only the part for this handler's stage is secured, and the result is always 0.
        processPart(
            getSession(context),
            context,
            getPartForStage(context, getStage()));
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    protected MessageFilter[] getDefaultFilters()
    {
        return s_defaultFilters;
    }

    /**
     * {@inheritDoc}
     */
    protected Object getInputData(final TransmissionPart part)
    {
        // The clear value is read and never removed, so after securing the part holds both the
        // clear and the secured data.
        return part.getData().get("hiconline.protocol.external.clear");
    }

    /**
     * {@inheritDoc}
     */
    protected void setOutputData(
        final TransmissionPart part,
        final Object obj)
    {
        part.getData().put("hiconline.protocol.external.secured", obj);
    }

    /**
      * {@inheritDoc}
      */
    protected MessageFilter[] getFilters(
        final MessageContext context)
    {
        // The filters ignore the context, so every message is deflated, encrypted, signed and
        // base64-encoded in that order. DesecureOuterHandler relies on sign coming after encrypt.
        return getDefaultFilters();
    }

}
