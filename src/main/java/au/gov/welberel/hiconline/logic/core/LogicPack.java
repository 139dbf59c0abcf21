/*
 * A loadable bundle of message types identified by vendor, product, major and minor version. The
 * pack manager treats packs with equal vendor, product and major version as versions of one pack
 * and keeps the higher minor version.
 */
package au.gov.welberel.hiconline.logic.core;

import au.gov.welberel.hiconline.lib.business.ValidatorException;

public interface LogicPack {

    public static final String SIGN_FIRST = "SignFirst";

    public String getVendor();

    public String getProduct();

    public String getMajorVersion();

    public int getMinorVersion();

    public String getName();

    public String getDefaultServer();

    public String getDefaultRecipient();

    public String getCodeText(int code);

    public ContentInfo[] getMessageTypes();

    public String getProblemText(ValidatorException vex);

    public LogicPackLocale getLocale();
    public void setLocale(LogicPackLocale locale);

    public String getSecureSequence();
}
