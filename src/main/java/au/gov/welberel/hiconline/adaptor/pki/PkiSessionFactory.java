package au.gov.welberel.hiconline.adaptor.pki;

import au.gov.welberel.hiconline.adaptor.esig.EsigAdaptor;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.PropertyUtil;

import java.io.File;

/**
  * Creator PKI session instances.
  *
  */
public class PkiSessionFactory
   extends LoggingObject
{
   /** Protocol prefix for a non-PKI implementation */
   public final static String PROTOCOL_NO_PKI       = "nopki:";

   /** Protocol prefix for esig crypto store */
   public final static String PROTOCOL_ESIG = "esig:";

   /** Indicate if a new session should be creted */
   public final static String PROP_NO_SESSION_CACHE     = "hiconline.no.pki.session.cache";
   /**
    * The session is shared unless the system property is set to false; it is read once when the
    * class loads.
    */
   public final static boolean isSharedSession = PropertyUtil.getBoolean(System.getProperties(),PROP_NO_SESSION_CACHE, true) ;
   
   /** Cached shared esig session */
   private EsigAdaptor m_sharedSession = null;
   
   /**
    * Created eagerly when the class loads, so getInstance never returns null.
    */
   private static PkiSessionFactory s_instance = new PkiSessionFactory();

   /**
     * Constructor
     */
   private PkiSessionFactory()
   {
      //Allow default Factory build, so as to facilitate the sigleton pattern.
   }

   /** Access to the one and only factory.
     * @returns Unique object.
     */
   public static PkiSessionFactory getInstance()
   {
      return s_instance;
   }

   /** Ensure the string representing the store is complete with type.
     * @return Absolute CryptoStore Path
     */

    public String getCanonicalPath(
      String path)
    {
    	if (path == null) {
    		return null;
    	}
    	
    	// A null or blank path means no session, and createSession then returns null.
    	String canonicalPath = path.trim();

    	if (canonicalPath.length() == 0) {
    		return null;
    	}

    	// A path with no protocol prefix is treated as esig, e.g. "/keys" becomes
    	// "esig:/keys/hic.psi" if "/keys" is a directory.
    	String canonicalProtocol = PROTOCOL_ESIG; // Default
    	
    	if (canonicalPath.startsWith(PROTOCOL_NO_PKI)) {
    		canonicalProtocol = PROTOCOL_NO_PKI;
    		// Remove then think no more about this.
    		canonicalPath = canonicalPath.substring(PROTOCOL_NO_PKI.length());
    	} else if (canonicalPath.startsWith(PROTOCOL_ESIG)) {
    		canonicalPath = canonicalPath.substring(PROTOCOL_ESIG.length());
    	}

    	// For esig we need to work out the path to the cryptostore.
    	if (canonicalProtocol.equals(PROTOCOL_ESIG)) {
    		File cryptostore = new File(canonicalPath);

    		// A directory is completed with the default store file name "hic.psi".
    		if (cryptostore.isDirectory()) {
    			getLogger().debug("appending 'hic.psi' to cryptostore path");
    			cryptostore = new File(cryptostore, "hic.psi");
    		}

    		// Validate the path.
    		if (!cryptostore.exists() || !cryptostore.isFile()) {
    			getLogger().warn("cryptostore isn't file or doesn't exist '" +
    					cryptostore + "'");
    			// A store file that does not exist, or is not a file, makes the whole path
    			// invalid, so no session is created.
    			return null;
    		}

    		canonicalPath = cryptostore.getPath();
    	}

    	// Should have gotten here with the correct filepath
    	path = canonicalProtocol + canonicalPath;

    	return path;
    }

   /** Retireve a protocol adaptor specific to the protocol identified by the tail of the passed in path.
     * @param path Path redprenting protocol and crypto store to load (if the protocol requries crypto functions).
     * @param alias Alias passed to the esig adaptor.
     * @param passwd Passphrase that will be used if the PKI system requires a passphrase to access the keystore.
     * @param isCanonicalPath Does the supplied path represent a canonical path (one which protocol has been detected).
     * @returns Protocol adaptor or null if path does not identify a protocol.
     */
    public PkiSessionAdaptor createSession(
	   String path,
	   String alias,
	   String passwd,
	   boolean isCanonicalPath)
	   throws PkiAdaptorException
    {
        PkiSessionAdaptor session = null;

        // Create canonical path to ensure protocols have been detected and crypto path is verified
        if (!isCanonicalPath) {
           // Callers passing a path that is already canonical skip the file checks, which a second
           // call would otherwise repeat on the prefixed path.
           path = getCanonicalPath(path);
        }

        if (path == null) {
           return session;
        } else if (path.startsWith(PROTOCOL_NO_PKI)) {
        	getLogger().debug("creating NullPkiSessionAdaptor");
    		session =  new NullPkiSessionAdaptor();
    	} else if (path.startsWith(PROTOCOL_ESIG)) {
    		// preserve the canonical path
   			getLogger().debug("-->" + " " + m_sharedSession+" "+isSharedSession);

    		// Once cached, the esig session is returned for any later path, alias or password, and
    		// the check and assignment are not synchronised.
    		if(m_sharedSession != null){ // It may need to be synchronised
    			getLogger().debug("createSession: returning cached EsigAdaptor session");
   	        	return m_sharedSession;
    		} else {
    			getLogger().debug("createSession: creating EsigAdaptor");
    			// The protocol prefix is stripped so the adaptor receives the plain store file
    			// path.
    			session = new EsigAdaptor(path.substring(PROTOCOL_ESIG.length()), alias, passwd) ;

    			if(isSharedSession){
    				getLogger().debug("createSession: Caching the EsigAdaptor session");
    				m_sharedSession = ((EsigAdaptor)session); 
    			}                                                             
		  	}

    	}

        return session;
    }

    public EsigAdaptor getSession(){
    	return m_sharedSession;
    }

    /**
     * Clearing the cache after destroy makes the next createSession build a fresh adaptor.
     */
    public void destroyCachedSession(){
    	if (m_sharedSession!=null){
	    	getLogger().debug("destroyCachedSession: destroying and realeasing the cached EsigAdaptor session");
	    	m_sharedSession.destroy();
    		m_sharedSession = null;
    	}
    }
}
