package au.gov.welberel.hiconline.lib.business;

public class ValidatorException
extends Exception {

    private Object m_context;
    private Object m_field;
    private int m_error;

    /**
     * Boxes the int context and field so they can be compared or displayed as objects by callers.
     */
    public static ValidatorException create(int context, int field, int error) {
        return new ValidatorException(new Integer(context),
                                      new Integer(field),
                                      error);
    }

    /**
     * Context and field are arbitrary identifiers, and either may be null; toString prints them as
     * "null".
     */
    public ValidatorException(Object context, Object field, int error) {
        m_context = context;
        m_field = field;
        m_error = error;
    }

    // NOTE: This can be used to  determine the context and field identifier
    public Object getContext() {
        return m_context;
    }

    // NOTE: This can be used to get field identifier so that the
    //       correct field in the screen objects might be updated
    public Object getField() {
        return m_field;
    }

    public int getError() {
        return m_error;
    }

    public String toString() {
        return "ValidatorException: context='"+m_context+"' field='"+m_field+"' error="+m_error;
    }
}
