/*
 * STAND-IN for the maker's native crypto library (au.gov.welberel.psi.crypto), which can't be had.
 * A small working replacement on java.security: a crypto store is a PKCS#12 key store kept at the
 * store path and locked by its passphrase. Only the members that the project's code calls, and
 * those that EsigAdaptor needs, are here.
 */
package au.gov.welberel.psi.crypto;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Entry point: creates and opens crypto stores.
 */
public class Session
{
    /** the one session */
    private static final Session s_instance = new Session();

    private Session()
    {
    }

    /**
     * @return the one session
     */
    public static Session getInstance()
    {
        return s_instance;
    }

    /**
     * Creates a new, empty store at the path, locked by the passphrase.
     *
     * @param path file of the store; it must not exist yet
     * @param passphrase passphrase of the store
     * @return the connected store
     * @throws IOException if the file exists or cannot be written
     * @throws GeneralSecurityException if PKCS#12 is not available
     */
    public Store createStore(String path, String passphrase)
        throws IOException, GeneralSecurityException
    {
        if (new File(path).exists())
        {
            throw new IOException("crypto store already exists: " + path);
        }
        return new Store(path, passphrase, true);
    }

    /**
     * Opens an existing store.
     *
     * @param path file of the store
     * @param passphrase passphrase of the store
     * @return the connected store
     * @throws IOException if the file cannot be read or the passphrase is wrong
     * @throws GeneralSecurityException if the store cannot be loaded
     */
    public Store openStore(String path, String passphrase)
        throws IOException, GeneralSecurityException
    {
        return new Store(path, passphrase, false);
    }
}
