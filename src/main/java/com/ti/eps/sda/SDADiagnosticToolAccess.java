package com.ti.eps.sda;

import com.ti.eps.activation.utils.ActivationMessageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * This class is used to launch the Diagnostic Tool if it is installed
 * on the user's system.
 * 
 *
 */
public class SDADiagnosticToolAccess {
  
    /**
     * The class/package logger.
     */
    private static final Logger LOG =
            Logger.getLogger(SDADiagnosticToolAccess.class.getName());
    
    /**
     * Private constructor for static access only
     */
    private SDADiagnosticToolAccess() {
    }
    
    /**
     * Execute the diagnostic tool if it is installed.
     * @param client the clientIdentifier
     */
    public static void executeTool(SDAClientIdentifier client) {
        String os = null;
        boolean isMac = false;
        
        try {
            // If os.name is unset, startsWith throws, the exception is caught and logged, and the
            // non-Mac branch is taken.
            os = System.getProperty("os.name");
            if (os.startsWith("Mac OS")) isMac = true;
        } catch (Exception e) {
            LOG.severe("Cannot determine OS...");
        }
        String pId = String.valueOf(client.getProductId());
        // String.valueOf turns a null version into the text "null", and that text is passed to the
        // tool.
        String pVersion = String.valueOf(client.getAppVersion());
        Locale locale = Locale.getDefault();
        String licenseKind = "0"; // 0 is neither Concurrent nor Subscription, 1 : subscription 2 concurrent non-subscription
        // The subscription check is made only for a concurrent license, so a subscription without
        // a concurrent license stays "0".
        if (SDALMAccess.hasConcurrentLicense()) {
            if (SDALMAccess.hasSubscriptionLicense()) {
                licenseKind = "1";
            } else {
                licenseKind = "2";
            }
        }
        
        if (isMac) { //launch script inside the app bundle
            // The Mac location is fixed. The script gets four positional arguments in this order:
            // product id, version, locale and license kind.
            if (new File("/Applications/TI-Diagnostic.App/Contents/Resources/Java/diagnostic.sh").exists()) {
	            try {
					// Runtime.exec(String) splits the command on whitespace, so each argument must
					// contain no spaces to reach the tool as one argument.
					Runtime.getRuntime().exec("sh /Applications/TI-Diagnostic.App/Contents/Resources/Java/diagnostic.sh " + pId + " " + pVersion + " " + locale.toString() + " " + licenseKind);
			    } catch (IOException e) {
			        // A failed launch is only logged. The user sees a dialog only when the tool is
			        // missing.
			        LOG.severe("Unable to launch Diagnostic Tool");
			    }
            } else {
            	JOptionPane.showMessageDialog(null, ActivationMessageUtils.lookupMessage("error.diag.notfound"));
            }
        } else { //launch exe
        	// The location comes from installer properties. It is an empty string when the
        	// property is absent, the file cannot be read, or decoding fails.
        	String diagnosticApp = SDADiagnosticToolAccess.getDiagnosticLocation();
	        if (new File(diagnosticApp).exists()) {
		        try {
					// The same four values are passed as named options, each one argument, so a
					// location with spaces stays whole. The locale is passed as its toString
					// form, e.g. "en_US".
					Runtime.getRuntime().exec(new String[] {diagnosticApp, "-p=" + pId, "-v=" + pVersion, "-l=" + locale, "-c=" + licenseKind});
		        } catch (IOException e) {
		        	LOG.severe("Unable to launch Diagnostic Tool");
		        }
	        } else {
        		//display error
                JOptionPane.showMessageDialog(null, ActivationMessageUtils.lookupMessage("error.diag.notfound"));
	        }
        }
    } 
    
    /**
     * Figures out the diagnostic tool's installation loication 
     * from the properties file.
     * 
     * @return the path to the appropriate diagnostic tool
     */
    private static String getDiagnosticLocation() {
        // get installer data from properties file
        String installerProps = SDAUtil.getInstallPropsFile();
        BufferedInputStream bis = null;
        FileInputStream fis = null;
        // If loading fails, properties stays empty and the lookup below falls back to an empty
        // location.
        Properties properties = new Properties();
        try {
            LOG.info("Diagnostic preferences file: " + installerProps);
            fis = new FileInputStream(installerProps);
            bis = new BufferedInputStream(fis);
            properties.load(bis);
        } catch (FileNotFoundException fnfe) {
            LOG.info("Cannot find preference file: " 
                    + installerProps);
        } catch (IOException ioe) {
            LOG.info("Cannot read preference file: " 
                    + installerProps);
        } catch (Exception ae) {
            LOG.finest("Error while parsing/loading: " 
                    + installerProps);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ioe) {
                    // ignore
                }
                fis = null;
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ioe) {
                    // ignore
                }
                bis = null;
            }
        }
        // determine diagnostic tool location
        String diagnosticLocation = "";
        String rawLocation = properties.getProperty("diagnostic.location");
        if (rawLocation != null) {
            try {
                // The stored value is URL-encoded. For example, "C%3A%5Cdiag.exe" decodes to
                // "C:\diag.exe", and "+" becomes a space. UTF-8 is always supported, so the catch
                // is not reached.
                diagnosticLocation = URLDecoder.decode(rawLocation, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LOG.severe("Couldn't decode diagnostic.location: " + e.getMessage());
            }
        }
        return diagnosticLocation;
    }
}
