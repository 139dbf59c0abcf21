package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.utility.PropertyUtil;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfoException;
import au.gov.welberel.hiconline.logic.core.LegacyContentInfo;
import au.gov.welberel.hiconline.protocol.message.ContentPart;

import java.util.Properties;

/**
 * ContentTransformer which converts external XML format content
 * into internal java content. The clear external form of each part
 * is converted using its ContentInfo and stored as the internal form
 * of the part.
 */
public class ContentXmlToContentJavaHandler
        extends ContentTransformerHandler {
    /**
     * Name of property specifying if the outbound content is to be validated.
     */
    public static final String PROPERTY_VALIDATE_CONTENT =
        "hiconline.protocol.validate.outboundContent";
    /**
     * Default Constructor.
     */
    public ContentXmlToContentJavaHandler() {
    }

    /**
     * Constructor.
     * @param handlerContext the handler context for this handler.
     * @param phase the phase for this handler.
     * @param name the name by which this handler is known.
     * @param setup the configuration for this handler.
     * @throws MessageServiceException if the setup of this handler failed.
     */
    public ContentXmlToContentJavaHandler(
        MessageHandlerContext handlerContext,
        int phase,
        String name,
        Properties setup)
        throws MessageServiceException {
        super(handlerContext, phase, name, setup);
    }

    /**
     * Returns the data of the part in external form to be converted.
     * @param part the part to be converted.
     * @return the data.
     */
    protected Object getInputData(ContentPart part) {
        // The conversion input is the clear external form stored on the part.
        return part.getData().get("hiconline.protocol.external.clear");
    }

    /**
     * Sets the internal data after conversion.
     * @param messageContext the provider of data store.
     * @param part the part to be converted.
     * @param data the conversion result.
     */
    protected void setOutputData(
        MessageContext messageContext,
        ContentPart part,
        Object data) {
        // The output overwrites the internal form under the same key that the paired request
        // lookup reads.
        part.getData().put("hiconline.protocol.internal", data);
    }

    /**
     * Converts the external content to an internal form.
     * @param message the message being processed.
     * @param info the description of the input data.
     * @param input the input in external form.
     * @param internal the input in internal form, if any available.
     * @return the data in internal form.
     * @throws ContentInfoException if the data processing failed.
     */
    protected Object fromInputToOutput(
        MessageContext message,
        ContentInfo info,
        Object input,
        Object internal)
        throws ContentInfoException {
        // Legacy content infos also receive the paired internal form; other infos convert only
        // from the external string. input is never null here unless proceedIfNullContent is
        // overridden.
        return (info instanceof LegacyContentInfo)
            ? ((LegacyContentInfo)info).fromExternalForm(
                input.toString(),
                internal)
            : info.fromExternalForm(input.toString());
    }

    /**
     * Indicates that this handler creates a message in its internal
     * state
     * @return false as the external form is not created
     */
    protected boolean isToExternalForm() {
        // Returning false means validation is done after conversion at stage -1, not before it.
        return false;
    }
    
    
    /**
     * Method invoked to initialise this message handler. The configuration
     * properties need to be extracted by the implementation.
     * If the configuration of the handler is bad, then an exception is thrown.
     * <br />
     * The following table lists the parameters that this handler will look for
     * as well as other configuation due to super implementation.<br />
     * <br />
     * <table border="1">
     * <tr><th>Keyword</th><th>Purpose</th><th>Mandatory</th><th>Default</th></tr>
     * <tr>
     * 	<td><code>PROPERTY_VALIDATE_CONTENT</code></td>
     * 	<td>Specifies if outbound content is to be revalidated.</td>
     * 	<td>NO</td>
     * 	<td>false</td>
     * </tr>
     * </table>
     * 
     * @param context the service context to which this handler is attached.
     * @param phase the phase at which this handler is to be invoked.
     * @param name the name by which this handler is known.
     * @param setup the configuration required to properly initialise this instance.
     * @throws MessageServiceException if this handler is incorrectly configured.
     */
    @Override

    public void init(
        MessageHandlerContext context,
        int phase,
        String name,
        Properties setup)
        throws MessageServiceException {
        super.init(context, phase, name, setup);
        
        if(setup!=null)
        {
	        // This flag also turns on response validation and the max-messages check in the
	        // superclass. It stays false when setup is null.
	        m_forceOutboundValidation=PropertyUtil.getBoolean(setup,PROPERTY_VALIDATE_CONTENT, false);
	        getLogger().debug(new StringBuffer()
	        	.append("Outbound content validation: '")
	        	.append(m_forceOutboundValidation)
	        	.append("'")
	        	.toString());
        	
        }
    }
}
