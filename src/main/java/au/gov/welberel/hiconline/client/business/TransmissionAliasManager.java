/*
 * Registers the alias names through which transmission elements are read and written. One shared
 * instance is created when the class loads and is returned by getInstance. The constructor adds
 * seven aliases under TransmissionLogic.DEFAULT_NAME.
 */
package au.gov.welberel.hiconline.client.business;

import au.gov.welberel.hiconline.logic.spi.AliasManager;

/**
 * Alias names of the transmission elements that the session API gets and sets
 * (getTransmissionElement, setTransmissionElement), mapped onto TransmissionDetails.
 */
public class TransmissionAliasManager extends AliasManager {

    /**
     * Built eagerly, so getInstance never returns null.
     */
    private static TransmissionAliasManager s_instance = new TransmissionAliasManager();

    public static TransmissionAliasManager getInstance() {
        return s_instance;
    }

    public TransmissionAliasManager() {
        // Each call pairs a BOE_ prefixed name with a shorter one, all with ACCESS_DEFAULT. The
        // date and time pairs do not match word for word: BOE_DateOfTransmission pairs with
        // TransmissionDate.
        addAliasN(TransmissionLogic.DEFAULT_NAME, "BOE_LocationId", "LocationId", ACCESS_DEFAULT);
        addAliasN(TransmissionLogic.DEFAULT_NAME, "BOE_TransmissionMode", "Mode", ACCESS_DEFAULT);
        addAliasN(TransmissionLogic.DEFAULT_NAME, "BOE_Action", "Action", ACCESS_DEFAULT);
        addAliasN(TransmissionLogic.DEFAULT_NAME, "BOE_FinancialInstitutionId", "FinancialInstitutionId", ACCESS_DEFAULT);
        addAliasN(TransmissionLogic.DEFAULT_NAME, "BOE_UseFinancialInstitutionId", "UseFinancialInstitutionId", ACCESS_DEFAULT);
        addAliasN(TransmissionLogic.DEFAULT_NAME, "BOE_DateOfTransmission", "TransmissionDate", ACCESS_DEFAULT);
        addAliasN(TransmissionLogic.DEFAULT_NAME, "BOE_TimeOfTransmission", "TransmissionTime", ACCESS_DEFAULT);
    }
}
