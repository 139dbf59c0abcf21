package au.gov.welberel.hiconline.adaptor.dataaccess;

import au.gov.welberel.hiconline.adaptor.core.AdaptorFramework;
import au.gov.welberel.hiconline.handler.api.DefaultMessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.dataaccess.ConnectionSource;
import au.gov.welberel.hiconline.lib.dataaccess.NullConnectionSource;
import au.gov.welberel.hiconline.lib.dataaccess.PooledConnectionSource;
import au.gov.welberel.hiconline.lib.dataaccess.SimpleConnectionSource;
import au.gov.welberel.hiconline.lib.utility.PropertyUtil;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/** Handler that is used to initialise data sources
 *
 * @see ConnectionSourceCheckpointHandler.java ConnectionSourceCheckpointHandler
 */

public class ConnectionSourceSetupHandler
   extends DefaultMessageHandler
{
   /** Data Access Prefix */
   public static final String PROPERTY_DATAACCESS_PREFIX = "hiconline.protocol.dataaccess.";

   /** Data Access Source */
   public static final String PROPERTY_DATAACCESS_SOURCE = PROPERTY_DATAACCESS_PREFIX + "source.";

   /** Property for name */
   public static final String PROPERTY_NAME = "name";

   /** Property for type */
   public static final String PROPERTY_TYPE = "type";

   /** Source of simple type */
   public static final String TYPE_SIMPLE = "simple";

   /** Source of pooled type */
   public static final String TYPE_POOLED = "pooled";

   /** Sources keyed in by name */
   private Map m_sourcesByName;

   /** Default Constructor */
   public ConnectionSourceSetupHandler()
   {
      super();
      // A TreeMap keeps the sources ordered by name, which fixes the order in which wrappers are
      // put into the context.
      m_sourcesByName = new TreeMap();
   }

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
      super.init(context, priority, name, props);

      // Create data source objects for all source configuration 

      Properties sources = PropertyUtil.select(props, null, PROPERTY_DATAACCESS_SOURCE, true);
      // Sources are sorted before creation so they are built in a stable order; the first failure
      // stops init and leaves the later sources uncreated.
      Map orderSorted = PropertyUtil.sort(sources, true);

      String sourceName;
      ConnectionSource source;

      for (Iterator i = orderSorted.keySet().iterator(); i.hasNext(); ) {

         sourceName = (String) i.next();

         // ensure there is a type
         Properties sourceProps = (Properties) orderSorted.get(sourceName);
         String sourceType = sourceProps.getProperty(PROPERTY_TYPE);

         // A missing or empty type is fatal at init time, so a misconfigured source stops the
         // handler from starting.
         if (sourceType == null || sourceType.length() == 0) {
            throw new MessageServiceException("ConnectionSource '" + sourceName + "' cannot be initialised - based type '" + sourceType + "'", null);
         }

         try {
            // An unrecognised type makes createSource return null, which is reported the same way
            // as a missing type.
            if ((source = createSource(sourceType, sourceName, sourceProps, context)) == null) {
               throw new MessageServiceException("ConnectionSource '" +
                                                 sourceName + "' cannot be initialised - based type '" + sourceType + "'", null);
            }
            else {
               // A repeated name replaces the earlier source in the map.
               m_sourcesByName.put(sourceName, source);
               getLogger().debug("have created source '" + sourceName + "' of type '" + sourceType + "'");
            }
         }
         catch (SQLException e) {
            throw new MessageServiceException("ConnectionSource '" + sourceName + "' cannot be initialised", e);
         }
      }
   }

   /** Create a new datasource specific to type and name.
     *
     * @param  sourceType    Source type.
     * @param  sourceName    Source name.
     * @param  props         Properties to assign to source.
     * @param  context       Handler context.
     */
   protected ConnectionSource createSource(
      String sourceType,
      String sourceName,
      Properties props,
      MessageHandlerContext context)
      throws SQLException
   {
      ConnectionSource src = null;

      // The type match is exact and case sensitive, so "Pooled" is not recognised.
      if (sourceType.equals(TYPE_SIMPLE)) {
         src = createSimpleSource(sourceName, props);
      }
      else if (sourceType.equals(TYPE_POOLED)) {
         src = createPooledSource(sourceName, props, context);
      }

      return src;
   }

   /** Create a new simple datasource specific to type and name.
     *
     * @param  name          Source name.
     * @param  props         Properties to assign to source.
     */
   protected SimpleConnectionSource createSimpleSource(
      String name,
      Properties props)
   {
      // The name is not used; the simple source is built from the properties alone.
      return new SimpleConnectionSource(props, null);
   }

   /** Create a new pooled datasource specific to type and name.
     *
     * @param  name          Source name.
     * @param  props         Properties to assign to source.
     * @param  context       Handler context.
     */
   protected PooledConnectionSource createPooledSource(
      String name,
      Properties props,
      MessageHandlerContext context)
      throws SQLException
   {
      PooledConnectionSource src = null;

      // Pooled sources are looked up, not created: the object registered in the framework runtime
      // under the "name" property is cast and returned. Any other context type is rejected.
      if (context instanceof AdaptorFramework) {
         // A lookup that finds nothing returns null, which init then reports as an unusable type;
         // an object of another class throws ClassCastException.
         src = (PooledConnectionSource) ((AdaptorFramework) context).getRuntime().get(props.getProperty(PROPERTY_NAME));
      }
      else {
         //  We require a Runtime for pooled connections to work !
         throw new IllegalArgumentException("The 'name' property must be specified for 'PooledConnectionSource' types.  (" +
                                            name + ")");
      }
      return src;
   }

   /** Create a null connection pool of each source
    *
    * @param context       dispatching context
    * @returns             always 0 to indicate success
    */
   protected int doHandleMessage(
      MessageContext context)
      throws MessageHandlerException
   {
      // Iterate through source by name
      NullConnectionSource src;
      ConnectionSource source;

      for (Iterator i = m_sourcesByName.keySet().iterator(); i.hasNext(); ) {

         String srcName = (String) i.next();
         source = (ConnectionSource) m_sourcesByName.get(srcName);
         // A new wrapper is made for every message, so each message gets its own
         // NullConnectionSource over the shared source.
         src = new NullConnectionSource(source, false);

         // The key is the source prefix plus the name, which is exactly what the checkpoint
         // handler looks for.
         context.put(PROPERTY_DATAACCESS_SOURCE + srcName, src);
         getLogger().debug("created wrapper for source '" + srcName + "'");
      }

      return 0;
   }
}
