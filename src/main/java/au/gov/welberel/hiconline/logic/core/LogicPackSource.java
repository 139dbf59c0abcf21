/*
 * Anything that can supply an array of already-loaded logic packs.
 */
package au.gov.welberel.hiconline.logic.core;

public interface LogicPackSource {
    public LogicPack[] getLogicPacks();
}
