/*
 * Caches file contents on local disk for one controller, with each entry checked against a hash. A
 * shared ".repository" config in the cache directory holds one section per controller. Each
 * section has a group per masked path, with Hash and LastAccess keys. The repository is loaded
 * lazily on first use and written back through a FileSystemFileProxy after each change. update
 * stores the bytes under the controller directory and records the hash and time. get returns a
 * stream only when the stored hash string equals the requested one; remove drops both the group
 * and the file.
 */
package at.dravovio.sys.common.net;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.mconfig.CpuTag;
import at.dravovio.sys.common.mconfig.Key;
import at.dravovio.sys.common.mconfig.KeyParentPart;
import at.dravovio.sys.common.mconfig.MConfig;
import at.dravovio.sys.common.mconfig.MConfigPart;
import at.dravovio.sys.common.mconfig.NestedCpuTagException;
import at.dravovio.sys.common.mconfig.Section;
import at.dravovio.sys.common.mconfig.impl.MConfigImpl;
import org.apache.log4j.Category;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.StringTokenizer;

public class FileSystemFileCache implements FileCache {

	/**
	 * name of config file in cache
	 */
	private final static String CONFIG_FILE_NAME = ".repository";
	
	private final static String LAST_ACCESS = "LastAccess";
	private final static String HASH = "Hash";
	
	/**
	 * name of the serv-ctrl-cache
	 */
	private String ctrlName;
	
	/**
	 * cache-directory for a specific controller
	 */
	private String targetCacheDir;
	
	/**
	 * cache directory
	 */
	private String cacheDir;
	
	/**
	 * Stays null until the first get, update or remove calls readRepository; after that it is kept
	 * for the life of the cache.
	 */
	private MConfig repository;
	
	private static final Category logger = Category.getInstance(FileSystemFileCache.class);
	
	/**
	 * Has an empty base path, so the repository path handed to write is used exactly as built
	 * here.
	 */
	FileProxy proxy = new FileSystemFileProxy ();
	
	public FileSystemFileCache (String cacheDir, String targetCtrl) throws IOException
	{
		this.ctrlName = targetCtrl;
		this.cacheDir = cacheDir;
		this.targetCacheDir = cacheDir + File.separator + targetCtrl;
		// testDirectory creates the controller directory, then writes and deletes a test file in
		// cacheDir; an IOException there makes construction fail.
		testDirectory(cacheDir);
	}
	
	private void readRepository ()
	{
		if (this.repository == null)
		{
			// Any exception from read is ignored, so a missing or unreadable repository file
			// leaves the newly created object in place instead of failing the call.
			this.repository = new MConfigImpl(false, cacheDir + File.separator + CONFIG_FILE_NAME);
			try {
				this.repository.read (cacheDir + File.separator + CONFIG_FILE_NAME);
			} catch (Exception e) {
			}			
		}
	}
	
	private Section getSection (String controller)
	{
		this.readRepository ();
		// A missing section for the controller is added, so later lookups work on a fresh section
		// instead of null.
		Section s = this.repository.getFirstSection(controller, CpuTag.CPU_ALL);
		if (s == null)
		{
			s = this.repository.addSection (controller);
		}
		return s;
	}
	
	private void writeRepository ()
	throws IOException
	{		
		this.repository.write (this.proxy, cacheDir + File.separator + CONFIG_FILE_NAME);
	}
	
	public final InputStream get (String path, long hash) throws IOException
	{
		String xPath = maskPath (path);
		Section s = this.getSection (this.ctrlName);
		// A null return means a cache miss: no group for the path, no Hash key, or a hash that
		// does not match.
		KeyParentPart g = s.getFirstGroup(xPath,CpuTag.CPU_ALL);
		if (g == null)
		{
			return null;
		}
		Key hashKey = g.getFirstKey(HASH, CpuTag.CPU_ALL);
		if (hashKey == null)
		{
			return null;
		}
		Key lastAccessKey = g.getFirstKey(LAST_ACCESS, CpuTag.CPU_ALL);
		if (lastAccessKey == null)
		{
			try {
				// LastAccess is created on demand here, so it can be set below even for entries
				// written without one.
				lastAccessKey = g.addKey(LAST_ACCESS);
			} catch (NestedCpuTagException e) {
				//PANIC
				e.printStackTrace();
				throw new RuntimeException("FileSystemFileCache.get: "+ Messages.getString("Bug")); 
			}
		}
		
		// Hashes are compared as decimal strings, the same form update stores; for example hash
		// -42 matches only the stored value "-42".
		String test = hash + "";
		if (!test.equals(hashKey.getValue()))
		{
			return null;
		}

		// LastAccess is set to epoch milliseconds, and the repository is saved on every hit; a
		// write failure becomes a RuntimeException.
		lastAccessKey.setValue(new Date().getTime() + "");

		try {
			this.writeRepository();
		} catch (IOException e) {
			e.printStackTrace();	
			throw new RuntimeException("FileSystemFileCache.get: "+ Messages.getString("Bug")); 
		}

		FileInputStream fis = null;
		try 
		{
			// A missing data file is only logged, so fis stays null and the caller sees a miss
			// even though the hash matched.
			fis = new FileInputStream(this.getFullPath(xPath));
		} 
		catch (FileNotFoundException e) 
		{
			logger.error (e);
		}
		
		// This check uses the unmasked name, ignoring case; a zero-length or absent mconfig.ini
		// raises IOException instead of returning a stream.
		if (path.equalsIgnoreCase("mconfig.ini"))
		{
			File file = new File (this.getFullPath(xPath));
			if (file.length () <= 0)
			{
				String msg = "Mconfig.ini is empty !!"; 
				logger.error (msg);
				throw new IOException (msg);
			}
		}
		
		return fis;
	}

	public final void update(String path, long hash, byte[] data) {
		String xPath = maskPath (path);
		this.checkCacheSize();
		Section s = this.getSection(this.ctrlName);		
		KeyParentPart g = null;
		Key k1 = null;
		Key k2 = null;
		
		try {
			// The group and both keys are created when absent, so a first update and a repeat
			// update leave the same structure.
			g = s.getFirstGroup (xPath, CpuTag.CPU_ALL);
			if (g == null)
			{
				g = s.addGroup (xPath);
			}

			k1 = g.getFirstKey(HASH, CpuTag.CPU_ALL);
			if (k1 == null)
			{				
				k1 = g.addKey (HASH);
			}

			k2 = g.getFirstKey(LAST_ACCESS, CpuTag.CPU_ALL);
			if (k2 == null)
			{				
				k2 = g.addKey (LAST_ACCESS);
			}			
		} catch (NestedCpuTagException e) {
			//PANIC
			e.printStackTrace();
			throw new RuntimeException("FileSystemFileCache.update: "+Messages.getString("Bug"));
		}
		
		// Stored with the same string conversion that get compares against.
		k1.setValue (hash+"");
		k2.setValue(new Date().getTime()+"");
		
		try 
		{
			// Directories are created, then the data is written, then the repository; an
			// IOException from any step is logged, not rethrown, and the steps after it are
			// skipped.
			this.createPath(xPath);
			this.writeData(data, this.getFullPath(xPath));			
			this.writeRepository();
		} 
		catch (IOException e) 
		{
			logger.error (e);
		}
		
	}
	
	protected void writeData (byte [] data, String absoluteFilePath) throws FileNotFoundException, IOException
	{
		// Creates the file or truncates an existing one before writing all bytes.
		FileOutputStream fos = new FileOutputStream (absoluteFilePath);
		fos.write (data);
		fos.flush ();
		fos.close ();
	}
	
	private void checkCacheSize()
	{
	}

	public final void remove(String path) {
		String xPath = maskPath (path);
		Section s = this.getSection(this.ctrlName);
		MConfigPart g = s.getFirstGroup (xPath, CpuTag.CPU_ALL);
		try
		{
			// The repository is written even when no group existed, and any exception is ignored
			// so the file deletion below still runs.
			if (g != null)
			{
				g.delete ();
			}
			this.writeRepository();
		}
		catch (Exception e)
		{
		}
		
		File f = new File (this.getFullPath(xPath));
		f.delete ();
	}

	private String getFullPath (String path)
	{
		StringBuffer buf = new StringBuffer ();
		// StringTokenizer drops empty tokens, so "/a//b/c.txt" and "a/b/c.txt" both map to
		// targetCacheDir, then a, b and c.txt joined by the platform separator.
		StringTokenizer tok = new StringTokenizer (path, "/");
		int count = tok.countTokens ();
		int k=0;
		while (tok.hasMoreTokens ())
		{
			k++;
			buf.append (tok.nextToken ());
			if (k< count)
			{
				buf.append (File.separator);
			}
		}
		return checkInsideCacheDir (targetCacheDir + File.separator + buf.toString ());
	}
	
	/**
	 * Ensures that a path resolves to a location inside the controller's cache directory
	 * @param fullPath the path to check
	 * @return the given path
	 */
	private String checkInsideCacheDir (String fullPath)
	{
		try
		{
			String base = new File (targetCacheDir).getCanonicalPath ();
			String target = new File (fullPath).getCanonicalPath ();
			// Canonical paths resolve ".." and links, so "../other/x" ends up outside and throws.
			// Adding the separator stops a sibling such as "ctrl2" from passing as a prefix of
			// "ctrl". The unchecked exception escapes get, update and remove.
			if (!target.equals (base) && !target.startsWith (base + File.separator))
			{
				throw new IllegalArgumentException ("Path outside of cache directory: " + fullPath);
			}
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException ("Invalid cache path: " + fullPath);
		}
		return fullPath;
	}
	
	private void createPath (String path)
	{
		StringBuffer buf = new StringBuffer ();
		StringTokenizer tok = new StringTokenizer (path, "/");
		int count = tok.countTokens ();
		int k=0;
		while (tok.hasMoreTokens ())
		{
			k++;
			buf.append (tok.nextToken ());
			// Creates only the parent directories. For "a/b/c.txt" the count is 3, and mkdirs runs
			// on "a/b" when k is 2. A single-token path never matches and creates nothing, relying
			// on the constructor's directory.
			if (k==count-1)
			{
				File f = new File (checkInsideCacheDir (targetCacheDir + File.separator + buf.toString ()));
				f.mkdirs ();
				return;
			}
			else if (k<count)
			{
				buf.append (File.separator);
			}
		}
	}
	
	private void testDirectory (
		String path)
	throws IOException
	{
		// The controller directory is created here, but the test file goes into the parent cache
		// directory.
		File cacheDir = new File (this.targetCacheDir);		
		cacheDir.mkdirs();
		
		String testfile = "testfile";
		File f = new File (path + File.separatorChar + "" + testfile);
		if (logger.isDebugEnabled())
		{
			logger.debug ("FileSystemFileCache: Trying to write testfile: " + path + File.separatorChar + testfile);
		}
		// Throws IOException when the cache directory cannot be written.
		FileWriter fw = new FileWriter (f);

		String testData = "testtesttest";
		fw.write(testData, 0, testData.length ());
		fw.close ();
		f.delete ();

		if (logger.isDebugEnabled())
		{
			logger.debug ("FileSystemFileCache: Using directory " + path + File.separatorChar + testfile + " for caching");
		}
	}
	
	/**
	 * Replaces illegal characters from a path
	 * @param path path
	 * @return masked path
	 */
	private static String maskPath(String path){
		StringBuffer buf = new StringBuffer();
		// Only ':' is replaced, by "##_##", so "C:/x" becomes "C##_##/x"; slashes and ".." pass
		// through unchanged.
		for (int i=0; i<path.length(); i++){
			char c = path.charAt(i);
			if (c==':'){
				buf.append("##_##");
			} else {
				buf.append(c);
			}
		}
		return buf.toString();
	}

}
