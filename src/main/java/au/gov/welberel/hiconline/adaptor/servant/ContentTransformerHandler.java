package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.handler.api.DefaultMessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.business.ValidatorException;
import au.gov.welberel.hiconline.lib.business.VersionedName;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfoException;
import au.gov.welberel.hiconline.logic.core.LogicPackManager;
import au.gov.welberel.hiconline.logic.spi.ThreadVersion;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Abstract superclass for ContentTransformer handlers. These handlers
 * take the external form of a message content and convert it to an internal model using
 * content specific methods (provided by the relevant ContentInfo).<br />
 * Validation of content can be enabled to validate outbound data using the property
 *     hiconline.protocol.validate.outboundContent=true
 * The exact content checks will vary depending on the implementing class.
 */
public abstract class ContentTransformerHandler
        extends DefaultMessageHandler 
{
	/**Name of property whose value describes the direction of the transformation 
	 * which is being performed. The only valid values are 
	 *  - source the parsing using the version found on the source of of the transform.
	 *  - target when parsing use the version found in the target of the transform.
	 */
	public static final String PROPERTY_VALIDATION_DIRECTION="hiconline.protocol.validation.direction";
	
	/**Value which indicates that the version to use is that found on the source content.*/
	public static final String VALIDATION_SOURCE="source";
	/**Value which indicates that the version of the logic pack to use is that found on the target data element.*/
	public static final String VALIDATION_TARGET="target";
	
	
    /**Indicates if the results should always be validated..*/
    protected boolean m_forceOutboundValidation=false;
    
    /**Configured direction of the transform and hence
     * which version should be used for the validation.*/
    protected String m_validationDirection;
    
    /**Cached value of a flag indicating if the version is to be taken
     * from the source of the transform..*/
    private boolean m_validateSourceVersion;

    /**
     * Default Constructor. The default setup for this object will be to validate using
     *  the Major version for the LogicPack.
     *  This approach is used if the internal flag m_validationDirection is null. 
     */
    public ContentTransformerHandler()
    {
    	
    }
    /**
     * Constructor.
     * @param handlerContext the handler context for this handler.
     * @param phase the phase for this handler.
     * @param name the name by which this handler is known.
     * @param setup the configuration for this handler.
     * @throws MessageServiceException if the setup of this handler failed.
     */
    public ContentTransformerHandler(
        MessageHandlerContext handlerContext,
        int phase,
        String name,
        Properties setup)
        throws MessageServiceException
    {
        super(handlerContext, phase, name, setup);
    }

    /**
     * Called in order to handle an incoming message. This method will convert the
     * content of each sub part from its input form into its output form.
     * @param messageContext the message context which provides access to the message itself.
     * @return 0 if the handling was successful.
     * @throws MessageHandlerException if the processing rendered the message
     * unprocessable.
     */
    protected int doHandleMessage(MessageContext messageContext)
        throws MessageHandlerException
    {
        // The stage selects which outer part is transformed; stage 1 also pairs each sub part with
        // the request sub part at the same index.
        OuterPart part = getPartForStage(messageContext, getStage());
        ContentInfo info = getContentInfo(messageContext, part);

        // A null ContentInfo only arises when no sub part declares a type, so the handler returns
        // code 3004 rather than throwing.
        if (info == null)
        {
        	getLogger().error("No ContentInfo so can not process and is serious error.");
            return 3004;
        }

        // Only at stage 1 is there a request to pair against; otherwise matchingParts stays null
        // and every pairing below falls back to null.
        TransmissionPart[] matchingParts =
            (getStage() == STAGE_RESPONSE)
                ? messageContext.getRequest().getSubParts()
                : null;
        TransmissionPart[] parts = part.getSubParts();
        
        
        
        // The cardinality check runs only when forced outbound validation is on, so an oversized
        // transmission passes unchecked otherwise. Example: getMaxMessages() of 1 and 2 sub parts
        // gives error 9328.
        if (parts != null && this.m_forceOutboundValidation)
        {
        	//Validate the cardinality constraint for the message.
        	//We can only do this if a forced outbound validation is required..
        	if(parts.length > info.getMaxMessages())
        	{
        		int errorCode=9328;
        		String errorMessage=new StringBuffer()
				.append("Maximum number messages in tranmission for type of content exceeded. ")
				.append("Max Content allowed is '").append(info.getMaxMessages())
				.append(" ' but found '").append(parts.length)
				.append("'")
				.toString();

        		getLogger().warn(errorMessage);
        		throw new MessageHandlerException(this,"content validation failed",null,errorCode);
        	}
        }
        
        // parts is used here without the null guard above, so a null sub part array fails at this
        // point.
        for (int i = 0; i < parts.length; i++)
        {
            ContentPart contentPart = (ContentPart)parts[i];
            Object inputData = getInputData(contentPart);
            // Pairing is positional: sub part i is matched to request sub part i, and extra parts
            // beyond the request's length get no previous role.
            Object existingData =
                (matchingParts != null && i < matchingParts.length)
                    ? ((ContentPart)matchingParts[i]).getRole()
                    : null;

            // The role is set before the null or invalid check, so every part gets a role even
            // when its content is skipped.
            setContentRole(contentPart, info.isRequest(), (String)existingData,
                inputData != null);

            // Content is skipped when it is null (unless a subclass opts in) or, for handlers
            // producing external form, when validation fails; skipped parts keep no output data.
            if ((inputData == null && !proceedIfNullContent())
                || (isToExternalForm() && !validateContent(messageContext, info, contentPart, inputData))
            )
            {
                // null or invalid content is not converted

                getLogger().info(new StringBuffer()
                	.append("doHandleMessage: Input is either null or invalid so not processing: True if input is null :")
                	.append((inputData == null))
                	.toString());
            }
            else
            {
                Object outputData = null;

                try
                {
                    // The paired request part's internal form is passed along so a conversion can
                    // use it; it is null when there is no pairing.
                    outputData =
                        fromInputToOutput(
                            messageContext,
                            info,
                            inputData,
                            (matchingParts == null || i >= matchingParts.length)
                                ? null
                                : matchingParts[i].getData().get(
                                    "hiconline.protocol.internal"));
                }
                catch (ContentInfoException e)
                {
                    getLogger().warn(new StringBuffer()
                    	.append("Conversion from from external to internal form failed. ")
                    	.append("ExternalForm was '")
                    	.append(inputData)
                    	.append("'")
                    	.toString());
                    // A conversion failure aborts the whole message with code 1702 instead of
                    // skipping just this part.
                    throw new MessageHandlerException(
                        this,
                        "Cannot convert from external to internal",
                        e,
                        1702);
                }

                // Output is stored before validation, so content that fails the later check is
                // still kept on the part.
                setOutputData(messageContext, contentPart, outputData);

                // Handlers producing internal form validate after conversion, and only at stage
                // -1; the result is not used, since faults are recorded on the message context.
                if ((getStage() == STAGE_REQUEST)
                    && !isToExternalForm())
                {
                    validateContent(
                        messageContext,
                        info,
                        contentPart,
                        outputData);
                }
            }
        }

        return 0;
    }
    
    /**
     * This method is used to determine is a null value for the external content should preceed further processing.
     * If the return value is false the the transformation of the content is abandoned and the next content item is processed.
     * Only if the return value is true, will the data be transformed and any resulting data (which may be null) will be
     *  set as the output data of the part.
     * @return this default method will always return false.
     */
    protected boolean proceedIfNullContent()
    {return false;}

    
    
    /**
     * Returns info describing the content. This default implementation uses
     * the type declared by the first non-null sub part. The specific version
     * is looked up first, then the type without version.
     * @param messageContext the provider of the interchange instance.
     * @param part the outer interchange part
     * @return ContentInfo for the sub part type, or null if no content type was found.
     * @throws MessageHandlerException if the logic pack manager is not available or
     * the content type was not supported.
     */
    protected ContentInfo getContentInfo(
        MessageContext messageContext,
        OuterPart part) 
        throws MessageHandlerException
    {
        // A null type means no sub part carried one; the caller treats this as code 3004.
        String fullname = getContentsType(messageContext, part);

        if (fullname == null)
        {
            return null;
        }

        // get logic pack
        LogicPackManager packManager =
            (LogicPackManager)messageContext.findData(
                "hiconline.protocol.logicPackManager");

        if (packManager == null)
        {
            throw new MessageHandlerException(
                this,
                "Logic pack manager not available",
                null,
                1702);
        }

        //First try most specific version of the ContentInfo
        VersionedName wantedName = new VersionedName(fullname);
        // The exact versioned name is tried first; if nothing matches, the lookup is repeated with
        // the version cleared, so any version of the type can match.
        ContentInfo info = packManager.findContentInfo(wantedName);

        //Fall back with general version..
        if(info==null)
        {
        	// This changes wantedName itself, so the error message below shows the name without
        	// its version.
        	wantedName.setVersion(null);
        	info = packManager.findContentInfo(wantedName);
        }
        
        if (info == null)
        {
            throw new MessageHandlerException(
                this,
                new StringBuffer()
                    .append("No logic pack found for '")
                    .append(wantedName)
                    .append("'")
                    .toString(),
                null,
                1702);
        }
        return info;
    }

    /**
     * Returns the name representing the type of the part.
     * The type is taken from the first non-null sub part.
     * @param messageContext the message context.
     * @param parent the parent outer part.
     */
    protected String getContentsType(
        MessageContext messageContext,
        OuterPart parent)
    {
        String ret = null;
        TransmissionPart[] parts = parent.getSubParts();

        // Null sub parts are skipped, and the first non-null part's type is used even if that type
        // is null.
        for (int i = 0; i < parts.length; i++)
        {
            ContentPart cPart = (ContentPart)parts[i];
            if(cPart!=null)
            {
            	ret = cPart.getType();
            	break;
            }
        }

        if (ret == null)
        {
            getLogger().error(
            "No ContentInfo could be found to perform transformation "
            + "as ContentType could not be found on any Part in message."
            );
        }
        return ret;
    }

    /**
     * Validates the content and writes warnings if invalid. This method should
     * honour the force validation flag.
     * @param messageContext the provider of context data.
     * @param info info for the content.
     * @param part the part where validity check is to take place.
     * @param content the content to be validated.
     * @return true if the content is valid or null.
     */
    protected boolean validateContent(
        MessageContext messageContext,
        ContentInfo info,
        ContentPart part,
        Object content)
    {
        // Null content always counts as valid, so null parts never add a fault.
        if (content == null)
        {
            return true;
        }

        // Without forced validation only request content is checked; response content passes
        // unchecked.
        if (!m_forceOutboundValidation && !info.isRequest())
        {
            return true;
        }

        // The logic pack major version is the default, used whenever no valid direction was
        // configured in init.
        String versionToUse = info.getLogicPack().getMajorVersion();

        if (m_validationDirection != null)
        {
            versionToUse =
                (m_validateSourceVersion)
                    ? ContentVersionFinder.getSourceVersion(
                        messageContext,
                        info,
                        part)
                    : ContentVersionFinder.getTargetVersion(
                        messageContext,
                        info,
                        part);
        }

        // set the version or the content within the current thread.
        ThreadVersion.setLogicPackMajorVersion(versionToUse);

        boolean ok = true;

            // use local class to validate content itself
            getLogger().debug("validating content using internal logic class");

            ArrayList faults = new ArrayList();
            if (!info.isValid(content, "", faults))
            {
                // Only the first fault is wrapped in the exception added to the message; all
                // faults are logged. It is assumed that a failed isValid leaves at least one fault
                // in the list.
                ValidatorException error = (ValidatorException)faults.get(0);
                getLogger().warn(new StringBuffer()
                	.append("content validation failed: ")
                	.append(faults)
                	.toString());
                messageContext.addFault(
                    new MessageHandlerException(
                        this,
                        "content validation failed",
                        error,
                        error.getError()));
                // Validation faults are recorded on the context and reported through the return
                // value; nothing is thrown.
                ok = false;
        }

        return ok;
    }

    /**
     * Returns the data of the part in external form to be converted.
     * @param part the part to be converted.
     * @return the data.
     */
    protected abstract Object getInputData(ContentPart part);

    /**
     * Sets the internal data after conversion.
     * @param messageContext the provider of data store.
     * @param part the part to be converted.
     * @param data the conversion result.
     */
    protected abstract void setOutputData(
        MessageContext messageContext,
        ContentPart part,
        Object data);

    /**
     * Converts the external content to an internal form.
     * @param message the message being processed.
     * @param info the description of the input data.
     * @param input the input in external form.
     * @param internal the input in internal form, if any available.
     * @return the data in internal form.
     * @throws ContentInfoException if the data processing failed.
     */
    protected abstract Object fromInputToOutput(
        MessageContext message,
        ContentInfo info,
        Object input,
        Object internal)
        throws ContentInfoException;

    /**
     * Sets the role on a message content part. The routine performs the following:
     * <ul>
     * <li>If a role has already been set, it is not changed.
     * <li>If this handler is parsing a request, the role attribute is set REQUEST
     * <li>If this handler is parsing a response, then..</li>
     * 	<ul>
     * 		<li>The role is set to RESPONSE if this handler had any input.
     * 		<li>If the previous role was RESPONSE, the role is set to RESPONSE_ACK.
     * 		<li>Otherwise the status code value is checked.</li>
     * 			<ul>
     * 				<li>If the status code was 1716 then role REQUEST_ACK is set.
     * 					For all other values set, the role is set to RESPONSE
     * 			</ul>
     * 	</ul>
     * </ul>
     * @param part the part to which the role is to be set
     * @param request indicates that the transformer is reading a request..
     * @param previousRole any previous role set on the matching request part
     * @param contentSet true if any content was set from inbound content. 
     * This parameter determines whether other rules will execute.
     */
    protected void setContentRole(
        ContentPart part,
        boolean request,
        String previousRole,
        boolean contentSet)
    {
        String currentRole = part.getRole();

        // An empty role counts as unset, so only a non-empty role is preserved.
        if (currentRole != null && currentRole.length() > 0)
        {
            // Role has been set so can not be changed.
            return ;
        }

        if (request)
        {
        	//Content transformer is reading a request so set the role correctly and do nothing else
        	part.setRole("REQUEST");
        }
        else
        {
        	//so content role is a response content of some description
            if (contentSet)
            {
                // A response with inbound content is always RESPONSE, whatever the previous role
                // or status code.
                part.setRole("RESPONSE");
            }
            else if (
                previousRole != null
                    && previousRole.equals("RESPONSE"))
            {
                // With no content, a request part previously marked RESPONSE makes this part an
                // acknowledgement of that response.
                part.setRole("RESPONSE_ACK");

            }
            else if (part.getStatusCode() == 1716)
            {
                part.setRole("REQUEST_ACK");
            }
            else
            {
                // Response content will always have a role set on it
                part.setRole("RESPONSE");
            }
        }
        
        // This logs only when the role actually changed; currentRole is null or empty whenever
        // this point is reached.
        if((currentRole==null || !currentRole.equals(part.getRole())) 
        	&& getLogger().isDebugEnabled()
        )
		{
			getLogger().debug(new StringBuffer()
			.append("set role for outward bound content to '")
			.append(part.getRole())
			.toString());
		}

    }

    /**
     * Indicates if this handler creates a message in its external form.
     * @return true if the external form is being created, false otherwise
     */
    protected abstract boolean isToExternalForm();
    
    
    /**
     * Method invoked to initialise this message handler. The configuration properties need to be
     * extracted by the implementation. If the configuration of the handler is bad, then
     * an exception is thrown.
     * @param context the service context to which this handler is attached.
     * @param phase the phase at which this handler is to be invoked.
     * @param name the name by which this handler is known.
     * @param setup the configuration required to properly initialise this instance.
     * @throws MessageServiceException if this handler is incorrectly configured.
     */
    public void init(
        MessageHandlerContext context,
        int phase,
        String name,
        Properties setup)
        throws MessageServiceException
    {
        super.init(context, phase, name, setup);
        
        
        if(setup!=null)
        {
        	// A missing property leaves the direction null, which means validation uses the logic
        	// pack major version.
        	m_validationDirection=setup.getProperty(PROPERTY_VALIDATION_DIRECTION,null);
        	if(m_validationDirection!=null)
        	{
        		//Mark if the version is to be taken from the source or target of the transform
        		if(VALIDATION_SOURCE.equalsIgnoreCase(m_validationDirection))
        		{
        			m_validateSourceVersion=true;
        		}
        		else if(VALIDATION_TARGET.equalsIgnoreCase(m_validationDirection))
        		{
        			m_validateSourceVersion=false;
        		}
        		else
        		{
    				// An unrecognised direction only produces a warning and is cleared, so a bad
    				// setting never stops init.
    				getLogger().warn(new StringBuffer()
    					.append("Invalid value of specified for ")
    					.append(PROPERTY_VALIDATION_DIRECTION)
    					.append(" ignoring setting value='").append(m_validationDirection)
    					.append("'. Valid values are '")
    					.append(VALIDATION_SOURCE)
    					.append("' or '")
    					.append(VALIDATION_TARGET)
    					.append("'")
    					.toString()
    				);
        			
    				//set the Validation Direction to null as the value set is invalid..
    				//and a default position will be taken.
    				m_validationDirection=null;
        		}
        	}
        }
    }
}
