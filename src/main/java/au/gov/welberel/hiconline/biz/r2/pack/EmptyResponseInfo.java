package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2AbstractContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;

/**
 * Information about a response that carries no content of its own and gives no report.
 */
public class EmptyResponseInfo extends R2AbstractContentInfo
{
    public EmptyResponseInfo(LogicPack logicPack, String name)
    {
        // Only the name and owner are set. There is no factory, report or visitor, and the signing
        // mode is SIGN_NONE.
        super(SIGN_NONE, true, true, false, name, null, null, logicPack, null, null, null);
    }
}
