package au.gov.welberel.hiconline.logic.spi;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseLogic;

/**
 * Generic factory to provide SPI design pattern to
 * the client adaptor and software providers.
 */
public abstract class ContentFactory
{
    private BaseLogic m_logicInstance = null;
    
    public ContentFactory()
    {
    }
    
    /**
     * Creates the logic lazily on first call and returns the same instance afterwards; this check
     * is not synchronized.
     */
    public BaseLogic getLogic()
    {
        if(m_logicInstance == null)
        {
            m_logicInstance = createLogic();
        }

        return m_logicInstance;
    }    

    public abstract BaseLogic      createLogic();
    /**
     * Subclasses supply the details object and its class for this factory's logic.
     */
    public abstract BaseDetails    createDetails();
    public abstract Class          getDetailsClass();
}
