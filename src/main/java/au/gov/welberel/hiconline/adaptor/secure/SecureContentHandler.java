/*
 * Turns the clear payload of each sub-part of the stage's outer part into signed, base64-encoded
 * data for an outer message. doHandleMessage first asks the content info whether to sign at all.
 * If it should, it resolves a signing certificate for each sub-part from that part's resolved
 * sender and hands each part to the inherited processPart with the fixed sign-then-encode filters.
 * Parts are read from the clear data key and written to the secured key, the reverse of the
 * desecuring handlers. Crypto stores from resolution are released in a finally block, whether or
 * not processing succeeds.
 */
package au.gov.welberel.hiconline.adaptor.secure;

import au.gov.welberel.hiconline.adaptor.pki.PkiAdaptorException;
import au.gov.welberel.hiconline.adaptor.pki.PkiCertificateHolder;
import au.gov.welberel.hiconline.adaptor.pki.PkiSessionAdaptor;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;

import java.util.Properties;

/**
 * Processes the payloads into secured payloads ready to be put into
 * an outer message.
 * <p>
 * This performs the following steps in order:
 * <ol>
 *   <li>Signs the payloads, unless the content information says they are
 *       unsigned.</li>
 *   <li>Encodes the payloads into base64 text data.</li>
 * </ol>
 * </p>
 */
public class SecureContentHandler
extends SecurityHandler
{

// Class Variables ===========================================================

    /**
     * The securing steps.
     */
    private static MessageFilter[] s_defaultFilters =
        new MessageFilter[]
        {
            FILTER_SIGN,
            FILTER_BASE64_ENCODE
        };

// Operations ================================================================

    /**
     * Constructor.
     */
    public SecureContentHandler()
    {
        // Nothing
    }

    /**
     * {@inheritDoc}
     */
    public SecureContentHandler(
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
     * Signs and encodes the payloads, if required.
     *
     * {@inheritDoc}
     */
    protected int doHandleMessage(
        final MessageContext context)
    throws
        MessageHandlerException
    {
        // Content info may be null, and then neither skip rule below applies, so every part is
        // processed.
        ContentInfo contentInfo =
            getContentInfoFinder().getContentInfo(context, getStage());

        // SIGN_NONE skips the whole message, so no part gets a secured value.
        if ((contentInfo != null)
        && (contentInfo.isSigned() == ContentInfo.SIGN_NONE))
        {
            getLogger().warn(
                "not securing content part of type '"
                + contentInfo.getName()
                + "' on advice of content info");
        }
        else
        {
            PkiSessionAdaptor session = getSession(context);
            TransmissionPart[] subParts =
                getPartForStage(context, getStage()).getSubParts();
            // Indexed in step with subParts, and a slot stays null when no sender resolves: three
            // parts with a sender only on part 0 give [cert, null, null].
            PkiCertificateHolder[] signers =
                new PkiCertificateHolder[subParts.length];
            try
            {
                for (int i = 0; i < subParts.length; i++)
                {
                    // The sender is read from each part, not from the message context, so parts
                    // can be signed with different certificates.
                    Object resolved =
                        subParts[i].getData().get(
                            "hiconline.protocol.secure.sender");
                    if ((resolved != null)
                    && (resolved instanceof PkiCertificateHolder))
                    {
                        // A PkiAdaptorException here ends the loop, but the finally block still
                        // releases stores for certificates resolved on earlier parts.
                        signers[i] =
                            session.resolveForSigning(
                                (PkiCertificateHolder)resolved);
                    }
                }
                for (int i = 0; i < subParts.length; i++)
                {
                    // A part is skipped only when it has no signer and the content info says
                    // SIGN_OPTIONAL; with null content info or any other signing value, a part
                    // without a signer still goes to processPart.
                    if ((signers[i] == null)
                    && ((contentInfo != null)
                    && (contentInfo.isSigned() == ContentInfo.SIGN_OPTIONAL)))
                    {
                        getLogger().warn(
                            "not securing content part of type '"
                            + contentInfo.getName()
                            + "' as content ifnro is SIGN_OPTIONAL and no"
                            + " certificate was found to sign"
                            + " with (probably because no passphrase"
                            + " was set");
                    }
                    else
                    {
                        processPart(session, context, subParts[i]);
                    }
                }
            }
            catch (PkiAdaptorException e)
            {
                // A PkiAdaptorException from the try block, such as a failed resolveForSigning,
                // becomes a handler fault with status 1705.
                throw new MessageHandlerException(
                    this,
                    "Cannot resolve content signing cert",
                    e,
                    1705);
            }
            finally
            {
                // Slots with no signer or no crypto store are passed over.
                for (int i = 0; i < signers.length; i++)
                {
                    if ((signers[i] != null)
                    && (signers[i].getCryptoStore() != null))
                    {
                        session.releaseCryptoStore(signers[i].getCryptoStore());
                    }
                }
            }
        }

        // Returns 0 on every normal path, including when signing was skipped.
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
    protected MessageFilter[] getFilters(final MessageContext context)
    {
        // Signing always uses one filter chain, whatever the context holds.
        return getDefaultFilters();
    }

};
