package au.gov.welberel.hiconline.logic.core;

import au.gov.welberel.hiconline.lib.business.VersionedName;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Holds the active logic packs and resolves message names against them. Packs are deduplicated by
 * version and sorted when loaded.
 */
public class LogicPackManager extends LoggingObject {
    private LogicPack[] m_packs;
    private LogicPackLocale m_locale;
    private Map m_aliases = new HashMap();

    /**
     * Used when no locale is set: no localising, and the JVM default time zone.
     */
    private LogicPackLocale m_defaultLocale = new LogicPackLocale() {
        public boolean isLocalising() {
            return false;
        }

        public TimeZone getTimeZone() {
            return TimeZone.getDefault();
        }
    };

    public LogicPackManager() {
    }

    public void setLocale(LogicPackLocale locale) {
        // A null locale falls back to the default for the manager's own field.
        m_locale = locale == null ? m_defaultLocale : locale;
        for (int i = 0; m_packs != null && i < m_packs.length; i++) {
            getPacks()[i].setLocale(locale);
        }
    }

    public LogicPack[] getPacks() {
        return m_packs;
    }

    /**
     * finds the content info for the given name.
     *
     * @param vname The VersionedName for which Content Information is sought.
     */
    public ContentInfo findContentInfo(VersionedName vname) {
        return findContentInfo(vname.getName(), vname.getVersion());
    }

    /**
     * finds the first {@link LogicPack} content information for the given name..
     *
     * @param name         The message name for which Content Information is sought.
     * @param majorVersion The major version sought; if null, all Packs are searched.
     * @return the content information or null if no matching information found.
     */
    public ContentInfo findContentInfo(String name, String majorVersion) {
        // Packs are searched in sorted order and the first match wins. Within a type, its own
        // known names are checked before its responses' names. Returns null when no pack matches,
        // including when nothing is loaded.
        if (getPacks() != null && getPacks().length > 0) {

            for (int i = 0; i < getPacks().length; i++) {
                if ((majorVersion == null) || (majorVersion.equalsIgnoreCase(getPacks()[i].getMajorVersion()))) {
                    ContentInfo[] infos = getPacks()[i].getMessageTypes();

                    for (int j = 0; j < infos.length; j++) {
                        if (matchKnownName(infos[j], name)) {
                            getLogger().debug("findContentInfo: name '" + name + "' found in logic pack:" + getPacks()[i].getName() + "@" + getPacks()[i].getMajorVersion());
                            return infos[j];
                        } else {
                            ContentInfo[] responses = infos[j].getResponseMessages();
                            if (responses != null) {
                                for (int k = 0; k < responses.length; k++) {
                                    if (matchKnownName(responses[k], name))
                                        return responses[k];
                                }
                            }
                        }
                    }

                    if (getLogger().isDebugEnabled()) {
                        getLogger().debug(
                                "name " + "'" + name + "'" +
                                        ((majorVersion == null) ? "" : (" majorVersion " + "'" + majorVersion + "'"))
                                        + " not found in logic pack:" + getPacks()[i].getName() + "@" + getPacks()[i].getMajorVersion());
                    }
                }

            }
        }
        getLogger().info("No matching loaded logic pack found.");
        return null;
    }

    /**
     * Each known name is parsed as a VersionedName and only its name part is compared,
     * case-sensitively. check must not be null.
     */
    protected boolean matchKnownName(ContentInfo checkInfo, String check) {
        String[] names = checkInfo.getKnownNames();
        for (int i = 0; i < names.length; i++) {
            if (check.equals(new VersionedName(checkInfo.getKnownNames()[i]).getName()))
                return true;
        }
        return false;
    }

    /**
     * loads the provided logic packs
     *
     * @param packs The Packs to load.
     */
    public void load(LogicPack[] packs) throws LogicPackException {

        // Null or empty input leaves the current packs in place.
        if (packs == null || packs.length == 0) return;

        try {
            // Superseded versions are removed before sorting, so a replacement pack takes the
            // place of the one it replaces.
            LogicPack[] collectedPacks = sortLogicPacks(collectLogicPacks(packs));
            if (getLogger().isInfoEnabled()) {
                StringWriter logmsg = new StringWriter();
                dumpLogicPacks(new PrintWriter(logmsg), collectedPacks);
                getLogger().debug("Loaded logic packs: " + logmsg.toString());
            }
            // Assigned only after collection and sorting succeed, so a failed load keeps the
            // previous packs.
            m_packs = collectedPacks;
            // Pushes the current locale into the newly loaded packs.
            setLocale(m_locale);
        } catch (LogicPackException packError) {
            // Pack errors pass through unchanged; anything else is wrapped.
            throw packError;
        } catch (Exception err) {
            throw new LogicPackException("Problem occurs when load logic packs from directory to logic pack manager.", err);
        }
    }

    /**
     * dumps the logic pack information to printwriter.
     */
    public void dumpLogicPacks(PrintWriter pwtr) {
        dumpLogicPacks(pwtr, m_packs);
    }

    /**
     * dumps the logic pack information to printwriter.
     *
     * @param pwtr  The Print Writer.
     * @param packs The Packs to dump.
     */
    public void dumpLogicPacks(PrintWriter pwtr, LogicPack[] packs) {
        if (packs != null) {
            pwtr.println();
            pwtr.println("**** startdump: " + packs.length + " loaded LogicPack(s) ****");
            for (int i = 0; i < packs.length; i++) {
                String prefix = new String("" + (i + 1) + ": " + packs[i].getName() + ":");
                doDumpLogicPack(pwtr, prefix, packs[i]);
            }
            pwtr.println("**** enddump: " + packs.length + " loaded LogicPack(s) ****");
        } else {
            pwtr.println("**** No packs loaded **** ");
        }
        pwtr.flush();
    }

    /**
     * Prints one header line for the pack, then one line per request type with its first response
     * or "Null".
     */
    private void doDumpLogicPack(PrintWriter pwtr, String prefix, LogicPack pack) {
        pwtr.println(
                prefix + " Name='"
                        + pack.getName()
                        + "' Major Version='"
                        + pack.getMajorVersion()
                        + "' Minor Version="
                        + pack.getMinorVersion()
                        + " Vendor='"
                        + pack.getVendor()
                        + "' Product='"
                        + pack.getProduct()
                        + "'");

        ContentInfo[] infos = pack.getMessageTypes();
        for (int i = 0; i < infos.length; i++) {
            String rmsg = (infos[i].getResponseMessages() == null) ?
                    "Null" : infos[i].getResponseMessages()[0].toString();
            pwtr.println(prefix + " Request " + (i + 1) + ": " + "'" + infos[i] + "' Response '" + rmsg + "'");
        }
    }

    /**
     * collects logic packs that aren't superceded by higher versions.
     *
     * @param packs the packs to collect
     * @return the packs remaining after superceded packs are removed.
     */
    protected LogicPack[] collectLogicPacks(LogicPack[] packs) throws LogicPackException {
        Vector marker = new Vector();
        // The first pack is accepted unconditionally and only later packs are compared against it.
        marker.add(0, packs[0]);
        for (int i = 1; i < packs.length; i++) {
            int j = i;
            String curMajor = packs[i].getMajorVersion();
            int curMinor = packs[i].getMinorVersion();
            String curProduct = packs[i].getProduct();
            String curVendor = packs[i].getVendor();
            // look for a pack with the same major version, product and vendor in the load list:
            // . if the current pack has a higher minor version it replaces that entry
            // . otherwise the existing entry is kept and the current pack is dropped
            // if no such entry exists, the current pack is appended after the loop
            for (int k = 0; k < marker.size(); k++) {
                String majver = ((LogicPack) marker.elementAt(k)).getMajorVersion();
                int minver = ((LogicPack) marker.elementAt(k)).getMinorVersion();
                String product = ((LogicPack) marker.elementAt(k)).getProduct();
                String vendor = ((LogicPack) marker.elementAt(k)).getVendor();
                if (curMajor.equalsIgnoreCase(majver)) {
                    if (curProduct.equalsIgnoreCase(product) &&
                            curVendor.equalsIgnoreCase(vendor)) {
                        if (curMinor > minver) {
                            // overwrite the current entry
                            marker.setElementAt(packs[i], k);
                            // signal that this pack has been handled
                            j++;
                            break;
                        }
                        // the existing entry is kept, this pack won't be added
                        j++;
                        break;
                    }
                    // packs from a different product or vendor with the same major version
                    // must not share known names
                    if (isDuplicateKnownNamesFound(packs[i], (LogicPack) marker.elementAt(k)))
                        throw new LogicPackException("duplicate known names found in two logic packs:" + packs[i].getName() + "@" + packs[i].getMajorVersion() + " and " + ((LogicPack) marker.elementAt(k)).getName() + "@" + ((LogicPack) marker.elementAt(k)).getMajorVersion());
                } // if majorVersion's are same
            } // loop over current load list for each pack to load

            // if j still equals i, no matching entry was found in the load list
            if (j == i) {
                // pack is different to load list entries, add it here
                marker.add(packs[i]);
            }
        }
        return (LogicPack[]) marker.toArray(new LogicPack[marker.size()]);
    }

    /**
     * Gathers every known name from both packs' message types, skipping null arrays, and reports
     * whether any exact, case-sensitive string appears in both.
     */
    protected boolean isDuplicateKnownNamesFound(LogicPack source, LogicPack target) {

        //getting known names from source, and add them to the vector
        Vector srcKnownNamesVec = new Vector();
        Vector tgtKnownNamesVec = new Vector();
        ContentInfo[] srcinfos = source.getMessageTypes();
        if (srcinfos != null && srcinfos.length > 0) {
            for (int i = 0; i < srcinfos.length; i++) {
                String[] crtKnowns = srcinfos[i].getKnownNames();
                if (crtKnowns != null && crtKnowns.length > 0) {
                    for (int j = 0; j < crtKnowns.length; j++) {
                        srcKnownNamesVec.add(crtKnowns[j]);
                    }

                }
            }
        }
        //getting known names from target, and add them to the vector
		ContentInfo[] targetinfos=target.getMessageTypes();
		if(targetinfos!=null && targetinfos.length>0) {
			for(int i=0;i<targetinfos.length;i++) {
				String[] crtKnowns=targetinfos[i].getKnownNames();
				if(crtKnowns!=null && crtKnowns.length>0) {
					for(int j=0;j<crtKnowns.length;j++) {
						tgtKnownNamesVec.add(crtKnowns[j]);			
					}	
					
				}
			}	
		}
		// Identical lists in identical order count as duplicates straight away, without logging.
		if(srcKnownNamesVec.equals(tgtKnownNamesVec))
			return true;
        if (srcKnownNamesVec != null && srcKnownNamesVec.size() > 0 &&
                tgtKnownNamesVec != null && tgtKnownNamesVec.size() > 0) {

            for (int i = 0; i < srcKnownNamesVec.size(); i++) {
                if (tgtKnownNamesVec.contains(srcKnownNamesVec.elementAt(i))) {
                    getLogger().error("duplicate known name:\"" +
                            srcKnownNamesVec.elementAt(i) +
                            "\"" + " found in two logic packs:" +
                            source.getName() + "@" + source.getMajorVersion() + " and " +
                            target.getName() + "@" + target.getMajorVersion());


                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Returns the first non-blank text in pack order. If no pack has one, the last pack's answer
     * is returned as is, which may be null or blank. Returns null when nothing is loaded.
     */
    public String searchErrorCode(int code) {
        String codeText = null;
        if (getPacks() != null && getPacks().length > 0) {
            for (int i = 0; i < getPacks().length; i++) {
                codeText = getPacks()[i].getCodeText(code);
                if (codeText != null && codeText.trim().length() > 0)
                    break;
            }
        }
        return codeText;
    }

    /**
     * The key is the name followed by the major version. The result is in reverse string order;
     * for example, "claim2" comes before "claim10" and "claim1".
     */
    public LogicPack[] sortLogicPacks(LogicPack[] packs) {
        LogicPack[] sortedPacks = new LogicPack[packs.length];
        String[] searchKey = new String[packs.length];
        for (int i = 0; i < packs.length; i++)
            searchKey[i] = new StringBuffer().append(packs[i].getName()).append(packs[i].getMajorVersion()).toString();

        Arrays.sort(searchKey, String.CASE_INSENSITIVE_ORDER);
        Arrays.sort(searchKey, Collections.reverseOrder());
        boolean[] used = new boolean[packs.length];
        for (int i = 0; i < searchKey.length; i++) {
            for (int j = 0; j < packs.length; j++)
                if (!used[j] && searchKey[i].equals(new StringBuffer().append(packs[j].getName()).append(packs[j].getMajorVersion()).toString())) {
                    sortedPacks[i] = packs[j];
                    used[j] = true;
                    break;
                }
        }
        return sortedPacks;
    }
}
