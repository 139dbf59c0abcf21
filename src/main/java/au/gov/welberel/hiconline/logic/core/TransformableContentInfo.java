/*
 * Converts a message between major versions described by a TransformContext, returning the new
 * text.
 */
package au.gov.welberel.hiconline.logic.core;

import au.gov.welberel.hiconline.lib.xml.TransformException;

/**
 * implemented by classes providing message transformation.
 */

public interface TransformableContentInfo {
    public String transform(TransformContext context)
            throws UnsupportedTransformException, TransformException;
}
