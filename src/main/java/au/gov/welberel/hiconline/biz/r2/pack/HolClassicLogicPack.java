package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.logic.spi.AbstractLogicPack;
import au.gov.welberel.mecpms.bom.xml.TransmissionXml;
import au.gov.welberel.mecpms.client.core.MdpAliasManager;

/**
 * The HolClassicLogicPack collects together all Content Objects that can be put
 * into the HolClassic Product domain. Applications can then add this logic pack to their
 * range of domains and work with their validated HiConline content.
 */
public class HolClassicLogicPack extends AbstractLogicPack
{
    public final static String PRODUCT = "HolClassic";
    public final static String DEFAULT_SERVER_SUFIX = "/mecpms/external/protocol/2";
    public final static String VERSION_KEY = "hiconline.logic.classic";

    /**
     * Constructs the logic pack with all of its message types.
     */
    public HolClassicLogicPack()
    {
        // The alias manager instance is handed to the base pack before any message types are
        // registered.
        super(PRODUCT, MdpAliasManager.getInstance());
        addMessageType(new NddRequestInfo(this));
        addMessageType(new GenRequestInfo(this));
        addMessageType(new PciRequestInfo(this));
        addMessageType(new PcsRequestInfo(this));
        addMessageType(new DbsRequestInfo(this));
        addMessageType(new SddRequestInfo(this));
        addMessageType(new UecRequestInfo(this));
        addMessageType(new DvaRequestInfo(this));
        addMessageType(new HstRequestInfo(this));
        
        // Report and retrieval request types are registered after the claim types.
        addMessageType(new DpyRequestInfo(this));
        addMessageType(new DprRequestInfo(this));
        addMessageType(new ImrRequestInfo(this));
        addMessageType(new ImeRequestInfo(this));
        addMessageType(new DvyRequestInfo(this));
        addMessageType(new DvrRequestInfo(this));
        // XML set-up runs once every message type is registered, and again on each new pack.
        TransmissionXml.initialiseXml();
    }

    public String getDefaultServerSuffix()
    {
        return DEFAULT_SERVER_SUFIX;
    }

    public String getVersionKey()
    {
        return VERSION_KEY;
    }
}
