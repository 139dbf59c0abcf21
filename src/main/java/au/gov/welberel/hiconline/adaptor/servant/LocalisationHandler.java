/*
 * Fills in the envelope of the outer part for the current stage: transmission id and GMT time,
 * from and to locations, PKI and logic software info, and adaptor and originator info found in the
 * message context. doHandleMessage first picks the part, then stamps id and time, then locations,
 * then the optional adaptor and originator. For the response stage the part is first aligned with
 * the request by copying its transmission id, mode and action. Locations come from context data
 * keys, with HTTP header keys as fallbacks. init must run before logic info can be set, because it
 * builds the ContentInfoFinder that setLogic depends on.
 */
package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.adaptor.core.AdaptorFramework;
import au.gov.welberel.hiconline.adaptor.pki.PkiSessionAdaptor;
import au.gov.welberel.hiconline.handler.api.DefaultMessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.utility.DataMapper;
import au.gov.welberel.hiconline.lib.utility.DateTimeUtil;
import au.gov.welberel.hiconline.lib.utility.StringUtil;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.SoftwareInfo;

import java.util.Properties;

public class LocalisationHandler extends DefaultMessageHandler 
{
    /**
     * Context data keys whose values, when present, are cast to SoftwareInfo and copied onto the
     * part as adaptor and originator.
     */
    public static final String PROPERTY_LOCAL_ADAPTOR = "hiconline.protocol.local.adaptor";
    public static final String PROPERTY_LOCAL_ORIGINATOR = "hiconline.protocol.local.originator";

    /**
     * The finder used to find handler specific content info.
     */
    protected ContentInfoFinder m_contentInfoFinder;

    /**
     * The default constructor.
     */
    public LocalisationHandler()
    {}
    
    public LocalisationHandler(MessageHandlerContext context, int stage, String name, Properties props)
        throws MessageServiceException
    {
        super(context, stage, name, props);
    }

    /**
     * Initialise the handler.
     * @param context the context for the handler
     * @param stage the processing stage for the handler
     * @param name the logical name of the handler.
     * @param props the properties for the handler.
     * @throws MessageServiceException if there was an error initialising the object
     */
    public void init(MessageHandlerContext context, int stage, String name, Properties props)
        throws MessageServiceException
    {
        super.init(context, stage, name, props);
        // The runtime is taken only when the context is an AdaptorFramework; any other context
        // gives the finder a null runtime.
        DataMapper runtime = ((context != null) && (context instanceof AdaptorFramework)) ? 
                ((AdaptorFramework)context).getRuntime() : null;
        m_contentInfoFinder = new ContentInfoFinder(runtime);
    }

    /**
     * @see au.gov.welberel.hiconline.handler.api.DefaultMessageHandler#doHandleMessage(au.gov.welberel.hiconline.handler.api.MessageContext)
     */
    protected int doHandleMessage(MessageContext in) throws MessageHandlerException
    {
        // The response stage always gets a part freshly aligned with the request, while the
        // request stage fills PKI and logic only where they are missing.
        OuterPart op = (getStage() == STAGE_RESPONSE) ? getConfiguredResponse(in) : getConfiguredReqeust(in);

        // Adaptor and originator are applied last, so values found in the context replace any the
        // part already held; a missing key leaves the part unchanged.
        setTransmissionIdAndTime(in);
        setLocations(in, op);
        SoftwareInfo info = null;
        if ((info = (SoftwareInfo) in.findData(PROPERTY_LOCAL_ADAPTOR)) != null)
        {
            op.setAdaptor(info);
            getLogger().debug("assigned Adaptor: " + info);
        }
        if ((info = (SoftwareInfo) in.findData(PROPERTY_LOCAL_ORIGINATOR)) != null)
        {
            op.setOriginator(info);
            getLogger().debug("assigned Originator: " + info);
        }
        return 0;
    }
    
    protected void setLocations(MessageContext ctx, OuterPart part)
    {
        // The empty check only protects existing values at the response stage, since at the
        // request stage from is set again unconditionally below.
        String from = getFrom(ctx, getStage());
        if ( (from != null) && (StringUtil.isEmptyString(part.getFrom())) )
        {
            part.setFrom(from);
        }

        String to = null;
        // For a response, the request's TO becomes the response's FROM so a reply is routed back;
        // for example a request TO of 'X' gives a response FROM of 'X'. If the request has no TO,
        // nothing is changed here.
        if ( (getStage() == STAGE_RESPONSE) && ((to = getPartForStage(ctx, STAGE_REQUEST).getTo()) != null) )
        {
            setFromLocation(part, to);
        }
        else if (getStage() == STAGE_REQUEST)
        {
            // If a recipient location is known, use it as the TO location.
            if ((to = getTo(ctx, STAGE_REQUEST)) != null)
            {
                part.setTo(to);
                getLogger().debug("assigned To: " + to);
            }
            // This replaces whatever from the part held, and it can be null when neither a local
            // nor a remote location is in the context.
            part.setFrom(getFrom(ctx, STAGE_REQUEST));
        }
        getLogger().debug("assigned From: " + part.getFrom());
    }
    
    /**
     * Set the from location of the message. This will be used to route a response.
     */
    protected void setFromLocation(OuterPart p, String to)
    {
        // Subclasses can override this to change how the request's TO is mapped onto the
        // response's FROM.
        p.setFrom(to);
    }
    
    protected String getFrom(MessageContext ctx, int stage)
    {
        // The local from is the base value; at the request stage a remote location replaces it,
        // with the direct context key taking precedence over the HTTP header copy.
        String from = (String) ctx.findData("hiconline.protocol.local.from");
        if (stage == STAGE_REQUEST)
        {
            String rl = null;
            if ((rl = (String)ctx.findData("hiconline.protocol.remote.location")) != null)
            {
                from = rl;
            }
            else if ((rl = (String)ctx.findData("hiconline.protocol.http.header.hiconline.protocol.remote.location")) != null)
            {
                from = rl;
            }
        }
            
       return from;
    }

    /**
     * Retrieve to location of the message. This will be used to route a response.
     * @param ctx - the MessageContext to get the to location value for.
     * @param stage - the stage to get the to location value for.
     */
    public static String getTo(MessageContext ctx, int stage)
    {
        // The first non-null of three sources wins: the explicit recipient location, then the TO
        // already on the stage's part, then the HTTP header copy.
        String rl = (String)ctx.findData("hiconline.protocol.recipient.location");
        if (rl == null)
        {
            rl = getPartForStage(ctx, stage).getTo();
        }
        if (rl == null)
        {
            rl = (String)ctx.findData("hiconline.protocol.http.header.hiconline.protocol.recipient.location");
        }
        return rl;
    }

    protected OuterPart getConfiguredReqeust(MessageContext ctx)
    {
        OuterPart p = getPartForStage(ctx, getStage());

        // PKI and logic are filled only when absent, so values set earlier in the chain are kept.
        if (p.getPki() == null)
        {
            setPki(ctx, p);
        }
        
        if (p.getLogic() == null)
        {
            setLogic(ctx, p);
        }
        
        return p;
    }
    
    protected OuterPart getConfiguredResponse(MessageContext ctx)
    {
        OuterPart req = ctx.getRequest();
        OuterPart p = ctx.getResponse();
        // The response always carries the request's transmission id, mode and action. PKI and
        // logic are then set again whenever the context can supply them, not only when absent.
        p.setTransmissionId(req.getTransmissionId());
        p.setMode(req.getMode());
        p.setAction(req.getAction());

        setPki(ctx, p);
        setLogic(ctx, p);
        return p;
    }
    
    protected void setPki(MessageContext ctx, OuterPart p)
    {
        PkiSessionAdaptor adaptor = (PkiSessionAdaptor) ctx.findData("hiconline.protocol.secure.session");
        // Without a secure session in the context the part's PKI is left as it was.
        if (adaptor != null)
        {
            SoftwareInfo pki = new SoftwareInfo(null, adaptor.getVendor(), adaptor.getName(), adaptor.getVersion(), 0);
            p.setPki(pki);
            getLogger().debug("assigned PKI:" + pki);
        }
    }

    protected void setLogic(MessageContext ctx, OuterPart p)
    {
        ContentInfo ci = null;
        // The finder is null until init runs, and then no logic info is set.
        if (m_contentInfoFinder != null)
        {
            ci = m_contentInfoFinder.getContentInfo(ctx, getStage());
        }
        
        if (ci != null)
        {
            LogicPack lp = ci.getLogicPack();
            // Logic info takes vendor, product and major and minor version from the content's
            // logic pack.
            SoftwareInfo info = new SoftwareInfo(null, lp.getVendor(), lp.getProduct(), lp.getMajorVersion(),
                lp.getMinorVersion());
            p.setLogic(info);
            getLogger().debug("assigned Logic: " + info);
        }
    }
    
    protected void setTransmissionIdAndTime(MessageContext ctx)
    {
        OuterPart part = getPartForStage(ctx, getStage());
        // For a response the id was already copied from the request, so a new tracking number is
        // made only when the request had none.
        if (part.getTransmissionId() == null)
        {
            part.setTransmissionId(getTrackingNumber(ctx));
            getLogger().debug("assigned transmission id '" + part.getTransmissionId() + "'");
        }

        // An empty string counts as unset, so the current GMT date-time is written in its place.
        if ( (part.getTransmissionGmt() == null) || "".equals(part.getTransmissionGmt()) )
        {
            part.setTransmissionGmt(DateTimeUtil.getCurrentDateTimeGmt());
            getLogger().debug("assigned transmission GMT '" + part.getTransmissionGmt() + "'");
        }
    }
}
