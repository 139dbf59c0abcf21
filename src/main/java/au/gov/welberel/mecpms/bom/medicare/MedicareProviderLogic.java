/*
 * A provider logic used as the Medicare provider type throughout these transmissions; a null name
 * falls back to DEFAULT_NAME.
 */
package au.gov.welberel.mecpms.bom.medicare;

import au.gov.welberel.mecpms.bom.claim.ProviderLogic;

/**
 * Business Logic Class for Medicare Provider
 */
public class MedicareProviderLogic extends ProviderLogic
{
    public static final String DEFAULT_NAME="MedicareProviderLogic";

    /**
     * This constructor passes no name, so the superclass's no-argument constructor decides the
     * name.
     */
    public MedicareProviderLogic()
    {
    }

    public MedicareProviderLogic(String name)
    {
        super((name==null) ? DEFAULT_NAME : name);
    }
}
