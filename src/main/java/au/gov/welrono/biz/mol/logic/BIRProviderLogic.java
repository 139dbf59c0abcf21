package au.gov.welrono.biz.mol.logic;

import au.gov.welberel.hiconline.biz.support.logic.ProviderLogic;
import au.gov.welberel.hiconline.biz.support.model.ProviderDetails;
import au.gov.welberel.hiconline.lib.business.StatusCode;

/**
 * Logic of the payee provider of a bulk bill integrated report request.
 */
public class BIRProviderLogic extends ProviderLogic {

    public static final String DEFAULT_NAME = "BIRProviderLogic";

    public BIRProviderLogic() {
        super(DEFAULT_NAME);
    }

    /**
     * The provider number is mandatory: an empty one gives 9418.
     */
    public boolean isValidProviderNum(ProviderDetails bean, String newValue, StatusCode code) {
        // Null and empty both count as missing; a whitespace-only number is accepted.
        if (newValue == null || newValue.length() == 0) {
            code.setCode(9418);
        }
        // Any code already set, whether here or by an earlier check, makes the number invalid.
        return code.getCode() == 0;
    }
}
