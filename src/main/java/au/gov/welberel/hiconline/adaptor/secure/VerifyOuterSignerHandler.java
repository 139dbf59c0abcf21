/*
 * Verifies the outer signature of a message by Base64-decoding the payload and then checking it
 * with FILTER_VERIFY, which records the remote sender and, on the request stage, the reply
 * recipient. The parent class decides where the payload is read and written.
 */
package au.gov.welberel.hiconline.adaptor.secure;

import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;

import java.util.Properties;

public class VerifyOuterSignerHandler extends DesecureOuterHandler {
    private static MessageFilter[] s_defaultFilters = new MessageFilter[] {
        FILTER_BASE64_DECODE,
        FILTER_VERIFY
    };    

    public VerifyOuterSignerHandler() {
        super();
    }

    public VerifyOuterSignerHandler(MessageHandlerContext context, int stage, String name, Properties properties) throws MessageServiceException {
        super(context, stage, name, properties);
    }

    protected MessageFilter[] getDefaultFilters() {
        return s_defaultFilters;
    }

    protected MessageFilter[] getFilters(MessageContext message) {
        // When the message's secure sequence header says "SignFirst", this throws
        // UnsupportedOperationException, because verification here requires outer signing to have
        // been applied after encryption.
        if ("SignFirst".equals((String) message.get("hiconline.protocol.http.header..secure.sequence"))) {
            throw new UnsupportedOperationException("Signature cannot be verified in this mode: 'SIGN_FIRST'. Outer signing must be done after the encryption.");
        }
            
        return getDefaultFilters();
    }
}
