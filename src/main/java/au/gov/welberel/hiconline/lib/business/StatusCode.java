/*
 * Holds one integer result code, where zero means success, with a setter that also accepts the
 * code as text.
 */
package au.gov.welberel.hiconline.lib.business;

public class StatusCode {

    private int m_code = 0;

    public static final int CODE_RESULT_OK = 0;

    public StatusCode() {
        this(CODE_RESULT_OK);
    }

    public StatusCode(int statusCode) {
        m_code = statusCode;
    }

    public boolean errorCodeSet() {
        return m_code != CODE_RESULT_OK;
    }

    public int getCode() {
        return m_code;
    }

    public void setCode(int code) {
        m_code = code;
    }

    /**
     * Text that cannot be parsed as a decimal int, such as "12a", stores -1, which errorCodeSet
     * then reports as an error.
     */
    public void setCode(String codeText) {
        try {
            m_code = Integer.parseInt(codeText);
        } catch (NumberFormatException ex) {
            // set to something invalid
            m_code = -1;
        }
    }
}
