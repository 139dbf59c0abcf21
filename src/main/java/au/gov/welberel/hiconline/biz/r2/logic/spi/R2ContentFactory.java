package au.gov.welberel.hiconline.biz.r2.logic.spi;

import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

/**
 * The base factory for Content creation.
 * 
 */
public abstract class R2ContentFactory {

    private BaseLogic m_logicInstance = null;

    /**
     * Creates the logic object lazily once and reuses it after that. The check is not
     * synchronized, so concurrent first calls may each create their own instance.
     */
    public BaseLogic getLogic() {

        if (m_logicInstance == null) {
            m_logicInstance = createLogic();
        }

        return m_logicInstance;
    }

    /**
     * Create a concrete data instance.
     * 
     * @return a details instance.
     */
    public abstract BaseDetails createDetails();

    /**
     * Get the class of the details in the factory
     * 
     * @return the class of the details.
     */
    public abstract Class getDetailsClass();

    /**
     * Create the concrete logic object.
     * 
     * @return a logic instance.
     */
    public abstract BaseLogic createLogic();
}
