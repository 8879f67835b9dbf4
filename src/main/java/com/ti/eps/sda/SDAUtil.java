package com.ti.eps.sda;

import com.ti.eps.activation.InternetActivation;
import com.ti.eps.activation.utils.ActivationGuiUtils;
import com.ti.eps.activation.utils.ReadWriteTextFile;
import com.ti.eps.sda.exception.SDAException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

import org.apache.soap.rpc.Call;
import org.apache.soap.transport.http.SOAPHTTPConnection;

/**
 * SDA Utility.
 * <p>
 * This class contains a number of general purpose methods that 
 * are used by SDA.
 * 
 */
public final class SDAUtil
{

    /**
     * Separator characters that getFilePath() converts to the platform separator.
     */
    private static final char BACK_SLASH = '\\';
    private static final char FWD_SLASH = '/';
    
    private static final Logger LOG = Logger.getLogger(SDAUtil.class.getName());
    
    /**
     * System property that holds the shared data folder; setSharedDataFolder() writes it and
     * getSharedDataFolder() reads it.
     */
    private static final String SDF_PROP = "app.slas.licDir";
    /**
     * Initial capacity only; the buffer grows for longer paths.
     */
    private static final int BUF_SIZE = 200;

    // Internet proxy information found by hasSystemProxy() or hasTIProxy()
    private static String proxyHost = "";
    /**
     * These fields are shared by the proxy checks, setHttpProxy() and setSOAPProxy().
     * hasSystemProxy() clears them before it looks for a proxy.
     */
    private static String proxyPort = "";

    

    /**
     * License number stored for later retrieval through
     * getSingleMigrationCurrentLicense().
     */
    private static String license = "";    

    /**
     * Proxy system properties saved by setHttpProxy() and restored
     * by removeHttpProxy().
     */
    private static String sysProxyHost = "";
    private static String sysProxyPort = ""; 
    /**
     * True between a setHttpProxy() that installed a proxy and the matching removeHttpProxy(). It
     * keeps the saved originals from being replaced by a second set.
     */
    private static boolean isProxyOverride = false;

    private SDAUtil()
    {
        // restricted
    }

    /**
     * Get the device ID (hardware code) from device ID files.
     * 
     * @return  device ID (hardware code) or {@code null} if the value cannot be found.
     */
    public static String getDeviceNumber()
    {
        String id = null;
        String path = getDeviceIdFile();
        File file = new File(path);
        try
        {
            if (file.exists() && file.isFile() && file.canRead())
            {               
                // Only the first line is used; anything after it is ignored.
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line = reader.readLine();
                if (line != null && line.length() > 0)
                {
                    // check if string is valid
                    id = line.trim();   
                    // A whitespace-only line passes the length check above but trims to empty, so
                    // it fails here and yields null.
                    if (!validateDeviceNumber(id))
                    {
                        LOG.warning("Invalid device ID: " + id);
                        id = null;  // invalid device id
                    }
                }
                else
                {
                    LOG.severe("Cannot read entry from device ID file for companion license");
                }               
                reader.close();
            }
            else
            {
                LOG.severe("Cannot find or read device ID file for companion license");
            }
        }
        catch (IOException ioe)
        {
            LOG.severe("Cannot read device ID file for companion license: " + ioe.getMessage());
        }
        return id;
    }

    /**
     * Get device ID (hardware code) and version number from device files.
     * 
     * @return  array containing device ID and version number.
     *          array size is 2, 1st element is device ID, 2nd element is version.
     *          if a value cannot be found for either element, then that element
     *          is set to {@code null}.<br><br>
     *          if both values cannot be found, array with 2 elements set to 
     *          {@code null} is returned, but never returns {@code null}.
     */
    public static String[] getDeviceInfo()
    {
        String id = null;
        String ver = null;
        String path = getDeviceIdFile();
        File file = new File(path);
        try
        {
            if (file.exists() && file.isFile() && file.canRead())
            {               
                BufferedReader reader = new BufferedReader(new FileReader(file));
                // Line 1 is the device ID and line 2 the version. Each is validated on its own, so
                // one can be null while the other is set.
                String line = reader.readLine();
                if (line != null && line.length() > 0)
                {
                    // check if string is valid                
                    id = line.trim();                   
                    if (!validateDeviceNumber(id))
                    {
                        LOG.warning("Invalid device ID: " + id);
                        id = null;  // invalid device id
                    }
                }
                else
                {
                    LOG.severe("Cannot read entry from device ID file for companion license");
                }
                line = reader.readLine();
                if (line != null && line.length() > 0)
                {
                    // check if string is valid
                    ver = line.trim();
                    if (!validateDeviceVersion(ver))
                    {
                        LOG.warning("Invalid device version: " + ver);
                        ver = null; // invalid device version
                    }
                }
                else
                {
                    LOG.severe("Cannot read entry from device version file for companion license");
                }
                reader.close();
            }
            else
            {
                LOG.severe("Cannot find or read device ID file for companion license");
            }
        }
        catch (IOException ioe)
        {
            LOG.severe("Cannot read device ID file for companion license: " + ioe.getMessage());
        }
        // Element order is fixed: index 0 is the ID and index 1 is the version.
        String[] array = { id, ver };
        return array;
    }

    /**
     * Get the machine-specific adminprefs.txt absolute file name.
     * 
     * @return  absolute file name of adminprefs.txt file.
     *          the file may not exist.
     */
    public static String getAdminPrefsFile()
    {
        //get the relative path.
        String relPath = SDAProperties.getAdminPrefsFile();  
        //get the absolute path.
        String absPath = getFilePath(relPath);  
        
        return absPath;
    }

    /**
     * Get the license number stored in the machine-specific deployment
     * properties file.
     * 
     * @return the license number, or an empty string if none was found.
     */
    public static String getDeploymentLicenseNumber()
    {
        // get the relative path.
        String relPath = SDAProperties.getDeploymentPropsFile();
        // get the absolute path.
        String absPath = getFilePath(relPath);
        File deploymentProps = new File(absPath);
        String license = "";
        // read the text from the deployment properties file
        license = ReadWriteTextFile.getContents(deploymentProps);
        // keep only the text after the first "=" as the license number
        if (!license.contains(InternetActivation.LicenseNumber))
        {
            LOG.info("Could not find a valid license " + license);
            license = "";
            return license;
        }
        // Everything after the first "=" is kept, including any further "=". Example: "key=ABC"
        // yields "ABC". Without any "=", indexOf gives -1 and the whole text is kept.
        String licenseNumber = license.substring(license.indexOf("=") + 1);

        // An entry such as "key=" gives an empty license number.
        if ((licenseNumber == null) || (licenseNumber.equals("")))
        {
            licenseNumber = "";
            LOG.finest("Deployment License Number was empty");
        }

        return licenseNumber;
    }

    /**
     * Get the machine-specific deviceId.txt absolute file name.
     * 
     * @return  absolute file name of deviceId.txt file.
     *          the file may not exist.
     */
    public static String getDeviceIdFile()
    {
        //get the relative path.
        String relPath = SDAProperties.getDeviceIdFile();  
        //get the absolute path.
        String absPath = getFilePath(relPath);  
        
        return absPath;
    }

    /**
     * Get the machine-specific installprops.txt absolute file name.
     * 
     * @return  absolute file name of installprops.txt file.
     *          the file may not exist.
     */
    public static String getInstallPropsFile()
    {
        //get the relative path.
        String relPath = SDAProperties.getInstallPropsFile();  
        //get the absolute path.
        String absPath = getFilePath(relPath);  
        
        return absPath;
    }

    /**
     * Get the machine-specific user license absolute file name.
     * 
     * @return  absolute file name of user license file.
     *          the file may not exist.
     */
    public static String getLicenseFile()
    {
        String relPath = SDAProperties.getLicenseFile();  
        String absPath = getFilePath(relPath);  
        
        return absPath;
    }

    /**
     * Get the machine-specific user preferences absolute file name.
     * 
     * @return  absolute file name of user preferences file.
     *          the file may not exist.
     */
    public static String getUserPrefsFile()
    {
        //get the relative path.
        String relPath = SDAProperties.getUserPrefsFile();  
        //get the absolute path.
        String absPath = getFilePath(relPath);  
        
        return absPath;
    }    

    /**
     * Get software upgrade URL.
     * 
     * @return  url for upgrading software.
     */
    public static String getPurchaseUrl()
    {
        // MessageFormat replaces {0} with the distributor ID. Single quotes in the pattern act as
        // quoting characters and are not copied as they stand.
        String pattern = SDAProperties.getPurchaseLink();
        String distId = SDAInstallerProperties.getDistributorId();
        Object[]  args = {distId};
        
        return MessageFormat.format(pattern, args);
    }

    /**
     * Get the path of shared data folder. 
     * 
     * @return  absolute path of shared data folder.
     */
    public static String getSharedDataFolder()
    {
        // An unset property falls back to "", which File resolves to the current working
        // directory.
        String folder = System.getProperty(SDF_PROP);
        
        if (folder == null)
        {
            folder = "";
        }
        
        File file = new File(folder);
        folder = file.getAbsolutePath();  
        
        LOG.finest("Shared data folder path: " + folder);
        
        return folder;
    }

    /**
     * Set the absolute path of shared data folder.  
     * If folder is not set, then current folder is assumed.
     * 
     * @param path  absolute path of shared data folder.
     */
    public static void setSharedDataFolder(String path)
    {
        // A null path leaves any previous value in place. An empty string is stored and later
        // resolves to the current working directory.
        if (path != null)
        {
            // set folder as a system property
            System.setProperty(SDF_PROP, path);
            LOG.fine("Set shared data folder property: " + path);
        }
    }

    /**
     * Get the path of user data folder.
     * 
     * @return  user data folder as a File.
     */
    public static File getUserDataFolder()
    {
        // Callers must handle a null result.
        // not implemented; always returns null
        return null;
    }

    /**
     * Set the absolute path of user data folder.
     * 
     * @param path  absolute path of user data folder.
     */
    public static void setUserDataFolder(String path)
    {
        // not implemented
    }

    /**
     * Check whether we have write access to a file or folder.
     * 
     * @param path  If 'name' is {@code null}, then path is interpreted as the name of a file 
     *              or folder(can be relative or absolute). If 'name' is not 
     *              {@code null}, path is interpreted as a directory path, relative to 
     *              which 'name' is located in that directory.<br><br>
     *              if this is {@code null} then name is used as the name of a file or folder 
     *              (same as above), or the shared data folder is used if 'name' is {@code null}.<br><br>
     *              
     * @param name  can be a name of a file or folder (see path).   
     * @return      {@code true} if we have write access to the file or folder. 
     *              {@code false} if file or folder does not exist or we do not have 
     *              write access.
     * @throws SDAException declared for callers.
     */
    public static boolean hasWriteAccess(String path, String name) throws SDAException
    {
        // Empty strings count as absent, the same as null.
        boolean hasPath = (path != null && path.length() > 0);
        boolean hasName = (name != null && name.length() > 0);
        File file = null;
        boolean writable = false;
        
        if (hasPath && hasName)
        {
            file = new File(path, name);
        }
        else if (hasPath)
        {
            file = new File(path);
        }
        else if (hasName)
        {
            file = new File(name);
        }
        else
        {
            // With neither a path nor a name, the shared data folder itself is checked.
            file = new File(getSharedDataFolder());
        }
        
        // Only the permission is queried here; unlike hasWriteAccess(String), nothing is created.
        writable = file.canWrite();  // returns false if file does not exist
        
        LOG.finest("Check write access for file " + file.getAbsolutePath() + ": " + writable);
        
        return writable;
    }

    /**
     * The method attempts to create a temporary file inside given directory.
     * 
     * @param path Absolute path of a directory whose write access is checked 
     * 
     * @return boolean If the attempt to create temporary file succeeds we consider
     * that the user does have write access to that directory.
     */
    public static boolean hasWriteAccess(String path) throws SDAException {
    	boolean writable = true;
    	File folder = null;
    	String prefix = "ti-sda-";
    	String suffix = "tmp";
    	boolean hasPath = (path != null && path.length() > 0);
    	try {
    		if(hasPath) {
    			folder = new File(path);
    		} else {
    			// getFolder() returns null when the admin prefs path exists as neither a file nor
    			// a directory. new File(null) then throws NullPointerException, which the catch
    			// below turns into false.
    			folder = new File(getFolder(getAdminPrefsFile()));
    		}
    		LOG.finest("Check folder " + folder.getAbsolutePath());
    		// Creates a real file named like "ti-sda-<number>tmp" (the suffix has no dot).
    		// Succeeding in creating it is taken as proof of write access.
    		File tempFile = File.createTempFile(prefix, suffix, folder);
    		LOG.finest("Created temp file: " + tempFile.getAbsolutePath());
    		/**
    		 * The temporary file is to be deleted on exit
    		 */
    		tempFile.deleteOnExit();
    	} catch (Exception e) {
    		// Any failure, such as a missing folder or a refused permission, is reported as not
    		// writable.
    		e.printStackTrace();
    		writable = false;
    	}
    	LOG.finest("Folder is writable " + writable);
    	return writable;
    }

    /**
     * Check the given path against the file system and return its parent directory.
     * @param path Relative or absolute path to a file or a directory.
     * @return Path of a directory if the Relative or absolute path is valid. <b>null</b> otherwise.
     */
    private static String getFolder(String path){
    	String folder = null;
    	// Returns null for null or empty input and for paths that exist as neither a file nor a
    	// directory.
    	if ((path == null) || path.length() == 0) {
    		return null;
    	}   
    	String temp = path.trim();
    	File f = new File(temp);
    	/**
    	 * Check if the path of the given file is 
    	 * actually directory, we return the same.
    	 */
    	if (f.isDirectory()) {
    		folder = temp;
    	} else if (f.isFile()) {
    		/**
    		 * If the given path is for a file
    		 * we get its parent directory.
    		 */
    		temp = temp.substring(0, temp.lastIndexOf(File.separator));
    		// The parent is found by cutting at the last platform separator, e.g. "/a/b/c.txt"
    		// gives "/a/b".
    		if (new File(temp).isDirectory()) {
    			folder = temp;
    		}
    	}
    	return folder;
    }
    /**
     * The private method resolves the relative path based
     * on the folder for shared data. 
     * 
     * @param path Relative or absolute path of a file.
     * 
     * @return Absolute path of that file.
     */
    private static String getFilePath(String path) {
		File absPath = null;
		// Only one separator kind is converted: backslashes if one appears after the first
		// character, otherwise forward slashes. A separator at index 0 alone does not trigger
		// conversion. Example on Unix: "res\lic.txt" becomes "res/lic.txt".
		if(path.indexOf(BACK_SLASH) > 0) {
			path = path.replace(BACK_SLASH, File.separatorChar);
		} else if(path.indexOf(FWD_SLASH) > 0) {
			path = path.replace(FWD_SLASH, File.separatorChar);
		}
		File file = new File(path);
		// Absolute paths bypass the shared data folder.
		if(file.isAbsolute()) {
			/**
			 * If the path is absolute return the path as it is.
			 */
			absPath = file;
		} else {
			//we get the root directory from shared data folder.
			String root = getSharedDataFolder();
			StringBuffer sb = new StringBuffer(BUF_SIZE);
			// Relative paths are resolved against the shared data folder. Example: root "/opt/sda"
			// and "res/x.txt" give "/opt/sda/res/x.txt".
			if( root.length() > 0 ){
				sb.append(root);
				sb.append(File.separator);
			}
			sb.append(file);
			absPath = new File(sb.toString());
		}
		return absPath.getAbsolutePath();
	}


    /**
     * Check the validity of the supplied device id.
     * 
     * @param id Device number.
     * @return {@code true} if the given device ID is not null, 
     * not an empty string and at most 54 characters long.
     */
    private static boolean validateDeviceNumber(String id)
    {
        boolean result = false;
        
        if(id != null)
        {
            // Accepts 1 to 54 characters; the content itself is not checked.
            if(id.length() > 0 && id.length() <= 54)
            {
                result = true;
            }
        }
        
        return result;
    }

    /**
     * Check the validity of the supplied device version number.
     * 
     * @return {@code true} if the given device version is not null
     * and not an empty string.
     */
    private static boolean validateDeviceVersion(String ver)
    {
        boolean result = false;
        if(ver != null)
        {
            // Any non-empty string passes; its format is not checked.
            if(ver.length() > 0)
            {
                result = true;
            }

        }
        return result;
    }

    /**
     * Method to check if the system has proxy settings defined.
     * 
     * @return True if the proxy settings have been found in the system
     * false otherwise.
     */
    public static boolean hasSystemProxy() {
        boolean result = false;
        proxyHost = "";
        proxyPort = "";
        try {
            // Sets a JVM-wide system property that is not reset afterwards.
            System.setProperty("java.net.useSystemProxies", "true");
            // The URI only selects which proxy applies to plain HTTP; no connection is opened.
            List<Proxy> l =ProxySelector.getDefault().select(new URI("http://www.vendor.example/"));
            for (Iterator<Proxy> iter = l.iterator(); iter.hasNext(); ) {
                Proxy proxy = iter.next();
                // A direct connection has no address.
                InetSocketAddress addr = (InetSocketAddress) proxy.address();
                if (addr == null) {
                    LOG.finest("Proxy auto-detect found no default proxy on this system.");
                } else {
                    LOG.finest("Proxy auto-detect found proxy type : " + proxy.type());
                    LOG.finest("Proxy auto-detect found proxy hostname '"
                            + addr.getHostName() + "' port '" + addr.getPort() + "'");
                    // When several proxies carry an address, the last one in the list wins.
                    proxyHost = addr.getHostName();
                    proxyPort = addr.getPort() + "";

                }
            }
            // Check to see if we found a proxy
            if (proxyHost != null && proxyPort != null) {
                if (!proxyHost.trim().equals("") && !proxyPort.trim().equals("")) {
                    LOG.finest("Proxy found proxyHost: '" + proxyHost + "'\n"
                            + " proxyPort: '" + proxyPort + "'");
                    result = true;
                }
            }
        } catch (Exception e) {
            // Errors are only printed; the method then returns false.
            e.printStackTrace();
        }
        
        return result;
    }

    /**
     * Method to check if a proxy is defined in the TI.HttpsProxy or
     * TI.HttpProxy environment variable (host:port).
     * 
     * @return True if a valid proxy setting has been found
     * false otherwise.
     */
    public static boolean hasTIProxy() {
        boolean result = false;
        // The HTTPS variable takes precedence; the HTTP one is read only when it is unset.
        String proxyValue = System.getenv( "TI.HttpsProxy" );
        
        if ( null == proxyValue ) {
            proxyValue = System.getenv( "TI.HttpProxy" );
        }
        
        if ( null != proxyValue ) {
            // Expects exactly "host:port", e.g. "proxy:8080". An IPv6 address or a missing port
            // gives a different part count and is rejected.
            String[] values = proxyValue.trim().split(":");
            
            if ( values.length == 2 ) {
                try {
                    // A non-numeric port throws and is logged as a bad format before proxyHost
                    // is replaced. The port range is not checked, and "proxy:08080" stores "8080".
                    int port = new Integer( values[ 1 ] );
                    proxyHost = values[ 0 ];
                    proxyPort = String.valueOf(port);
                    result = true;
                    LOG.finest("Proxy found proxyHost: '" + proxyHost + "'\n"
                            + " proxyPort: '" + proxyPort + "'");
                }
                catch ( Exception e ) {
                    LOG.finest("TI.HttpProxy Bad format");
                }
            }
        }
        else {
            LOG.finest("Using direct connection to internet.");
        }
        
        return result;
    }

    /**
     * Method to set the web proxy information in the system properties.
     * Does nothing if a proxy override is already active.
     * 
     * Call this method only to temporarily set a proxy.  This method should
     * always be followed by removeHttpProxy().
     */
    public static void setHttpProxy() {
    	// hasTIProxy() is consulted only when hasSystemProxy() finds nothing.
    	if (!isProxyOverride && (hasSystemProxy() || hasTIProxy())) {
            LOG.finest("Setting proxyHost: '" + proxyHost + "'\n"
                    + " proxyPort: '" + proxyPort + "'");
            Properties systemSettings = System.getProperties();
            // The previous values are saved before they are overwritten, so removeHttpProxy() can
            // put them back. A null value means the property was unset.
            sysProxyHost = systemSettings.getProperty("http.proxyHost");
            sysProxyPort = systemSettings.getProperty("http.proxyPort");
            systemSettings.put("proxySet", "true");
            systemSettings.put("http.proxyHost", proxyHost);
            systemSettings.put("http.proxyPort", proxyPort);
            
            // Set last, so a repeated call cannot replace the saved originals with this method's
            // own values.
            isProxyOverride = true;
        }
    }

    /**
     * Method to reset the web proxy information back to previous settings. 
     * Call this method in the finally block following setHttpProxy() so if 
     * the proxy had to be set it always gets removed again. 
     * Does nothing if no proxy override is active.
     * 
     * Call this method only after setHttpProxy().
     */
    public static void removeHttpProxy() {
        if (isProxyOverride) {
            LOG.finest("Removing proxyHost: '" + proxyHost + "'\n"
                    + " proxyPort: '" + proxyPort + "'");
            Properties systemSettings = System.getProperties();
            // A saved null host means the properties were unset before, so both are removed rather
            // than restored.
            if (sysProxyHost != null) {
                LOG.finest("Setting proxyHost: '" + sysProxyHost + "' ");
                systemSettings.remove("http.proxyHost");
                systemSettings.put("http.proxyHost", sysProxyHost);
                if (sysProxyPort != null) {
                    LOG.finest("Setting proxyPort: '" + sysProxyPort + "' ");
                    systemSettings.remove("http.proxyPort");
                    systemSettings.put("http.proxyPort", sysProxyPort);
                } else {
                    systemSettings.remove("http.proxyPort");
                }
            } else {
                systemSettings.remove("http.proxyHost");
                systemSettings.remove("http.proxyPort");
            }
            
            // Cleared so that the next setHttpProxy() saves fresh originals.
            isProxyOverride = false;
        }
    }
    
    /**
     * Sets the HTTP proxy information retrieved for SOAP call as the
     * call's transport.
     */
    public static void setSOAPProxy(Call call) {
        // When no proxy is found the call is left unchanged and keeps its existing transport.
        if (hasSystemProxy() || hasTIProxy()) {
            LOG.finest("Setting proxyHost: '" + proxyHost + "'\n"
                    + " proxyPort: '" + proxyPort + "'");
            SOAPHTTPConnection conn = new SOAPHTTPConnection();
            conn.setProxyHost(proxyHost);
            // proxyPort is only ever assigned a formatted integer, so parseInt succeeds here.
            conn.setProxyPort(Integer.parseInt(proxyPort));
            call.setSOAPTransport(conn);
        }
    }
    
    /**
     * Allows force the silent mode installation or activation
     */
	public static void setSilentActivationFirstLaunch(Boolean state)
	{
		Properties activateProps = new Properties();
		FileOutputStream fos;
		InputStreamReader isr;
		BufferedReader br;
		Process process;
		InputStream is;
		File activateFile;
		try 
		{
			// state must be non-null; a null throws NullPointerException, which the IOException
			// handler does not catch.
			LOG.info("Setting activate.properties" + state.toString());			
			
			//get the relative path.
	        String relPath = SDAProperties.getDeploymentPropsFile();  
	        //get the absolute path.
	        String absPath = getFilePath(relPath);  
	        
	        // File to save the custom properties
			activateFile = new File(new File(absPath).getParent() + File.separator + "activate.properties");
			// activate.properties sits next to the deployment properties file and is replaced on
			// every call. isSilentActivationFirstLaunch() reads the same location.
			fos = new FileOutputStream(activateFile);
			activateProps.put("force.silent", state.toString());
			activateProps.store(fos,null);
			fos.flush();
			fos.close();
			
			// If running on Mac we need to adjust the privileges for the file
			if (ActivationGuiUtils.isMac()) 
			{				
				// Capture what user is currently running the installer
				process = new ProcessBuilder("whoami").start();

				is = process.getInputStream();
				isr = new InputStreamReader(is);
				br = new BufferedReader(isr);

				// Only the first output line of whoami is examined, and any name containing "root"
				// matches.
				String line = br.readLine();

				// If the user is root we need to adapt the privileges for the properties file
				if(line != null && line.contains("root")) 
				{
					try 
					{
						// give file privileges to activate.properties
						String[] cmd = { "chmod", "775", activateFile.getAbsolutePath() };
						// Mode 775 lets the owner and group write and everyone read. This lets
						// accounts other than root read a file that root created.
						Process p = Runtime.getRuntime().exec(cmd);
						p.waitFor();
						LOG.finest("Privileges adjust for activate.properties");
					} 
					catch (InterruptedException e) 
					{
						// An interruption is only logged; the file keeps whatever mode it has at
						// that point.
						LOG.severe("Privileges adjust for activate.properties was interrupted");
					}
				}

			}
			
		} 
		catch (IOException e)
		{
			// Write failures are logged at info level and are not passed on to the caller.
			LOG.info("Problem ocurred trying to write to activate.properties");
		}
	}
	
	/**
	 * Verify if the computer has a activate.properties file
	 * to force execute a silent mode installation or activation
	 * on all connected users 
	 */
	public static Boolean isSilentActivationFirstLaunch()
	{
		Properties activateProps = new Properties();
		FileInputStream fis;
		File activateFile;
		Boolean state = false;
		String property;
		try 
		{
			//get the relative path.
	        String relPath = SDAProperties.getDeploymentPropsFile();  
	        //get the absolute path.
	        String absPath = getFilePath(relPath); 
	        
	        // Retrieve the information for the activate.properties file
			activateFile = new File(new File(absPath).getParent() + File.separator + "activate.properties");
			// A missing file throws FileNotFoundException, which is handled below as false.
			fis = new FileInputStream(activateFile);
			activateProps.load(fis);
			
			property = activateProps.getProperty("force.silent"); 
			
			if (property != null) {
				// Only the exact lowercase string "true" enables silent mode; "TRUE" or "yes" give
				// false.
				state = property.equals("true");
			}
			
			fis.close();
			
		} 
		catch (IOException e) 
		{
			LOG.info("File activate.properties, not found");
			state = false;
		}
		
		
		return state;
	}
	
	/**
     * Method to store the license number for later retrieval through
     * getSingleMigrationCurrentLicense().
     */
    public static void setSingleMigrationCurrentLicense(String licenseNumber) {
        //remove any whitespace characters on the front and back of the license number.
    	licenseNumber = licenseNumber.trim();
    	
    	// insert "-" after every 5 characters for license numbers of at least 31 characters that do not already have "-"
    	if((licenseNumber.length() >= 31) && !licenseNumber.contains("-")) {
    		// Example: a 33-character number becomes five groups of 5 and a final group of 8, e.g.
    		// "AAAAABBBBBCCCCCDDDDDEEEEEFFFFFFFF" becomes
    		// "AAAAA-BBBBB-CCCCC-DDDDD-EEEEE-FFFFFFFF". Numbers that are shorter or already
    		// contain "-" are stored unchanged.
    		licenseNumber = licenseNumber.substring(0, 5) + "-" +
    							licenseNumber.substring(5, 10) + "-" +
    							licenseNumber.substring(10, 15) + "-" +
    							licenseNumber.substring(15, 20) + "-" +
    							licenseNumber.substring(20, 25) + "-" +
    							licenseNumber.substring(25, licenseNumber.length());
    	}
    	
        // A null argument throws NullPointerException at the trim, before anything is stored.
        license = licenseNumber;
    }
    
    /**
     * Method to get the license number set earlier through
     * setSingleMigrationCurrentLicense().
     *
     *@return String  formatted license number
     */
    public static String getSingleMigrationCurrentLicense() {
        return license;
    }
    
    /**
     * Held only in memory; nothing is written until saveLicenseAgreement() runs.
     */
    private static Document eula;

	/**
	 * Method to temporarily hold the accepted license agreement document,
	 * so it can later be saved into the resources folder by
	 * saveLicenseAgreement().
	 * 
	 * @param doc - the document representation of the accepted 
	 * license agreement.
	 */
	public static void saveDataForEULA(Document doc)
	{
		// Replaces any earlier document; passing null clears it.
		eula = doc;
	}

	/**
	 * This method is used to get the document representation of the accepted license agreement
	 * if it was previously set using the saveDataForEULA method.
	 * 
	 * @return the document that comprises the contents of the accepted license agreement.
	 */
	public static Document getDataForEULA()
	{
		return eula;
	}
	
	/**
	 * Saves the license agreement document into the resources
	 * folder with the name "License Agreement.rtf"
	 */
	public static void saveLicenseAgreement()
	{
		RTFEditorKit rtf;
		String acceptedEULA;
		
		// The folder is "<shared data folder>/res/" and is not created here.
		String resFolder = getSharedDataFolder() + File.separator + "res" + File.separator;
		
		if (!new File(resFolder).exists())
		{
			LOG.severe("Cannot save License Agreement, " + resFolder + " doesn't exists");
			return;
		}

		if (getDataForEULA() == null)
		{
			LOG.severe("No License Agreement document is available to be saved");
			return;
		}
		
		acceptedEULA = resFolder + "License Agreement.rtf";
		// Any existing "License Agreement.rtf" is overwritten.
		try (FileOutputStream fo = new FileOutputStream(new File(acceptedEULA)))
		{
			rtf = new RTFEditorKit();
			// Writes the whole document, from offset 0 through its full length.
			rtf.write(fo, getDataForEULA(), 0, getDataForEULA().getLength());
		}
		catch (FileNotFoundException e)
		{
			LOG.severe("Cannot find license agreement file " + acceptedEULA + "\n" + e.getMessage());
		}
		catch (IOException e)
		{
			LOG.severe("Cannot write to file " + acceptedEULA + "\n" + e.getMessage());
		}
		catch (BadLocationException e)
		{
			LOG.severe(e.getMessage());
		}
	}
}
