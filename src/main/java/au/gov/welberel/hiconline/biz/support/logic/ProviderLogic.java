/*
 * Business logic for provider details, named DEFAULT_NAME unless a name is given.
 */
package au.gov.welberel.hiconline.biz.support.logic;

import au.gov.welberel.hiconline.lib.business.BaseLogic;

/**
 * Logic of a provider (ProviderDetails).
 */
public class ProviderLogic extends BaseLogic {

    public static final String DEFAULT_NAME = "ProviderLogic";

    /**
     * Delegates so that both constructors reach BaseLogic through one path.
     */
    public ProviderLogic() {
        this(DEFAULT_NAME);
    }

    public ProviderLogic(String name) {
        super(name);
    }
}
