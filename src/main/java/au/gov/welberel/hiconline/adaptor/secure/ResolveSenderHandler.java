package au.gov.welberel.hiconline.adaptor.secure;

import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;

import java.util.Properties;

/**
 * Processes the payloads to work out the senders.
 */
public class ResolveSenderHandler
    extends SecurityHandler
{

// Class Variables ===========================================================

    /**
     * The resolution steps.
     */
    private static MessageFilter[] s_defaultFilters =
        new MessageFilter[]
        {
            SecurityHandler.FILTER_RESOLVE_SENDER
        };

// Operations ================================================================

    /**
     * Constructor.
     */
    public ResolveSenderHandler()
    {
        // Nothing
    }

    /**
     * Constructor in line with the standard constructor.
     *
     * @param context the context.
     * @param stage the stage.
     * @param systemModel the system model.
     * @param properties the properties.
     *
     * @throws MessageServiceException shouldn't be.
     */
    public ResolveSenderHandler(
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
     * {@inheritDoc}
     */
    protected int doHandleMessage(
        final MessageContext context)
        throws
            MessageHandlerException
    {
        // Only the outer part for this stage is processed, and the single filter does the
        // resolution.
        processPart(
            getSession(context),
            context,
            getPartForStage(context, getStage()));
        // Returns zero whenever processPart completes.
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
        // The filter is given this handler rather than part data. Nothing is written back to the
        // part, since setOutputData does nothing.
        return this;
    }

    /**
      * {@inheritDoc}
      */
    protected void setOutputData(
        final TransmissionPart part,
        final Object obj)
    {
        // Nothing
    }

    /**
      * {@inheritDoc}
      */
    protected MessageFilter[] getFilters(final MessageContext context)
    {
        // The filter chain never depends on the message context.
        return getDefaultFilters();
    }

};
