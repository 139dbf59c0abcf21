package au.gov.welberel.hiconline.protocol.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

import javax.xml.bind.Element;

/**
 * The transmission message: the root element of the protocol XML, which
 * carries the outer part with its content parts and their part data.
 */
public interface TransmissionMessage
    extends Element, BaseDetails
{
    public String getTransmissionId();

    public void setTransmissionId(String value);

    public int getStatusCode();

    public void setStatusCode(int value);

    /**
     * getStatusCode returns an int that cannot show absence, so this tells an unset status code
     * apart from a real 0.
     */
    public boolean isSetStatusCode();

    public String getReturnUrl();

    public void setReturnUrl(String value);

    public boolean isSetReturnUrl();

    public String getFrom();

    public void setFrom(String value);

    public String getTransmissionGmt();

    public void setTransmissionGmt(String value);

    public String getMode();

    public void setMode(String value);

    public String getAction();

    public void setAction(String value);

    /**
     * @return a String representing the type of the first content part.
     */
    public String getContentsType();

    public void setContentsType(String value);

    /**
     * @return true if any content part carries secured data.
     */
    public boolean isContentsSigned();

    public void setContentsSigned(boolean value);

    public SoftwareInfoDetails getAdaptor();

    public void setAdaptor(SoftwareInfoDetails value);

    public SoftwareInfoDetails getLogic();

    public void setLogic(SoftwareInfoDetails value);

    public SoftwareInfoDetails getOriginator();

    public void setOriginator(SoftwareInfoDetails value);

    public SoftwareInfoDetails getPki();

    public void setPki(SoftwareInfoDetails value);

    /**
     * The content parts in the order they were added by addContent.
     */
    public ContentPartDetails[] getContent();

    public void addContent(ContentPartDetails content);

    /**
     * @return the data of the parts, referenced 1-based by their data
     * reference.
     */
    public String[] getPartData();

    /**
     * Appends, so the item at array index i has data reference i + 1. After three calls, the third
     * item is at index 2 and has data reference 3.
     */
    public void addPartData(String data);
}
