package au.gov.welberel.hiconline.adaptor.dataaccess;

import au.gov.welberel.hiconline.handler.api.DefaultMessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.dataaccess.NullConnectionSource;

import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;

/** Handler that is used to checkpoint a source prior to first use.
 *
 * @see ConnectionSourceSetupHandler.java ConnectionSourceSetupHandler
 */

public class ConnectionSourceCheckpointHandler
   extends DefaultMessageHandler
{
   /** Data Access Checkpoint */
   public static final String PROPERTY_DATAACCESS_CHECKPOINT = "hiconline.protocol.dataaccess.checkpoint";

   /** Checkpoint this source */
   private String m_checkpointSource;

   /** Initialise the handler
    *
    * @param  context   context from msgservice
    * @param  priority  priority level from msgservice
    * @param  name      name from msgservice
    * @param  props     properties applying to this handler
    */
   public void init(
      MessageHandlerContext context,
      int priority,
      String name,
      Properties props)
      throws MessageServiceException
   {
      // Base initialisation runs first so getName() and getLogger() are ready for the debug
      // messages below.
      super.init(context, priority, name, props);

      String checkpointSourceName = (props == null) ?
            null : props.getProperty(PROPERTY_DATAACCESS_CHECKPOINT);

      // get/checkpoint a specific source?
      if (checkpointSourceName == null) {
         getLogger().debug(
            "handler '" + getName() + "' will checkpoint all sources");
      }
      else {
         // The configured name is turned into the full context key that the setup handler writes,
         // e.g. "db1" becomes "hiconline.protocol.dataaccess.source.db1".
         m_checkpointSource =
            ConnectionSourceSetupHandler.PROPERTY_DATAACCESS_SOURCE +
            checkpointSourceName;
         getLogger().debug(
            "handler '" + getName() + "' will checkpoint source '" +
            m_checkpointSource + "'");
      }
   }

   /** Checkpoint the selected source(s)
    *
    * @param context       dispatching context
    * @returns             always 0 to indicate success
    */
   protected int doHandleMessage(
      MessageContext context)
      throws MessageHandlerException
   {
      // With no checkpoint property, every context entry whose key carries the source prefix is
      // checkpointed, so all sources put by the setup handler are covered.
      if (m_checkpointSource == null) {
         Comparable[] keyArray = context.getKeys();

         for (int i = 0; i < keyArray.length; ++i) {

            // The cast assumes every context key is a String; any other key type throws
            // ClassCastException here.
            String key = (String) keyArray[i];

            if (key.startsWith(
                  ConnectionSourceSetupHandler.PROPERTY_DATAACCESS_SOURCE)) {
               checkpointSource(context, key);
            }
         }
      }
      else {
         checkpointSource(context, m_checkpointSource);
      }

      return 0;
   }

   /** Perform the checkpoint
    *
    * @param sourceKey key of the source in the context
    */
   protected void checkpointSource(
      MessageContext context,
      String sourceKey)
   {
      Logger logger = getLogger();
      Object o = context.get(sourceKey);

      // Only NullConnectionSource wrappers can be checkpointed; a missing or differently typed
      // entry is logged and skipped rather than failing the message.
      if ((o == null) || (!(o instanceof NullConnectionSource))) {
         getLogger().warn("unable to checkpoint '" + sourceKey + "' as not NullConnectionSource");
      }
      else {
         NullConnectionSource source = (NullConnectionSource) o;

         try {
            if (logger.isDebugEnabled()) {
               getLogger().debug("attempting to checkpoint source '" + sourceKey + "'");
            }

            source.checkpoint();
         }
         catch (SQLException sqlex) {
            // A failed checkpoint is recorded as a fault on the context with code 3004 instead of
            // being thrown, so the remaining sources are still checkpointed and doHandleMessage
            // still returns 0.
            context.addFault(
               new MessageHandlerException(
                  this,
                  "Cannot checkpoint source",
                  sqlex,
                  3004));
         }
      }
   }
}
