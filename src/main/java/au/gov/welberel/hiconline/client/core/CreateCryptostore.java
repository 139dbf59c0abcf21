package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.IoUtil;
import au.gov.welberel.psi.crypto.Certificate;
import au.gov.welberel.psi.crypto.Session;
import au.gov.welberel.psi.crypto.Store;

import java.io.File;
import java.util.Iterator;

/**
* This class provides a method to create a Cryptostore from two files and a
* passphrase along with COM modules for a Rainbow iKey smart card reader and
* Gemplus card reader.
*
*/
public class CreateCryptostore
{

    /**
    * Creates crypto store
    *
    * @param String PCI certs p12 path
    * @param String Location certs p12 path
    * @param String Location certs p12 passphrase
    * @param String Latest HIC certs path
    * @param String Safe HIC certs path
    * @param String old passphrase
    * @param String output store path
    * @param String new passphrase
    * @return int error code
    * @exception Exception
    */
    public static int createCryptoStore(String PCI_p12, String lc_p12,
                    String lc_passphrase, String HIC_pub_new,
                    String HIC_pub_old, String oldPassphrase,
                    String storePath, String newPassphrase)
    throws Exception
    {
        int success = 0;
        LoggingObject loggingObj = new LoggingObject();
        loggingObj.getLogger().info("CreateCryptostore::createCryptostore : processing createCryptostore");

        // The passphrases are compared before anything touches the file system; a null new
        // passphrase throws here.
        if(newPassphrase.equals(oldPassphrase)){
            loggingObj.getLogger().error("CreateCryptostore::createCryptostore() : new password is same as the original password. Please change the new password");
            return 9106;
        }
        // If the store path is a directory, use hic.psi inside it; otherwise
        // its parent must be a directory.
        File storeFileOrDirectory = new File(storePath);
        File storeFile = null;
        // A directory path gets the fixed file name hic.psi; otherwise the path itself is the
        // store file. A bare relative name is resolved against the working directory before its
        // parent is checked.
        if (storeFileOrDirectory.isDirectory()) {
            storeFile = new File(storePath + File.separator + "hic.psi");
        } else if (storeFileOrDirectory.getAbsoluteFile().getParentFile().isDirectory()) {
            storeFile = new File(storePath);
        } else {
            loggingObj.getLogger().error("CreateCryptostore::createCryptostore() : Store path is not a directory. Check Path : " + storePath);
            return 2021;
        }

        // An existing store is never overwritten.
        if (storeFile.isFile()) {
            loggingObj.getLogger().error("CreateCryptostore::createCryptostore() : Store already exists.");
            return 9111;
        }

        Store accessor = null;
        boolean sigCertWithPrivateKey = false;

        loggingObj.getLogger().info("CreateCryptostore::createCryptostore : Creating cryptostore");
        try {
            accessor = Session.getInstance().createStore(storeFile.toString(),
                                                         newPassphrase);
        } catch (Exception e) {
            loggingObj.getLogger().error("CreateCryptostore::createCryptostore : error creating cryptostore /n" + e);
            // Each failure after this point removes the partly built store file so a retry does
            // not stop on the "already exists" check.
            IoUtil.deleteFile(storeFile);
            return 1015;
        }

        try {
            // The PCI p12 is opened with the old passphrase and the location p12 with its own;
            // the new one only protects the store.
            accessor.importP12(PCI_p12, oldPassphrase);

            // Every signing certificate that has its private key is registered, not only the first
            // one found.
            for (Iterator iterator = accessor.getCertificates().iterator(); iterator.hasNext();) {

                Certificate certificate = (Certificate)iterator.next();
                if (certificate.isSigningCertificate()) {
                    if (accessor.isPrivateKeyAvailable(certificate)) {
                        accessor.register(certificate);
                        sigCertWithPrivateKey = true;
                    }
                }
            }

            // The location p12 is always imported, but its signing certificates are only
            // registered when the PCI p12 gave none with a private key. The loop goes over all
            // certificates in the store, so PCI ones are seen again.
            accessor.importP12(lc_p12, lc_passphrase);
            if (!sigCertWithPrivateKey) {
                for (Iterator iterator = accessor.getCertificates().iterator(); iterator.hasNext();) {

                    Certificate certificate = (Certificate)iterator.next();
                    if (certificate.isSigningCertificate()) {
                        if (accessor.isPrivateKeyAvailable(certificate)) {
                            accessor.register(certificate);
                        }
                    }
                }
            }

        } catch (Exception e) {
            loggingObj.getLogger().error("CreateCryptostore::createCryptostore : error importing Location private keys /n" + e);
            accessor.disconnect();
            IoUtil.deleteFile(storeFile);
            return 9107;
        }


        try {
            //Note.The latest hic public cert should be the first cert in the list(ordered asc)
            accessor.importCertificate(HIC_pub_new);
            accessor.importCertificate(HIC_pub_old);
        } catch (Exception e) {
            loggingObj.getLogger().error("CreateCryptostore::createCryptostore : error importing HIC public certificates /n" + e);
            accessor.disconnect();
            IoUtil.deleteFile(storeFile);
            return 9108;
        }

        loggingObj.getLogger().info("CreateCryptostore::createCryptostore : adding Rainbow iKey module");
        // Module registration is outside any try block, so a failure here throws out of the method
        // without deleting the store.
        accessor.addModule("Rainbow iKey", "dkck201.dll");
        loggingObj.getLogger().info("CreateCryptostore::createCryptostore : adding GEMPLUS module");
        accessor.addModule("Gemplus", "pk2priv.dll");
        loggingObj.getLogger().info("CreateCryptostore::createCryptostore : adding AET module");
        accessor.addModule("AET", "aetpkss1.dll");

        loggingObj.getLogger().info("CreateCryptostore::createCryptostore : disconnecting cryptostore");
        accessor.disconnect();

        return success;
    }


    /**
    * The CLI version of createCryptostore
    *
    * @param String[] args.
    */
    public static void main(String[] args) {

        int success = 0;
        LoggingObject loggingObj =  new LoggingObject();

        // A wrong argument count is only reported; the run goes on and fails with an array index
        // exception that the catch below reports.
        if (args.length != 8) {
            String message = "Error creating cryptostore. 8 parameters required.";
            loggingObj.getLogger().error(message);
            System.err.println(message);
        }

        String logMessage = "Attempting to create cryptostore";
        loggingObj.getLogger().info(logMessage);
        System.out.println(logMessage);

        try {
            success = CreateCryptostore.createCryptoStore(args[0], args[1],
                                                          args[2], args[3],
                                                          args[4], args[5],
                                                          args[6], args[7]);
        } catch (Exception e) {
            String message = "Error creating CryptoStore";
            loggingObj.getLogger().error(message + " " + e);
            System.err.println(message);
            success = 1015;
        }

        logMessage = "output createcryptostore : " + success;
        loggingObj.getLogger().info(logMessage);
        // Zero means success; any other value is one of the error codes returned by
        // createCryptoStore.
        System.err.println(logMessage);
    }
}
