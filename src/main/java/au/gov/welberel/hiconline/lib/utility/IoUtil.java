package au.gov.welberel.hiconline.lib.utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
	This class contains the utilities used when doing I/O operations on data.
	Many functions, of note, are:<br/>
	{@link au.gov.welberel.hiconline.lib.utility.IoUtil#closeInstreamQuietly}<br/>
	{@link au.gov.welberel.hiconline.lib.utility.IoUtil#closeOutstreamQuietly}<br/>
	{@link au.gov.welberel.hiconline.lib.utility.IoUtil#closeWriterQuietly}<br/>
	{@link au.gov.welberel.hiconline.lib.utility.IoUtil#copyFile}<br/>
	{@link au.gov.welberel.hiconline.lib.utility.IoUtil#deleteDir}<br/>
	{@link au.gov.welberel.hiconline.lib.utility.IoUtil#deleteFile}<br/>
	{@link au.gov.welberel.hiconline.lib.utility.IoUtil#deleteFiles}<br/>
	{@link au.gov.welberel.hiconline.lib.utility.IoUtil#readToString}<br/>
	
	@see au.gov.welberel.hiconline.lib.utility
*/
public class IoUtil
{
	/**
		Closes the input stream <code>usedStream</code> quietly without throwing
		an error upon trying to close it.  This is primarily used within a
		finally block when the InputStream is first declared outside a try block.
		<br/>
		Note that because this function is quiet, errors are not logged.
		The return value is where errors can be found that occurred in the
		process of trying to close the input stream.
		@param usedStream the input stream to close.  May be
		       <code>null</code>, in which case nothing is done.
		@return <code>null</code> if no error, the occurred error otherwise.
		@see au.gov.welberel.hiconline.lib.utility
	*/
	public static IOException closeInstreamQuietly(InputStream usedStream)
	{
		// Anything to close?
		if(usedStream != null)
		{
			// The stream is closed at most once here; a failure is handed back instead of thrown
			// so a finally block can go on closing other resources.
			try
			{
				// Close the input stream
				usedStream.close();
			}
			catch(IOException e)
			{
				// Return the occurred error
				return e;
			}
		}

		// Nothing occured
		return null;
	}

	/**
		Closes the writer <code>usedWriter</code> quietly without throwing
		an error upon trying to close it.  This is primarily used within a
		finally block when the writer is first declared outside a try block.
		<br/>
		Note that because this function is quiet, errors are not logged.
		The return value is where errors can be found that occurred in the
		process of trying to close the writer.
		@param usedWriter the writer to close.  May be <code>null</code>, in
		       which case nothing is done.
		@return <code>null</code> if no error, the occurred error otherwise.
		@see au.gov.welberel.hiconline.lib.utility
	*/
	public static IOException closeWriterQuietly(Writer usedWriter)
	{
		// Anything to close?
		if(usedWriter != null)
		{
			// A close failure is returned rather than thrown, so the caller decides whether to log
			// it or ignore it.
			try
			{
				// Close the writer
				usedWriter.close();
			}
			catch(IOException e)
			{
				// Return the occurred error
				return e;
			}
		}

		// Nothing occured
		return null;
	}

	/**
		Closes the output stream <code>usedStream</code> quietly without
		throwing an error upon trying to close it.  This is primarily used
		within a finally block when the OutputStream is first declared outside
		a try block.<br/>
		Note that because this function is quiet, errors are not logged.
		The return value is where errors can be found that occurred in the
		process of trying to close the output stream.
		@param usedStream the output stream to close.  May be
		       <code>null</code>, in which case nothing is done.
		@return <code>null</code> if no error, the occurred error otherwise.
		@see au.gov.welberel.hiconline.lib.utility
	*/
	public static IOException closeOutstreamQuietly(OutputStream usedStream)
	{
		// Anything to close?
		if(usedStream != null)
		{
			// Closing may flush buffered output, so a write error can first show up here as the
			// returned exception.
			try
			{
				// Close the output stream
				usedStream.close();
			}
			catch(IOException e)
			{
				// Return the occurred error
				return e;
			}
		}

		// Nothing occured
		return null;
	}

	/**
		Converts the InputStream <code>useStream</code> into a string.
		@param useStream the stream used to convert to a string.  Must not be
		       <code>null</code>.
		@return the string representation of <code>useStream</code>.
		@see au.gov.welberel.hiconline.lib.utility
	*/
	public static String readToString(InputStream useStream) throws IOException
	{
		// Create the storage for the string and storage buffer
		StringBuffer tempBuffer = new StringBuffer();
		// Bytes are read in 1024-byte chunks and collected whole, then decoded once with the
		// platform default charset, so a multi-byte character split across chunks stays intact.
		ByteArrayOutputStream tempBytes = new ByteArrayOutputStream();
		byte[] tempStorage = new byte[1024];
		// Holds the byte count of the last read, not a number of buffers; -1 ends the loop and 0
		// appends nothing.
		int numBuffersRead = 0;

		// Enter into the reading loop
		while((numBuffersRead = useStream.read(tempStorage)) >= 0)
		{
			// Read in the contents
			tempBytes.write(tempStorage, 0, numBuffersRead);
		}

		// Return the requested string
		tempBuffer.append(tempBytes.toString());
		return tempBuffer.toString();
	}

	/**
		Copies the file at <code>originalPath</code> to <code>targetPath</code>.
		If <code>targetPath</code> is a directory, the file is copied into it
		under its original name.
		@param originalPath the path to the original file to copy. Must not be
		       <code>null</code>.
		@param targetPath the target path to copy too.  Must not be
		       <code>null</code>.
		@return the file that was written.
		@see au.gov.welberel.hiconline.lib.utility
	 */
	public static File copyFile(String originalPath, String targetPath)
	                            throws FileNotFoundException, IOException
	{
		// Variable declarations
		File originalFile = null;
		// The declarations sit outside any try block, so streams opened below are not closed if an
		// exception escapes.
		File outputFile = null;
		FileInputStream inStream = null;
		FileOutputStream outStream = null;
		int curChar = 0;

		// Create the original file
		originalFile = new File(originalPath);

		// Ensure the file exists
		if(!originalFile.exists())
		{
			// Log an error
			Logger.getInstance(
				IoUtil.class.getName()
			)
			.error(
				"IoUtil::copyFile : original file does not exist"
			);

			// Throw an exception
			throw new FileNotFoundException(
				"%s does not exist".formatted(originalPath)
			);
		}

		// Create the output file object
		outputFile = new File(targetPath);

		// Does this point to a directory?
		if(outputFile.isDirectory())
		{
			// Extend the path by the original file name
			outputFile = new File(
				"%s/%s".formatted(targetPath, originalFile.getName())
			);
		}

		// Create the input stream and output stream
		inStream = new FileInputStream(originalFile);
		// Opening the output truncates any existing target file; if this throws, the input stream
		// opened above is left open.
		outStream = new FileOutputStream(outputFile);

		// Loop through writing out the information
		while((curChar = inStream.read()) != -1)
		{
			// Write out the character
			outStream.write(curChar);
		}

		// Close the streams
		inStream.close();
		// Streams are closed only on the normal path; an IOException during the copy leaves both
		// open.
		outStream.close();

		// Return the output file
		return outputFile;
	}

	/**
		Deletes the directory <code>dir</code>.  Note that this will delete the
		entire tree stemming from that directory.<br/>
		Error Conditions:<br/>
		<ul>
		<li>This delete will be unsuccessful if suddenly someone decides to put
		    a file in the directory tree.  e.g. race condition.</li>
		</ul>
		@param dir the directory to delete.
		@return <code>true</code> if the directory was deleted successfully,
		        <code>false</code> otherwise.
		@see au.gov.welberel.hiconline.lib.utility
	 */
	public static boolean deleteDir(File dir)
	{
		// Is this directory to be deleted?
		if(dir.isDirectory())
		{
			// Retrieve all the children in the directory
			String[] children = dir.list();

			// Loop through each child
			for(int i = 0; i < children.length; i++)
			{
				// Is this iteration affected?
				boolean success = deleteDir(new File(dir, children[i]));

				// Was this successful?
				if(!success)
				{
					// Don't continue
					return false;
				}
			}
		}

		// No more children, delete this directory
		return dir.delete();
	}

	/**
		Delete the file {@code file}, or schedule it for deletion when the
		virtual machine exits if it cannot be deleted now.
	 */
	public static void deleteFile(File file)
	{
		// Attempt to delete
		if(!file.delete())
		{
			// Delete when the virtual machine exits
			file.deleteOnExit();
		}
	}

	/**
	 * Each element must be a File or a ClassCastException is thrown; the delete result is ignored,
	 * so failures pass silently and later files are still tried.
	 */
	public static void deleteFiles(ArrayList files)
	{
		// Loop through each file to delete
		for(int i = 0; i < files.size(); i++)
		{
			// Delete the file
			((File)files.get(i)).delete();
		}
	}

	/**
	 * Writes to the default path chosen by getFileWriter; if the writer cannot be created it is
	 * null and the write throws NullPointerException.
	 */
	public static void fileWrite(String sOutput)
	{
		// Retrieve a buffered String writer to use
		PrintWriter pwWriter = IoUtil.getFileWriter(null);

		// Write the file out
		pwWriter.write(sOutput);

		// Close the writer
		pwWriter.close();
	}

	/**
	 * Same as the one-argument form but with the given path; a null path falls back to the default
	 * file.
	 */
	public static void fileWrite(String sPath, String sOutput)
	{
		// Retrieve a buffered String writer to use
		PrintWriter pwWriter = IoUtil.getFileWriter(sPath);

		// Write the file out
		pwWriter.write(sOutput);

		// Close the writer
		pwWriter.close();
	}

	/**
	 * Returns null instead of throwing when the file cannot be opened, so every caller must check
	 * the result before use.
	 */
	public static PrintWriter getFileWriter(String sPath)
	{
		// Variable declarations
		PrintWriter pwReturn = null;
		// A null path maps to a fixed file under C:/temp, which only resolves as intended on
		// Windows.
		File fDumpFile = null;

		// If no path is given, use the default location
		if(sPath == null)
		{
			// The default location is 'C:/temp'
			fDumpFile = new File("C:/temp/output.dat");
		}
		else
		{
			// Use the file path given
			fDumpFile = new File(sPath);
		}

		// Attempt to create the writer
		try
		{
			// Create the writer
			pwReturn = new PrintWriter(new FileOutputStream(fDumpFile));
		}
		catch(IOException exception)
		{
			// The writer is left null
			Logger.getInstance(
				IoUtil.class.getName()
			)
			.error(
				"IoUtil::getFileWriter : could not open output file",
				exception
			);
		}

		// Return the writer
		return pwReturn;
	}
}
