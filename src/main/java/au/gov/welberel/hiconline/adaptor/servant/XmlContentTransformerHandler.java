package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.adaptor.core.AdaptorFramework;
import au.gov.welberel.hiconline.handler.api.DefaultMessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.business.VersionedName;
import au.gov.welberel.hiconline.lib.utility.DataMapper;
import au.gov.welberel.hiconline.lib.xml.TransformException;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.TransformContext;
import au.gov.welberel.hiconline.logic.core.TransformableContentInfo;
import au.gov.welberel.hiconline.logic.core.UnsupportedTransformException;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;

import java.util.Properties;

/**
 * This class transforms the xml content of each content part, as it is 
 * passed through this handler, from its source version to its target version.
 * <ol>
 * <li>The source and target versions are found for each content part
 * <li>The content type of the part is changed to the target version
 * <li>The content is transformed using the ContentInfo for the stage
 * <li>On the inbound stage, the source version is recorded on the message 
 * 		context as the target version for the way back
 * </ol>
 */
public class XmlContentTransformerHandler extends DefaultMessageHandler
	{
	public XmlContentTransformerHandler()
		{}
	
	public XmlContentTransformerHandler(MessageHandlerContext context,
				int stage, String selector, Properties p)
				throws MessageServiceException
		{
		super(context, stage, selector, p);
		}

	
    /**
     * The target version for the transformation. It is set on the message 
     * context on the inbound stage to the version the content was 
     * transformed from.
     */
	public static final String PROPERTY_TARGET_CONTENT_VERSION  = "hiconline.protocol.target.content.version";
	
    /**
     * The version of the xml that was provided by the 'remote' 'trading partner'. 
     * This version is set on the content part data before it is transformed. 
     */
	public static final String PROPERTY_SOURCE_CONTENT_VERSION  = "hiconline.protocol.source.content.version";

	public static final String PROPERTY_RETRIEVE_REPORT_REQUEST = "hiconline.protocol.is.retrieve.report";
	
	
	/**
	 * The key under which the original content type of a content part is 
	 * saved, on the message context and on the content part, before the 
	 * type is changed to the target version.
	 */
	public static String PROPERTY_ORIGINAL_CONTENT_TYPE = "hiconline.protocol.http.header.hiconline.protocol.remote.original.contenttype";
	protected ContentInfoFinder m_contentInfoFinder;

	
	public void init(MessageHandlerContext context, int stage,
				String selector, Properties p) throws MessageServiceException
			{
			super.init(context, stage, selector, p);
			DataMapper dm;
			
			// Outside an AdaptorFramework, the finder is given a null DataMapper.
			if(context!=null && context instanceof AdaptorFramework)
				{
				dm = ((AdaptorFramework)context).getRuntime();
				}
			else
				{
				dm=null;
				}
			
			m_contentInfoFinder = new ContentInfoFinder(dm);
			
			}
	
	/**
	 * Reads the clear external content and also keeps it as the translated clear content
	 */
	protected Object getInputData(ContentPart cp)
		{
		Object value = cp.getData().get("hiconline.protocol.external.clear");
		
		// The external clear value is copied to the translated key before any transform runs, so
		// that key keeps the pre-transform content.
		cp.getData().put("hiconline.protocol.translated.clear", value);
		
		return value;
		}
	
	
	/**
	 * Simple impl just sets a property based on the literal xml
	 */
	protected void setOutputData(MessageContext mctx, ContentPart cp, Object o, String versionString)
			{
			// The transformed output overwrites the external clear value, so later handlers see
			// only the converted content.
			cp.getData().put("hiconline.protocol.external.clear", o);
			if(getLogger().isDebugEnabled()) 
								getLogger().debug(new StringBuffer().append("setting translated XML to '").append(o).append("'").toString());
			}

	/**
	 * This filter takes the message that this attached to, and translates
	 * each content part from its source version to its target version.
	 * 
	 * <ul>
	 * <li>If the message content is translated successfully, return continue forward processing 
	 * <li>If the message fails translation throw a MessageHandlerException
	 * <li>If no ContentInfo is found, return an error state
	 * </ul>
	 */
    protected int doHandleMessage(MessageContext mctx) throws MessageHandlerException
    	{
        OuterPart op = getPartForStage(mctx, getStage());
        int result =  0;

        TransmissionPart[] parts;
        ContentInfo ci = getContentInfo(mctx, getStage());
        
        if(ci==null)
        	{
        		getLogger().error("No ContentInfo found to be able to perform transform this is serious error.");
        		return 3004;
        	}

        String backwardsTarget=null;
        parts = op.getSubParts();
        for(int i=0;i<parts.length;i++)
            {
            ContentPart cp = (ContentPart) parts[i];

            String sourceVersion = ContentVersionFinder.getSourceVersion(mctx, ci, cp);
            String targetVersion = ContentVersionFinder.getTargetVersion(mctx, ci, cp);

           /*
            * This ensures that unnecessary transforms aren't performed.
            */
            if (sourceVersion!=null && targetVersion!=null && !sourceVersion.equals(targetVersion))
            	{
				Object inputData = getInputData(cp);
				cp.getData().put(PROPERTY_SOURCE_CONTENT_VERSION, sourceVersion);

				/*
				 * This step changes the metadata on the current content part 
				 * so that the version string matches the target version
				 */
				setContentTypeVersion(mctx, cp, targetVersion);

				if(inputData==null)
					{
					getLogger().info("doHandleMessage: Skipping transform as Input is null :"+(inputData==null));
					}
				else
					{
					TransformContext tc = new TransformContext(sourceVersion, targetVersion, (String)inputData);
					
					try
							{
							/*
							 * takes the transform context passed as a parm and uses the content 
							 * info to perform the transformation
							 */
							Object returnValue = fromInputToOutput(mctx, ci,  tc);
							
							setOutputData(mctx, cp, returnValue, tc.getToMajorVersion());
								
							// Only the last successfully transformed part decides backwardsTarget;
							// if no part is transformed it stays null and nothing is recorded.
							backwardsTarget = tc.getFromMajorVersion();
							}
					catch(TransformException e)
							{
					    	getLogger().error("Cannot transform XML - unable to apply transform "+tc);
					    	throw new MessageHandlerException(this, "Cannot transform XML - unable to apply transform",
					    			e, 1702);
							}
					catch(UnsupportedTransformException e)
							{
							getLogger().error("Cannot transform XML - transformer not found "+tc);
							throw new MessageHandlerException(this,"Cannot transform XML - transformer not found",
											e, 1702);
							}
					}
            	}
            else
            	{
            	getLogger().info("doHandleMessage: Skipping tranform as unknown source or target and source version are the same. "+
            			"sourceVersion='"+sourceVersion+"' targetVersion='"+targetVersion+"'");
            	}
            }
        
        /*
         * On the inbound stage, record the version the content was transformed 
         * from as the target version for the return processing
         */
		if(getStage()==STAGE_REQUEST && backwardsTarget !=null)
			{
			mctx.put(PROPERTY_TARGET_CONTENT_VERSION, backwardsTarget);
			}
		
		return result;
		}
	
    
    protected void setContentTypeVersion(MessageContext mctx, ContentPart cp, String ver)
			{
			/*
			 * save the old value off for subsequent usage later in the process flow
			 */
			String t = cp.getType();
			// The context holds a single slot for this key, so with several parts only the last
			// part's original type remains there. The copy on each part keeps its own.
			mctx.put(PROPERTY_ORIGINAL_CONTENT_TYPE,t);
			cp.getData().put(PROPERTY_ORIGINAL_CONTENT_TYPE, t);

			VersionedName vn = new VersionedName(t);
			vn.setVersion(ver);
			cp.setType(vn.toString());
			
			}
    
    /**
     * Provides a handler specific hook for finding the ContentInfo of a stage
     * @return the ContentInfo, or null if none is found
     */
    protected ContentInfo getContentInfo(MessageContext mctx, int stage)
    	{
    	return m_contentInfoFinder.getContentInfo(mctx, stage);
    	}
    
    /**
     * Uses the content info found in the runtime context to call 
     * transform, passing in your source in the transform context.
     * The result is then returned from this call to perform any additional work.
     * 
     * @param ci the content info to transform with
     * @param tc the transform context holding the source message and versions
     * @return the transformed message, or the source message if the content info is not transformable
     * @throws UnsupportedTransformException
     * @throws TransformException
     */
    protected Object fromInputToOutput(MessageContext mctx, ContentInfo ci, TransformContext tc) throws UnsupportedTransformException, TransformException
    	{
    	Object rVal =  tc.getFromMessage();
    	
    	// A ContentInfo that is not transformable returns the input unchanged, yet the type
    	// version has already been rewritten by the caller.
    	if(ci instanceof TransformableContentInfo)
    		{
    		TransformableContentInfo tci = ((TransformableContentInfo)ci);
    		rVal = tci.transform(tc); 
    		}
    	
    	return rVal;
    	}
    
	}
