package au.gov.welberel.mecpms.lib.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.apache.log4j.Category;

/**
 * <p> Provides utility methods that help with I/O tasks. </p>
 */
public class IOUtil
    extends LoggingObject
{
    /**
     * The destination is overwritten without checks; if it is a directory the file keeps its name
     * inside it.
     */
    public static File copyFile(String from, String to)
        throws FileNotFoundException, IOException
    {
        // An instance is created only to reach the logger.
        IOUtil util = new IOUtil();
        
        // Check the filenames - exceptions if error
        FileInputStream in = null;
        // Opened only after the source is known to exist.
        FileOutputStream out = null;
        // Refers to the source file path.
        File inFile = null;
        // Becomes the final destination and is returned.
        File outFile = null;

        // The existence check happens before any output file is opened or created.
        inFile = new File(from);
        // A missing source throws before the destination is touched.
        if (!inFile.exists())
        {
            // The error is logged before the exception is thrown to the caller.
            util.getLog().error("IOUtil::copyFile : original file does not exist");
            // The message carries the path that was not found.
            // Thrown to the caller after logging.
            throw new FileNotFoundException(from + " does not exist");
        }
        else
        // All OK so open
        {
            // The destination may be a file path or an existing directory.
            outFile = new File(to);

            // If the 'to' filename is a directory build a new full path
            if (outFile.isDirectory())
            {
                // "/" works as a separator on the platform's File class on all systems.
                outFile = new File(to + "/" + inFile.getName());
            }

            in = new FileInputStream(inFile);
            // Creates or truncates the destination.
            out = new FileOutputStream(outFile);
            // Just copy single bytes
            int c;
            // We assume there are no characters to transform!
            while ((c = in.read()) != -1)
            {
                // Copies one byte at a time, so content is copied unchanged.
                out.write(c);
            }
            // The streams are closed only on success; an IOException while copying leaves them
            // open.
            in.close();
            // Closing flushes the last bytes to the destination.
            out.close();
        }

        // Return the final filename
        return outFile;
    }

    /**
     * Deletes depth first; the first child that fails to delete stops the walk and returns false,
     * leaving the rest.
     */
    static public boolean deleteDir(File dir)
    {

        // A plain file skips the loop and is deleted directly.
        if (dir.isDirectory())
        {
            // list() can return null on an I/O error, which would throw in the loop.
            String[] children = dir.list();
            // Each child is deleted before its directory, since only an empty directory can be
            // deleted.
            for (int i = 0; i < children.length; i++)
            {
                // Recursion handles both plain files and subdirectories.
                boolean success = deleteDir(new File(dir, children[i]));
                // Stops at the first failure; remaining children are left in place.
                if (!success)
                {
                    // False means the directory and some of its contents still exist.
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * If deleting now fails, deletion is retried when the JVM exits; no result is reported.
     */
    public static void deleteFile(File file)
    {
        // delete() returns false rather than throwing on failure.
        if (!file.delete())
        {
            // Queues the file for deletion at JVM exit.
            file.deleteOnExit();
        }
    }

    /**
     * Delete a collection of files.
     * @param files A list of files.
     */
    public static void deleteFiles(ArrayList files)
    {
        // Failures are ignored; every element must be a File or the cast throws.
        for (int i = 0; i < files.size(); i++)
        {
            ((File) files.get(i)).delete();
        }
    }

    // Writes the text to the default output file
    public static void fileWrite(String text)
    {
        // A null name selects the fixed default output file.
        PrintWriter writer = getFileWriter(null);
        // Any existing file content is replaced.
        writer.write(text);
        // Closing flushes the written text to the file.
        writer.close();
    }

    /**
     * Overwrites the named file with the given text.
     */
    public static void fileWrite(String filename, String text)
    {
        // A null writer from getFileWriter would throw on write.
        PrintWriter writer = getFileWriter(filename);
        // The whole text replaces any existing content.
        writer.write(text);
        // Closing flushes the written text to the file.
        writer.close();
    }

    // Returns null if the file can't be opened
    public static PrintWriter getFileWriter(String filename)
    {
        // Chosen below from the given name or the fixed default path.
        File file = null;
        // A null name means the fixed default output path.
        if (filename == null)
        {
            // Fixed default used when no filename is given.
            file = new File("C:/temp/output.dat");
        }
        else
        {
            // The given filename is used as is.
            file = new File(filename);
        }
        // Stays null if the file cannot be opened.
        PrintWriter writer = null;
        // An open failure is logged and turned into a null return.
        try
        {
            // Opening truncates any existing file.
            writer = new PrintWriter(new FileOutputStream(file));
        }
        catch (IOException e)
        {
            Category.getInstance(IOUtil.class).error("IOUtil::getFileWriter : could not open output file", e);
        }
        // Callers must check for null before writing.
        return writer;
    }

}
