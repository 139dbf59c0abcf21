package au.gov.welberel.hiconline.adaptor.secure;

import au.gov.welberel.hiconline.adaptor.pki.PkiCertificateHolder;
import au.gov.welberel.hiconline.handler.api.DefaultMessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.utility.PropertyUtil;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Handler that ensures that the sender of an incoming message is allowable as
 * an inbound sender.
 */
public class AccessControlHandler
extends DefaultMessageHandler
{

    /**
     * Property which lists the authorised senders.
     */
    public static final String PROPERTY_AUTHORISED_SENDER = "hiconline.protocol.check.sender";

    /**
     * Property which specifies whether to check for expired certificates.
     */
    public static final String PROPERTY_CHECK_EXPIRED = "hiconline.protocol.check.expired";

    /**
     * Property which specifies whether to check for certificates having bad
     * signatures.
     */
    public static final String PROPERTY_CHECK_SIGNATURE = "hiconline.protocol.check.signature";

    /**
     * Property which specifies whether to check for revoked certificates.
     */
    public static final String PROPERTY_CHECK_REVOKED = "hiconline.protocol.check.revoked";

    /**
     * Property which specifies whether to check date transmissions.
     */
    public static final String PROPERTY_CHECK_DATE = "hiconline.protocol.check.date";

    /**
     * Property which specifies whether to check for same responder.
     */
    public static final String PROPERTY_CHECK_RESPONDER = "hiconline.protocol.check.responder";

    /**
     * Property which specifies whether to check for valid transmission modes.
     */
    public static final String PROPERTY_CHECK_TRANSMISSION_MODE = "hiconline.protocol.check.transmissionMode";

    /**
     * Property which specifies which content types are allowed in test mode.
     * <p>
     * If no value then content types in test mode will not be allowed.
     * </p>
     */
    public static final String PROPERTY_TEST_MODE_CONTENT_TYPES = "hiconline.protocol.testmode.contentType";

    /**
     * List of email addresses or subjects from which messages are accepted.
     * When none is provided, senders are not checked and inbound access is
     * allowed. Otherwise only senders matching an entry are accepted.
     */
    private String[] m_authorisedSenders;

    /**
     * Whether to check if certificates used to sign have expired.
     */
    private boolean m_checkExpiry;

    /**
     * Whether to check if certificates used to sign have bad signatures.
     */
    private boolean m_checkSignature;

    /**
     * Whether to check if certificates used to sign have been revoked.
     */
    private boolean m_checkRevoked;

    /**
     * Whether to check against transmission dates that are too distant
     * in the past or future.
     */
    private boolean m_checkDate;

    /**
     * Whether to check for responders.
     */
    private boolean m_checkResponder;

    /**
     * Whether to check for unsupported transmission modes.
     */
    private boolean m_checkTransmissionMode;

    /**
     * Content types for which test mode transmissions are allowed.
     */
    private Collection m_allowedTestContentType = new HashSet();

    /**
     * Constructs the object.
     */
    public AccessControlHandler()
    {
        // Nothing
    }

    /**
     * {@inheritDoc}
     */
    public AccessControlHandler(
        final MessageHandlerContext context,
        final int stage,
        final String systemModel,
        final Properties properties)
    throws MessageServiceException
    {
        super(context, stage, systemModel, properties);
    }

    /**
     * Initialisation to retrieve the accepted senders.
     *
     * {@inheritDoc}
     */
    public void init(
        final MessageHandlerContext context,
        final int stage,
        final String systemModel,
        final Properties properties)
    throws MessageServiceException
    {
        super.init(context, stage, systemModel, properties);

        // A missing property leaves this null, which turns the sender check off entirely. Any
        // non-null list turns it on, and an empty one rejects every signer.
        m_authorisedSenders =
            PropertyUtil.getProperties(
                properties,
                PROPERTY_AUTHORISED_SENDER,
                null);

        if (m_authorisedSenders == null )
        {
            getLogger().warn("not checking senders as no authorised senders specified");
        }
        else
        {
            getLogger().info("checking senders: authorised sender(s) have been specified");
        }

        // Every certificate and transmission check defaults to on when its property is absent, so
        // only an explicit false disables it.
        m_checkExpiry =
            PropertyUtil.getBoolean(
                properties,
                PROPERTY_CHECK_EXPIRED,
                true);
        if (!m_checkExpiry)
        {
            getLogger().warn("not checking for expired certificates");
        }

        m_checkSignature =
            PropertyUtil.getBoolean(
                properties,
                PROPERTY_CHECK_SIGNATURE,
                true);
        if (!m_checkSignature)
        {
            getLogger().warn("not checking for badly signed certificates");
        }

        m_checkRevoked =
            PropertyUtil.getBoolean(
                properties,
                PROPERTY_CHECK_REVOKED,
                true);
        if (!m_checkRevoked)
        {
            getLogger().warn("not checking for revoked certificates");
        }

        m_checkDate =
            PropertyUtil.getBoolean(
                properties,
                PROPERTY_CHECK_DATE,
                true);
        if (!m_checkDate)
        {
            getLogger().warn("not checking for transmission dates");
        }

        m_checkResponder =
            PropertyUtil.getBoolean(
                properties,
                PROPERTY_CHECK_RESPONDER,
                true);
        if (!m_checkResponder)
        {
            getLogger().warn("not checking for responder");
        }

        m_checkTransmissionMode =
            PropertyUtil.getBoolean(
                properties,
                PROPERTY_CHECK_TRANSMISSION_MODE,
                true);
        // Test mode content types are read only when the mode check is on. Otherwise the allowed
        // set stays empty and is never consulted.
        if (m_checkTransmissionMode)
        {
            getLogger().warn("checking transmission mode");

            String[] types = PropertyUtil.getProperties(
                                 properties,
                                 PROPERTY_TEST_MODE_CONTENT_TYPES,
                                 null);
            // With no content types listed, every test mode transmission fails the mode check.
            if (types == null)
            {
                getLogger().warn(
                    "no contentTypes that allow test mode transmissions");
            }
            else
            {
                // Entries go into a set, so repeats collapse and lookups must match the exact
                // string, case included.
                int i = 0;
                while (i < types.length)
                {
                    m_allowedTestContentType.add(types[i++]);
                }

                getLogger().info(
                    "checking transmission mode: allowed contentType(s) have been specified:"
                    + m_allowedTestContentType);

            }
        }
        else
        {
            getLogger().info("transmission mode not to be checked");
        }

    }

    /**
     * Checks the incoming transaction's signer against the configured access
     * control checks.
     *
     * {@inheritDoc}
     */
    protected int doHandleMessage(final MessageContext context)
    throws MessageHandlerException
    {
        // Zero means every enabled check passed or was skipped. Otherwise this holds the status
        // code of the first failing check.
        int returnStatus = 0;
        OuterPart outerPart = getPartForStage(context, getStage());
        try
        {
            PkiCertificateHolder signer =
                (PkiCertificateHolder)context.get(
                    "hiconline.protocol.secure.remote.sender");
            // Without a signer in the context every check below is skipped, including the date and
            // transmission mode checks that do not use the signer.
            if (signer == null)
            {
                getLogger().warn("access control check skipped as no signer");
            }
            else
            {
                // Checks run in a fixed order and the first failure throws, so a message gets at
                // most one fault from this handler.
                if ((m_authorisedSenders != null)
                && (isAllowableSender(signer) == false))
                {
                    throw new MessageHandlerException(
                        this,
                        "unauthorised message sender - " + signer,
                        null,
                        9001);
                }

                // Certificate and responder failures share status 9102. Sender failures use 9001,
                // date failures 3017 and test mode failures 3041.
                if (m_checkExpiry
                && (signer.isUsedBefore() || signer.isUsedAfter()))
                {
                    throw new MessageHandlerException(
                        this,
                        "signing certificate used before or after validity period - "
                        + signer,
                        null,
                        9102);
                }

                if (m_checkSignature
                && signer.isBadlySigned())
                {
                    throw new MessageHandlerException(
                        this,
                        "signing certificate badly signed - "
                        + signer,
                        null,
                        9102);
                }

                if (m_checkRevoked
                && signer.isRevoked())
                {
                    throw new MessageHandlerException(
                        this,
                        "signing certificate is revoked - "
                        + signer,
                        null,
                        9102);
                }

                // The window is 14 days before now to 1 day after. A missing or unparseable date
                // also fails here.
                if (m_checkDate && !isAllowableDate(context))
                {
                    throw new MessageHandlerException(
                        this,
                        "date '"
                        + getPartForStage(
                        context,
                        getStage())
                        .getTransmissionGmt()
                        + "' is not between [today - 14] "
                        + "days or [today + 1] days for transmission id "
                        + getPartForStage(
                                context,
                                getStage()).getTransmissionId(),
                        null,
                        3017);
                }

                // Only replies are compared with the recipient of the original request. Requests
                // always pass this check.
                if (m_checkResponder
                 && (getStage() == STAGE_RESPONSE)
                 && !isAllowableResponder(context, signer))
                {
                    throw new MessageHandlerException(
                        this,
                        "responder is not the same as recipient - "
                        + signer
                        + " for transimission id "
                        + getPartForStage(
                                context,
                                getStage()).getTransmissionId(),
                        null,
                        9102);
                }

                // Any mode beginning with "T" or "t" is treated as test mode.
                if (m_checkTransmissionMode
                 && (outerPart.getMode().startsWith("T")
                 || (outerPart.getMode().startsWith("t"))))
                {
                    // Only the first sub-part's content type decides whether the test transmission
                    // is allowed.
                    String contentType =
                        ((ContentPart)(outerPart.getSubParts()[0]))
                        .getType();

                    if (m_allowedTestContentType.contains(contentType) == false)
                    {
                        throw new MessageHandlerException(
                            this,
                            "unsupported transmission mode '"
                            + outerPart.getMode()
                            + "' for transimission id "
                            + getPartForStage(
                                context,
                                getStage()).getTransmissionId(),
                            null,
                            3041);
                    }
                    else
                    {
                        getLogger().debug(
                            "Support test transmission type");
                    }
                }
            }
        }
        catch (MessageHandlerException mhe)
        {
            // The failure is recorded on the context and its status code returned, instead of the
            // exception propagating.
            getLogger().warn("Fault being added due to: "
                + mhe.getMessage() + "");
            context.addFault(mhe);
            returnStatus = mhe.getStatusCode();
        }
        return returnStatus;
    }

    /**
     * Returns whether the signer is an authorised sender.
     *
     * @param signer the signer.
     * @return the flag.
     */
    protected boolean isAllowableSender(
        final PkiCertificateHolder signer)
    {
        // An empty list matches nothing, so false is returned for every signer.
        boolean allowed = false;
        if ((m_authorisedSenders != null)
        && (m_authorisedSenders.length > 0))
        {
            // Stops at the first entry that matches either the signer's email or its subject.
            for (int i = 0; i < m_authorisedSenders.length && !allowed; i++)
            {
                String acceptableSender = m_authorisedSenders[i];
                getLogger().debug(
                    "Checking incoming sender: '"
                    + signer
                    + "' against access control list item "
                    + "["
                    + i
                    + "]: '"
                    + acceptableSender + "'");
                // A signer with neither email nor subject can never match, and this warning is
                // logged once per list entry.
                if ((signer.getEmail() == null) &&
                    (signer.getSubject() == null))
                {
                     getLogger().warn("No sender information available");
                }
                else if (compareCredentials(signer.getEmail(), acceptableSender)
                || compareCredentials(signer.getSubject(), acceptableSender))
                {
                    allowed = true;
                }
            }
        }
        return allowed;
    }

    /**
     * Checks to see if the transmission GMT can be found in the range
     * [today - 14] to [today + 1].
     *
     * @param context context for message
     *
     * @return true if in range.
     */
    protected boolean isAllowableDate(final MessageContext context)
    {
        // A missing transmission date also yields false, via isTransmissionGmtWithin.
        String gmt = getPartForStage(context, getStage()).getTransmissionGmt();
        boolean withinDays = false;
        try
        {
            withinDays =
                isTransmissionGmtWithin(
                    gmt,
                    -14,
                    1);
        }
        catch (ParseException pe)
        {
            // An unparseable date is treated the same as one out of range.
            withinDays = false;
        }
        return withinDays;
    }

    /**
     * Checks to see if the responder (signer of reply message) is the same as
     * the recipient of the originating message.
     *
     * @param context for message.
     * @param responder signer of response.
     *
     * @return true if same responder and recipient.
     */
    protected boolean isAllowableResponder(
        final MessageContext context,
        final PkiCertificateHolder responder)
    {
        boolean allowable = false;
        // If no recipient was stored, compareCredentials returns false and the responder is
        // rejected.
        String recipient =
            (String)context.get("hiconline.protocol.secure.recipient");

        if ((responder.getEmail() == null) &&
            (responder.getSubject() == null))
        {
            getLogger().warn(
                "No signer specified for response id '"
               + getPartForStage(
                    context,
                    getStage()).getTransmissionId()
               + "' that was sent to message request"
               + " with recipient '" + recipient + "'");
        }
        else
        {
            // Either the email or the subject may match the recipient.
            if (compareCredentials(responder.getEmail(), recipient)
            || compareCredentials(responder.getSubject(), recipient))
            {
                allowable = true;
            }
            else
            {
                getLogger().warn(
                    "Response id '"
                     + getPartForStage(context, getStage()).getTransmissionId()
                     + "' has a signer of '"
                     + responder
                     + "' but request was sent"
                     + " to '"
                     + recipient
                     + "'");
            }
        }
        return allowable;
    }

    /**
     * Compares to see if two credentials are the same, ignoring case and
     * surrounding whitespace.
     *
     * @param credential the credential
     * @param test the test credential.
     *
     * @return true if allowed.
     */
    protected boolean compareCredentials(
        final String credential,
        final String test)
    {
        boolean allowed = false;
        // A null on either side never matches. For example " Foo " and "foo" match, but null and
        // null do not.
        if ((credential != null) && (test != null))
        {
            allowed = credential.trim().equalsIgnoreCase(test.trim());
        }

        return allowed;
    }

    /**
     * Checks to see if the transmission GMT is the range
     * [today + fromDay] to [today + toDay].
     *
     * @param transmissionGmt the transmission GMT to check.
     * @param fromDay number of days before today to allow.
     * @param toDay number of days after today to allow.
     *
     * @return whether is in range.
     *
     * @throws ParseException if there is a parsing problem.
     */
    protected boolean isTransmissionGmtWithin(
        final String transmissionGmt,
        final int fromDay,
        final int toDay)
    throws
        ParseException
    {
        if (transmissionGmt == null)
        {
            return false;
        }

        // Widen by a day each side as after() and before() are exclusive
        final int _fromDay = fromDay - 1;
        final int _toDay = toDay + 1;

        // A new formatter is built per call because SimpleDateFormat is not thread-safe. Input is
        // expected as 14 digits, from year down to seconds.
        SimpleDateFormat tgFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        GregorianCalendar gFrom =
            new GregorianCalendar(TimeZone.getDefault());
        // Bounds are measured from the current time of day, not midnight. With fromDay -14 and
        // toDay 1, gFrom is now minus 15 days and gTo is now plus 2 days.
        gFrom.add(Calendar.DAY_OF_MONTH, _fromDay);

        GregorianCalendar gTo =
            new GregorianCalendar(TimeZone.getDefault());
        gTo.add(Calendar.DAY_OF_MONTH, _toDay);

        GregorianCalendar gTrans =
            new GregorianCalendar(TimeZone.getDefault());
        // A parse failure propagates as ParseException. With lenient parsing, out-of-range fields
        // roll over instead of failing.
        gTrans.setTime(tgFormat.parse(transmissionGmt));

        return gTrans.after(gFrom) && gTrans.before(gTo);
    }

}
