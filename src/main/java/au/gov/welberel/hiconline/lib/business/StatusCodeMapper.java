/*
 * Maps integer codes to message texts. Each mapper holds its own map plus an optional array of
 * parent mappers to fall back on. mapCode searches the own map first, then each parent depth-first
 * in array order, and returns the first text found or null. A shared root instance knows only code
 * 0, as OK, and ReturnCommonMapper uses it as its parent.
 */
package au.gov.welberel.hiconline.lib.business;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusCodeMapper implements StatusCodeCodes {

    private Map m_codeText = new HashMap();
    private StatusCodeMapper[] m_parents = null;

    private static StatusCodeMapper s_instance = new StatusCodeMapper();

    private StatusCodeMapper() {
        addCode(StatusCode.CODE_RESULT_OK, "OK");
    }

    protected StatusCodeMapper(StatusCodeMapper[] parents) {
        m_parents = parents;
    }

    public void addCode(int code, String text) {
        m_codeText.put(new Integer(code), text);
    }

    public static StatusCodeMapper getInstance() {
        return s_instance;
    }

    protected String doMapCode(StatusCodeMapper node, int code, List seen) {
        // The seen list stops endless recursion if the parents form a cycle. A node is recorded
        // just before its parents are searched.
        if (seen.contains(node)) {
            return null;
        }
        String text = (String)node.m_codeText.get(new Integer(code));
        if (text == null && node.m_parents != null) {
            seen.add(node);
            for (int i = 0; i<node.m_parents.length; i++) {
                text = doMapCode(node.m_parents[i], code, seen);
                if (text != null) {
                    break;
                }
            }
        }
        return text;
    }

    public String mapCode(int code) {
        return doMapCode(this, code, new ArrayList());
    }
}
