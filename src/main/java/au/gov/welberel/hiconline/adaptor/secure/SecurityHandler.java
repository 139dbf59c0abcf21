/*
 * Runs the payload of one transmission part through an ordered chain of filters, where each filter
 * takes the previous output (a byte array or a string) and returns the next. The filters defined
 * here cover string conversion, Base64, gzip compression and decompression, signing, signer
 * validation, encryption, signature verification, decryption and certificate resolution, all
 * through a PkiSessionAdaptor taken from the message's runtime context. Filters pass state to one
 * another through the MessageContext and the part's data map under the PROPERTY_ keys. For
 * example, the verify and decrypt filters record the remote sender and recipient, and the resolve
 * filters store resolved certificates that the sign and encrypt filters read later. Subclasses
 * decide where input is read and output written, and which filters run. init must run before
 * processPart so that the content info finder used by the resolve filters exists.
 */
package au.gov.welberel.hiconline.adaptor.secure;

import au.gov.welberel.hiconline.adaptor.core.AdaptorFramework;
import au.gov.welberel.hiconline.adaptor.pki.PkiAdaptorException;
import au.gov.welberel.hiconline.adaptor.pki.PkiCertificateHolder;
import au.gov.welberel.hiconline.adaptor.pki.PkiResult;
import au.gov.welberel.hiconline.adaptor.pki.PkiSessionAdaptor;
import au.gov.welberel.hiconline.adaptor.servant.ContentInfoFinder;
import au.gov.welberel.hiconline.handler.api.DefaultMessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.net.StringBufferInputStream;
import au.gov.welberel.hiconline.lib.utility.Base64;
import au.gov.welberel.hiconline.lib.utility.DataMapper;
import au.gov.welberel.hiconline.lib.utility.IoUtil;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class SecurityHandler extends DefaultMessageHandler {
    public static final String PROPERTY_CONFIG = "hiconline.protocol.secure.config";

    /**
     * Key in the message runtime context under which getSession expects a PkiSessionAdaptor; the
     * value is cast directly, so any other type there fails with ClassCastException.
     */
    public static final String PROPERTY_SESSION = "hiconline.protocol.secure.session";

    /**
     * Signer key: getSigner reads it from the message for an outer part and from the part's data
     * map otherwise, and FILTER_RESOLVE_SENDER writes a single resolved holder to the message.
     */
    public static final String PROPERTY_SENDER = "hiconline.protocol.secure.sender";

    /**
     * Encryption recipients key, always read at message level by getEncryptors;
     * FILTER_RESOLVE_RECIPIENT writes resolved holders here, and FILTER_VERIFY writes a
     * one-element array on the request stage.
     */
    public static final String PROPERTY_RECIPIENT = "hiconline.protocol.secure.recipient";

    /**
     * Written by FILTER_DECRYPT with a holder rebuilt from the decrypting certificate's subject
     * alone.
     */
    public static final String PROPERTY_REMOTE_RECIPIENT = "hiconline.protocol.secure.remote.recipient";

    /**
     * Written by FILTER_VERIFY: a single holder on the message for an outer part, or the whole
     * certificate array in the part's data map for any other part.
     */
    public static final String PROPERTY_REMOTE_SENDER = "hiconline.protocol.secure.remote.sender";

    public static final String PROPERTY_OVERRIDE_SECURE = "hiconline.protocol.secure.override.secure";

    /**
     * Turns byte input into a String using the platform default charset; any other non-null value
     * becomes its toString().
     */
    public static final MessageFilter FILTER_STRINGIFY = new MessageFilter() {
        public String getName() {
            return "STRINGIFY";
        }


        public Object filter(PkiSessionAdaptor session, MessageHandler handler,
                      MessageContext message,
                      TransmissionPart part, Object current) {
            return getStringData(current);
        }
    };

    /**
     * Byte input is encoded as it is; string input is first converted by getBytes.
     */
    public static final MessageFilter FILTER_BASE64_ENCODE = new MessageFilter() {
        public String getName() {
            return "BASE64 ENCODE";
        }


        public Object filter(PkiSessionAdaptor session, MessageHandler handler,
                      MessageContext message,
                      TransmissionPart part, Object current) {
            return Base64.encode(getBytesData(current));
        }
    };

    /**
     * Compresses the data in gzip format; the output buffer is pre-sized to the input length only
     * as a hint and grows as needed.
     */
    public static final MessageFilter FILTER_DEFLATE = new MessageFilter() {
        public String getName() {
            return "DEFLATE";
        }


        public Object filter(PkiSessionAdaptor session, MessageHandler handler,
                      MessageContext message,
                      TransmissionPart part, Object current) throws MessageHandlerException {
            byte[] deflated = null;
            try {
                byte[] data = getBytesData(current);

                ByteArrayOutputStream bytes = new ByteArrayOutputStream(data.length);
                GZIPOutputStream gzip = new GZIPOutputStream(bytes);
                gzip.write(data);
                // close() must come before toByteArray() because closing writes the remaining
                // compressed data and the gzip trailer; reading the buffer earlier would give
                // truncated output.
                gzip.close();

                data = bytes.toByteArray();

                deflated = data;
            } catch (IOException ex) {
                // Any compression I/O failure is reported with code 1705.
                throw new MessageHandlerException(handler, "GZIP compress failed", ex, 1705);
            }

            return deflated;
        }
    };

    public static final MessageFilter FILTER_SIGN = new MessageFilter() {
        public String getName() {
            return "SIGN";
        }


        public Object filter(PkiSessionAdaptor session, MessageHandler handler,
                      MessageContext message,
                      TransmissionPart part, Object current) throws MessageHandlerException {
            byte[] signed = null;
            // The signer is looked up outside the try, so a missing signer surfaces directly as
            // getSigner's own 1705 exception and not as a signing failure.
            PkiCertificateHolder signer = getSigner(session, handler, message, part);
            try {
                byte[] data = getBytesData(current);

                signed = session.sign(signer, data);
            } catch (PkiAdaptorException ex) {
                // Reports the underlying cause when there is one, and keeps the PKI error code
                // only when it is positive; for example, code 0 or -1 becomes 1705.
                Throwable cause = ex.getCause() == null ? ex : ex.getCause();
                throw new MessageHandlerException(handler, "Problem in signing data",
                                                  cause, (ex.getCode() > 0) ? ex.getCode() :
                                                         1705);

            }

            return signed;
        }
    };

    /**
     * Checks the signer with the session and returns the data unchanged, so it can sit anywhere in
     * a chain; its failure message reuses the signing wording.
     */
    public static final MessageFilter FILTER_VALIDATE_SIGNER = new MessageFilter() {
        public String getName() {
            return "VALIDATE SIGNER";
        }


        public Object filter(PkiSessionAdaptor session, MessageHandler handler,
                      MessageContext message,
                      TransmissionPart part, Object current) throws MessageHandlerException {
            PkiCertificateHolder signer = getSigner(session, handler, message, part);
            try {
                session.validateSigner(signer);
            } catch (PkiAdaptorException ex) {
                Throwable cause = ex.getCause() == null ? ex : ex.getCause();
                throw new MessageHandlerException(handler, "Problem in signing data",
                                                  cause, (ex.getCode() > 0) ? ex.getCode() :
                                                         1705);

            }

            return current;
        }
    };

    public static final MessageFilter FILTER_ENCRYPT = new MessageFilter() {
        public String getName() {
            return "ENCRYPT";
        }


        public Object filter(PkiSessionAdaptor session, MessageHandler handler,
                      MessageContext message,
                      TransmissionPart part, Object current) throws MessageHandlerException {
            byte[] encrypted = null;
            // All recipients from PROPERTY_RECIPIENT are passed in one call, so the single output
            // is encrypted for each of them; no recipient at all fails with 1705 before any
            // encryption.
            PkiCertificateHolder[] encryptors = getEncryptors(session, handler, message, part);
            try {
                byte[] data = getBytesData(current);

                encrypted = session.encrypt(encryptors, data);
            } catch (PkiAdaptorException ex) {
                Throwable cause = ex.getCause() == null ? ex : ex.getCause();
                throw new MessageHandlerException(handler, "Problem in encrypting data",
                        cause, (ex.getCode() > 0) ? ex.getCode() :
                        1705);

            }

            return encrypted;
        }
    };

    public static final MessageFilter FILTER_BASE64_DECODE = new MessageFilter() {
        public String getName() {
            return "BASE64 DECODE";
        }


        public Object filter(PkiSessionAdaptor session, MessageHandler handler,
                      MessageContext message,
                      TransmissionPart part, Object current) throws MessageHandlerException {
            byte[] data = null;
            // Decoding works on the string form, so byte input is first turned into a String with
            // the platform charset.
            data = Base64.decodeBuffer(getStringData(current));

            return data;
        }
    };

    public static final MessageFilter FILTER_INFLATE = new MessageFilter() {
        public String getName() {
            return "INFLATE";
        }


        public Object filter(PkiSessionAdaptor session, MessageHandler handler,
                      MessageContext message,
                      TransmissionPart part, Object current) throws MessageHandlerException {
            byte[] data = null;
            try {
                byte[] previous = getBytesData(current);

                ByteArrayInputStream bytes = new ByteArrayInputStream(previous);
                GZIPInputStream gzip = new GZIPInputStream(bytes);
                // The capacity of four times the compressed size is only a starting guess; for
                // example, 1000 compressed bytes start a 4000-byte buffer that expands if the data
                // inflates further.
                ByteArrayOutputStream out = new ByteArrayOutputStream(previous.length * 4);
                byte[] buffer = new byte[65536];
                int len;
                // Reads 64 KiB at a time until read signals end of stream with -1; decompression
                // errors, including input that is not gzip, become code 1704.
                while ((len = gzip.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                gzip.close();

                data = out.toByteArray();
            } catch (IOException ex) {
                throw new MessageHandlerException(handler, "Decompress failed",
                                                  ex, 1704);
            }

            return data;
        }
    };

    public static final MessageFilter FILTER_VERIFY = new MessageFilter() {
        public String getName() {
            return "VERIFY";
        }


        public Object filter(PkiSessionAdaptor session, MessageHandler handler,
                      MessageContext message,
                      TransmissionPart part, Object current) throws MessageHandlerException {
            try {
                byte[] data = getBytesData(current);

                PkiResult result = session.verify(data);
                byte[] content = result.getData();
                // The first certificate returned by verification is taken as the sender; if there
                // is none, the content is returned without recording anything.
                PkiCertificateHolder sender = getCert(result.getCertificates());
                if (sender == null) {
                    return content;
                }
                // An outer part's sender is stored on the message as a single holder, while an
                // inner part keeps the full certificate list in its own data map.
                if (part instanceof OuterPart) {
                    message.put(PROPERTY_REMOTE_SENDER, sender);
                }
                else {
                    part.getData().put(PROPERTY_REMOTE_SENDER, result.getCertificates());
                }
                // On the request stage, the outer signer is also stored under PROPERTY_RECIPIENT,
                // the key that getEncryptors reads, as a new holder copied from its subject, email
                // and RA number with every other argument null or false.
                if (handler.getStage() == STAGE_REQUEST &&
                    (part instanceof OuterPart)) {
                    PkiCertificateHolder recipient = new PkiCertificateHolder(sender.getSubject(),
                            sender.getEmail(), sender.getRaNumber(), null,
                            false, false, false, false, false, false);
                    message.put(PROPERTY_RECIPIENT, new PkiCertificateHolder[] {recipient});
                }

                return content;
            } catch (PkiAdaptorException ex) {
                Throwable cause = ex.getCause() == null ? ex : ex.getCause();
                // Defaults to 1704 when the PKI code is not positive; the session may then remap
                // the code using the cause and whether the failure was on the outer part.
                int code = (ex.getCode() > 0) ? ex.getCode() :
                                                   1704;
                code = session.getActualStatusCode(cause, code,
                        part instanceof OuterPart);
                throw new MessageHandlerException(handler,
                        "Problem in verifying data", cause, code);
            }
        }
    };

    public static final MessageFilter FILTER_DECRYPT = new MessageFilter() {
        public String getName() {
            return "DECRYPT";
        }


        public Object filter(PkiSessionAdaptor session, MessageHandler handler,
                      MessageContext message,
                      TransmissionPart part, Object current) throws MessageHandlerException {
            try {
                byte[] data = getBytesData(current);

                PkiResult result = session.decrypt(data);
                byte[] content = result.getData();
                // The first returned certificate is treated as the one the data was encrypted to;
                // without one, nothing is recorded.
                PkiCertificateHolder recipient = getCert(result.getCertificates());
                if (recipient == null) {
                    return content;
                }
                // Only the subject is carried over, by building a fresh holder from it.
                recipient = PkiCertificateHolder.create(recipient.getSubject());
                message.put(PROPERTY_REMOTE_RECIPIENT, recipient);

                return content;
            } catch (PkiAdaptorException ex) {
                Throwable cause = ex.getCause() == null ? ex : ex.getCause();
                // Decryption failures default to code 3006 when the PKI code is not positive.
                throw new MessageHandlerException(handler, "Problem in decrypting data",
                                                  cause, (ex.getCode() > 0) ? ex.getCode() :
                                                         3006);
            }
        }
    };

    /**
     * On the request stage, replaces the recipients under PROPERTY_RECIPIENT with the session's
     * encryption-resolved certificates.
     */
    public static final MessageFilter FILTER_RESOLVE_RECIPIENT = new ResolveMessageFilter() {
        public String getName() {
            return "RESOLVE RECIPIENT";
        }

        public PkiCertificateHolder[] doResolve(PkiSessionAdaptor session,
                                                PkiCertificateHolder[] toResolve) throws PkiAdaptorException {
            return session.resolveForEncryption(toResolve);
        }

        public PkiCertificateHolder[] getResolveEncryptors(PkiSessionAdaptor session,
                MessageHandler handler,  MessageContext message, TransmissionPart part) throws MessageHandlerException {
            return getEncryptors(session, handler, message, part);
        }

        public void setResolveEncryptors(MessageContext message, PkiCertificateHolder[] resolved) {
            message.put(PROPERTY_RECIPIENT, resolved);
        }
    };

    /**
     * Resolves the current signer (explicit or the session default) for signing and stores it back
     * under PROPERTY_SENDER.
     */
    public static final MessageFilter FILTER_RESOLVE_SENDER = new ResolveMessageFilter() {
        public String getName() {
            return "RESOLVE SENDER";
        }

        public PkiCertificateHolder[] doResolve(PkiSessionAdaptor session,
                                                PkiCertificateHolder[] toResolve) throws PkiAdaptorException {
            PkiCertificateHolder[] holders = null;
            try {
                // Only the first holder is resolved; a null or empty list leaves holders null, and
                // setResolveEncryptors then leaves PROPERTY_SENDER unchanged.
                if (toResolve != null && (toResolve.length > 0) && (toResolve[0] != null)) {
                    holders =  new PkiCertificateHolder[] {session.resolveForSigning(toResolve[0])};
                } else {
                    getLogger().debug("Not resolving sender: null");
                }
            } catch (UnsupportedOperationException ex) {
                getLogger().debug("Using PKI service: Not resolving sender - " + toResolve[0]);
            }

            return holders;
        }

        public PkiCertificateHolder[] getResolveEncryptors(PkiSessionAdaptor session,
                MessageHandler handler,  MessageContext message, TransmissionPart part) throws MessageHandlerException {
            // getSigner falls back to the session default signer or throws, so this array always
            // holds exactly one element.
            return new PkiCertificateHolder[] {getSigner(session, handler, message, part)};
        }

        public void setResolveEncryptors(MessageContext message, PkiCertificateHolder[] resolved) {
            if ((resolved != null) && (resolved.length > 0)) {
                message.put(PROPERTY_SENDER, resolved[0]);
            }
        }
    };

    /**
     * Template for the resolve filters: filter checks applicability, takes the holders to resolve,
     * resolves them, requires each result to be resolved, and stores them back on the message.
     */
    public static abstract class ResolveMessageFilter extends MessageFilter {
        public ResolveMessageFilter() {
        }

        public boolean isApplicable(PkiSessionAdaptor session, MessageHandler handler,
                                    MessageContext message, TransmissionPart part) {
            // Applies only on the request stage; if the handler is a SecurityHandler and
            // response-stage content info is found, that info's isSecured decides. For example, a
            // request whose response content is not secured skips resolution.
            boolean applicable = (handler.getStage() == STAGE_REQUEST);
            if (applicable && ((handler != null) && (handler instanceof SecurityHandler))) {
                ContentInfo current = ((SecurityHandler)
                        handler).getContentInfoFinder().getContentInfo(message, STAGE_RESPONSE);
                if (current != null) {
                    applicable = current.isSecured();
                }
            }

            return applicable;
        }

        public Object filter(PkiSessionAdaptor session, MessageHandler handler,
                      MessageContext message,
                      TransmissionPart part, Object current) throws MessageHandlerException {
            // A skipped resolution is logged at info level, and the data passes through unchanged.
            if (!isApplicable(session, handler, message, part)) {
                getLogger().info("not doing  '" + getName () +"' as response not secured");
            } else {
                PkiCertificateHolder[] toResolve = getResolveEncryptors(session, handler, message, part);
                if (toResolve == null) {
                    // Code 1705 is used when the subclass supplies no holders to resolve.
                    throw new MessageHandlerException(handler,
                            "No resolve data for '" + getName () +"' specified",
                            null, 1705);
                }
                PkiCertificateHolder[] resolved = null;
                try {
                    resolved = doResolve(session, toResolve);
                } catch (PkiAdaptorException ex) {
                    Throwable cause = ex.getCause() == null ? ex : ex.getCause();
                    // Resolution failures keep a positive PKI code and otherwise use 1705,
                    // reporting the cause when there is one.
                    throw new MessageHandlerException(handler,
                            "Problem in resolving cert for '" + getName () +"'", cause,
                            ex.getCode() > 0 ? ex.getCode() :
                                               1705);
                }
                // Every resolved holder must report isResolved, otherwise the filter fails with
                // code 3013 and names that holder; a null result array skips the check.
                for (int i = 0; ((resolved != null)  &&  (i < resolved.length)); i++) {
                    if (!resolved[i].isResolved()) {
                        throw new MessageHandlerException(handler,
                                "Problem in resolving cert for '" + getName () +"': " + resolved[i],
                                null, 3013);
                    }
                }
                setResolveEncryptors(message, resolved);
            }

            // Resolve filters never change the payload; they only change certificate entries on
            // the message.
            return current;
        }

        public abstract PkiCertificateHolder[] doResolve(PkiSessionAdaptor session,
                PkiCertificateHolder[] toResolve) throws PkiAdaptorException;

        public abstract PkiCertificateHolder[] getResolveEncryptors(PkiSessionAdaptor session,
                MessageHandler handler,  MessageContext message, TransmissionPart part) throws MessageHandlerException;

        public abstract void setResolveEncryptors(MessageContext message, PkiCertificateHolder[] resolved);
    }

    /**
     * Base class for one step of the chain: filter receives the session, the handler, the message,
     * the part and the current data, and returns the data for the next step.
     */
    public static abstract class MessageFilter extends LoggingObject {
        public MessageFilter() {
        }

        public abstract String getName();

        /**
         * Normalises a certificate value. Null gives null, a holder is returned as it is, an array
         * gives its first element or null when empty, and anything else is built with create from
         * its toString(); for example, a subject string becomes create(thatString).
         */
        public static PkiCertificateHolder getCert(Object data) {
            return (data == null) ? null : (data instanceof PkiCertificateHolder) ?
                               (PkiCertificateHolder) data :
                                (data instanceof PkiCertificateHolder[]) ?
                                     ((((PkiCertificateHolder[]) data).length > 0) ?
                                       ((PkiCertificateHolder[]) data)[0] : null):
                                PkiCertificateHolder.create(data.toString());
        }

        /**
         * Like getCert but always yields an array: a single holder or a string is wrapped in a
         * one-element array, and an empty array is returned as it is, not as null.
         */
        public static PkiCertificateHolder[] getCerts(Object data) {
            return (data == null) ? null : (data instanceof PkiCertificateHolder[]) ?
                            ((PkiCertificateHolder[]) data)  : (data instanceof PkiCertificateHolder) ?
                                     new PkiCertificateHolder[] {(PkiCertificateHolder) data} :
                                     new PkiCertificateHolder[] {PkiCertificateHolder.create(data.toString())};
        }

        public abstract Object filter(PkiSessionAdaptor session, MessageHandler handler,
                                      MessageContext message,
                                      TransmissionPart part, Object current) throws MessageHandlerException;

        protected String getStringData(Object current) {
            return (current == null) ? null : (current instanceof byte[]) ?
                                               new String((byte[]) current) : current.toString();
        }

        /**
         * Byte arrays are passed through without copying; any other non-null value is converted
         * from its string form by getBytes.
         */
        protected byte[] getBytesData(Object current) {
            return (current == null) ? null : (current instanceof byte[]) ?
                                               (byte[]) current : getBytes(current.toString());
        }

        /**
         * Copies the string through a StringBufferInputStream in 64 KiB chunks. A read failure is
         * logged and returns null, while failures when closing either stream are only logged.
         */
        protected byte[] getBytes(String value) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream data = null;
            try {
                data = new StringBufferInputStream(value);
                byte[] bb = new byte[65536];
                int r = -1;
                while ((r =data.read(bb)) != -1) {
                    bytes.write(bb, 0, r);
                }
            } catch (IOException ex) {
                getLogger().warn("Error reading from input stream", ex);
                return null;
            }  finally {
                IOException ex;
                if ((ex = IoUtil.closeInstreamQuietly(data)) != null) {
                    getLogger().warn("Error closing input stream", ex);
                }
                if ((ex = IoUtil.closeOutstreamQuietly(bytes)) != null) {
                    getLogger().warn("Error closing output stream", ex);
                }
            }

            return bytes.toByteArray();
        }

        protected PkiCertificateHolder getSigner(PkiSessionAdaptor session, MessageHandler handler,
                MessageContext message, TransmissionPart part) throws MessageHandlerException {
            // An outer part takes its signer from the message, any other part from its own data
            // map; when neither has one, the session default signer is used, and if that is also
            // null the call fails with 1705.
            PkiCertificateHolder signer = getCert((part instanceof OuterPart) ?
                                       message.findData(SecurityHandler.PROPERTY_SENDER) :
                                       part.getData().get(SecurityHandler.PROPERTY_SENDER));
            if (signer == null) {
                if ((signer = session.getDefaultSigner()) == null) {
                    throw new MessageHandlerException(handler, "No signing key specified",
                                                      null, 1705);
                }
            }

            return signer;
        }

        protected PkiCertificateHolder[] getEncryptors(PkiSessionAdaptor session, MessageHandler handler,
                MessageContext message, TransmissionPart part) throws MessageHandlerException {
            // Recipients are always read at message level, even for inner parts; an empty array
            // passes this check because only null is rejected.
            PkiCertificateHolder[] encryptor = getCerts(message.findData(
                                           SecurityHandler.PROPERTY_RECIPIENT));
            if (encryptor == null) {
                throw new MessageHandlerException(handler,
                                                  "No encryption recipient specified",
                                                  null, 1705);
            }

            return encryptor;
        }

        protected PkiCertificateHolder getEncryptor(PkiSessionAdaptor session, MessageHandler handler,
                MessageContext message, TransmissionPart part) throws MessageHandlerException {
            // Single-recipient form: takes the first recipient found, and fails with 1705 when
            // there is none.
            PkiCertificateHolder encryptor = getCert(message.findData(SecurityHandler.PROPERTY_RECIPIENT));
            if (encryptor == null) {
                throw new MessageHandlerException(handler,
                                                  "No encryption recipient specified",
                                                  null, 1705);
            }

            return encryptor;
        }
    }

     /**
      * Set by init from getDefaultFilters; processPart asks getFilters for each message and does
      * not read this field.
      */
     private MessageFilter[] m_filters;

    /**
     * Created in init and used by ResolveMessageFilter to check whether the response content is
     * secured.
     */
    private ContentInfoFinder m_contentInfoFinder;

    public SecurityHandler() {
        super();
    }

    public SecurityHandler(MessageHandlerContext context, int stage, String name, Properties properties) throws MessageServiceException {
        super(context, stage, name, properties);
    }

    public void init(MessageHandlerContext context, int stage, String name,
                     Properties properties) throws MessageServiceException {
        super.init(context, stage, name, properties);
        m_filters = getDefaultFilters();
        // The runtime DataMapper is available only when the context is an AdaptorFramework;
        // otherwise the finder is created with null.
        DataMapper mapper = ((context != null) && (context instanceof AdaptorFramework)) ?
                             ((AdaptorFramework) context).getRuntime() : null;
        m_contentInfoFinder = new ContentInfoFinder(mapper);
    }

    protected void processPart(PkiSessionAdaptor session, MessageContext message, 
                               TransmissionPart part) throws MessageHandlerException {
        Object currentData = getInputData(part);
        // Missing input is passed to handleNoData as code 1713 and processing stops, so
        // setOutputData is not called for this part.
        if (currentData == null) {
            handleNoData(new MessageHandlerException(this, 
                    "no input data to process for transmission '" +
                    getPartForStage(message, getStage()).getTransmissionId() + "'", null, 1713));
            return;
        }

        boolean isDebug = getLogger().isDebugEnabled();
        MessageFilter[] filters = getFilters(message);
        // Each filter's output becomes the next filter's input, so order matters; for example,
        // Base64 decode has to run before verify so that verify receives raw bytes.
        for (int count = 0; count < filters.length; count++) {
            long start = System.currentTimeMillis();
            Object previousData = currentData;
            // A filter that throws MessageHandlerException stops the chain, and no output is set.
            currentData = filters[count].filter(session, this, message, part, currentData);

            // The timing and size log is computed only at debug level; sizes count bytes for
            // arrays, characters for other values, and 0 for null.
            if (isDebug) {
                long elapsed = System.currentTimeMillis() - start;
                int previous = (previousData == null) ? 0 : (previousData instanceof byte[]) ?
                                ((byte[]) previousData).length : previousData.toString().length();
                int current = (currentData == null) ? 0 : (currentData instanceof byte[]) ?
                               ((byte[]) currentData).length : currentData.toString().length();
                getLogger().debug("filter '" + filters[count].getName() + "'" + 
                                  " start length=" + previous + 
                                  " end length=" + current +
                                  " elapsed time=" + elapsed + 
                                  " [" + getPartForStage(message, getStage()).getTransmissionId() + "]");
            }
        }

        // The last filter's result, a String or a byte array depending on that filter, is handed
        // to the subclass to store.
        setOutputData(part, currentData);
    }

    protected PkiSessionAdaptor getSession(MessageContext message) throws MessageHandlerException {
        PkiSessionAdaptor session = 
            (PkiSessionAdaptor) message.getRuntimeContext().get(PROPERTY_SESSION);
        if (session == null) {
            throw new MessageHandlerException(this, "Cannot locate PKI session", null,
                                              1705);
        }

        return session;
    }

    protected abstract Object getInputData(TransmissionPart part);

    protected abstract void setOutputData(TransmissionPart part, Object output);

    protected abstract MessageFilter[] getDefaultFilters();

    /**
     * Lets a subclass pick the filters for each message; it may differ from getDefaultFilters or
     * reject the message.
     */
    protected abstract MessageFilter[] getFilters(MessageContext message);

    protected ContentInfoFinder getContentInfoFinder() {
        return m_contentInfoFinder;
    }
}
