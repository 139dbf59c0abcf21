/*
 * Holds the fixed description of one message type: its name, message-count limits, owning logic
 * pack and the list of names it is known by. The constructor builds that list once, mixing plain
 * names with qualified names of the form vendor/product/name@majorVersion read from the logic
 * pack. The getters only expose what the constructor stored.
 */
package au.gov.welberel.hiconline.logic.spi;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.logic.core.BaseInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;

import java.util.Vector;

public abstract class AbstractBaseInfo extends LoggingObject implements BaseInfo
{

    private int m_maxMessages;

    private int m_minMessages;

    private String m_name;

    private LogicPack m_containingLogicPack;

    private Vector m_knownNames = new Vector();

    public AbstractBaseInfo(String name,int minMessages,
                            int maxMessages,
                            LogicPack containingLogicPack,
                            String[] knownNames) {
        m_name = name;
        m_minMessages = minMessages;
        m_maxMessages = maxMessages;
        m_containingLogicPack  = containingLogicPack;

        // The logic pack must already be stored, because getQualifiedName reads vendor, product
        // and major version from it. Only the qualified form of the own name is added, not the
        // plain name, and duplicates are kept.
        m_knownNames.add(getQualifiedName(getName()));
        if (knownNames != null) {
            for (int i = 0; i < knownNames.length; i++) {
                m_knownNames.add(knownNames[i]);
                m_knownNames.add(getQualifiedName(knownNames[i]));
            }

        }
    }

    public int getMaxMessages() {
        return m_maxMessages;
    }

    public int getMinMessages() {
        return m_minMessages;
    }

    public String getName() {
        return m_name;
    }

    public LogicPack getLogicPack() {
        return m_containingLogicPack;
    }

    public String[] getKnownNames() {
        // Copies the names into a new array in insertion order: the own qualified name first, then
        // each given name followed by its qualified form.
        String[] strings = new String[m_knownNames.size()];
        m_knownNames.toArray(strings);
        return strings;
    }

    public String toString() {
        return new StringBuffer().
                append("Name: ").append(getName()).
                append(" - knownNames(").append(m_knownNames).append(") ").
                append(super.toString()).
                toString();
    }

    protected String getQualifiedName(String name) {
        // For example, vendor V, product P, name Claim and major version 3 give "V/P/Claim@3".
        return new StringBuffer().append(getLogicPack().getVendor()).
                append("/").append(getLogicPack().getProduct()).
                append("/").append(name).
                append("@").append(getLogicPack().getMajorVersion()).
                toString();
    }

}
