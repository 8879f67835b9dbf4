package com.ti.eps.sda.migrate;

import com.telbevo.rms.exception.LicenseEnforcementException;
import com.telbevo.rms.structs.Challenge;
import com.telbevo.rms.structs.Int32Buffer;
import com.telbevo.rms.structs.MachineId;
import com.telbevo.rms.structs.NativeStringBuffer;
import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.jni.Activation;
import com.ti.eps.activation.service.SfntApi;
import com.ti.eps.activation.utils.ActivationGuiUtils;
import com.ti.eps.activation.utils.ActivationMessageUtils;
import com.ti.eps.sda.SDAClientIdentifier;
import com.ti.eps.sda.SDAUtil;
import com.ti.eps.sda.exception.SDAException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.encoding.soapenc.StringDeserializer;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;
import org.apache.soap.transport.http.SOAPHTTPConnection;
import org.apache.soap.util.xml.QName;

/**
 * This class executes the Single Desktop Application (SDA) migration. The first part
 * of this class that the application will encounter is the migrate() method. This is clearly the heart
 * of the migration process and listed below are the sequence of events that occurs inside this method:
 * <br/><br/>
 * 
 * 		1. Validate that all the client data is complete.<br/>
 * 		2. Create and launch the progress panel. This progress panel will be visible until the entire
 * 			migration process has either succeeded or failed.<br/>
 * 		3. Call initJNILogging to initialize JNI logging.<br/>
 * 		4. Call isLojackRunning to determine if Lojack service is running.<br/>
 * 		5. Call isPaidVersionForMigration to determine if the installed license is a paid version.<br/>
 * 		6. Call validateConnection to verify that connection to server can be made through proxy.<br/>
 * 		7. Call getHostName to get the hostname.<br/>
 * 		8. Call getOSInfo to get the operating system information.<br/>
 * 		9. Call getLockingCodes to get all the locking codes. Ensure that at least one MAC address is
 * 			available.<br/> 
 * 		10. Call requestAuthCode to get the authorization code.<br/>
 * 		11. Call activateLicense to send request to activation server to generate new license using the
 * 			authorization code.<br/>
 * 		12. Call installLicense to install the newly generated license.<br/>
 * 		13. Call setSingleMigrationCurrentLicense to only save the current License.<br/>
 * 		14. Call ActivationGuiUtils.storeCurrentLN() to persist the current LN.<br/>
 * 
 * Any problem encountered during this process, an exception will be thrown to inform the user of the
 * problem.<br/><br/>
 * 
 */
public final class SDAMigrator {
	private static final Logger LOG = Logger.getLogger(SDAMigrator.class.getName());
	private static final String DEV_URL = "DEV";
	private static final String PREPROD_URL = "PREPROD";
	private static final String PROD_URL = "PROD";
	private static final String TEST_URL = "TEST";
	private static final String CMD_ACT = "activateSingle";
	private static final String CMD_AUTH = "exchangeNalpeiron";
	private static final String CMD_PING = "ping";
	private static final String PROP_OSNAME = "os.name";
	private static final String PROP_OSVER = "os.version";
	private static final String PROP_OSARCH = "os.arch";
	private static final int VLS_GET_ETHERNET = 1;
	private static final int VLS_ERROR_NO_MORE_FINGERPRINT_VALUE = 211;
	private static final int VLS_ERROR_FINGERPRINT_VALUE_NOT_FOUND = 212;
	private static final int TI_LOCK_SELECTOR_CLIENT = 20;
	private static final int TI_LOCK_SELECTOR_COUNT = 4;
	private static final String WEB_SUCCESS = "P10";
	private static final String WEB_DUPLICATE = "P11";
	private static final String HOST_UNKNOWN = "UNKNOWN_HOST";	// only used when hostname cannot be obtained
	private static final int SPLIT_LIMIT = 3;
	
	private static boolean hasMacAdress = true;
	private static SDAProgress progress = null;
	
	private static Object sysPort = null;
	private static Object sysProxy = null;
	
	/**
	 * Try and migrate the old activation scheme to the new one using the activation library.
	 * 
	 * @param client SDA client application configuration.
	 * @return 				boolean <code>true</code> if migration was successful, <code>false</code>
	 * 						otherwise.
	 * @throws SDAException	Thrown if error occurs during migration. No error information is
	 * 						carried by the exception.
	 */
	public static boolean migrate(SDAClientIdentifier client)
		throws SDAException
	{
		LOG.fine("=== Begin migrate");
		
		String resp;
		String[] codes;
		String lockingCodes;
		String hostName;
		String osInfo;
		String authCode;
		int status;
		boolean result = false;
		boolean migrated = false;
		
		validateClient( client );
		
		LOG.fine("    Create and display progress");
		progress = new SDAProgress();
		progress.showProgress(client.getAppId(), client.getAppImage(), client.getAppIcon());
		
		try	
		{
			progress.updateProgress("migrate.init");

			LOG.fine("    Call initJNILogging");
			status = Activation.initJNILogging("jni.log", 6);
			LOG.fine("    initJNILogging, status: " + status);
			if (status != 0)
			{
				LOG.fine("Cannot initialize JNI logging: " + status);
				throw new SDAException();
			}
			
			if (isLojackRunning())
			{
				LOG.warning("Lojack service is running - aborting migration");
				throw new SDAException();
			}

			progress.updateProgress("migrate.verify.old");

			LOG.fine("\n\n\n    Call isPaidVersionForMigration");
			result = Activation.isPaidVersionForMigration(client.getProductId());
			LOG.info("    isPaidVersionForMigration, result: " + result);
			if (result == true)
			{
				// Don't attempt migration if not paid version.	
				progress.updateProgress("migrate.verify.connection");

				LOG.fine("    Call validateConnection");
				resp = validateConnection();
				LOG.fine("    validateConnection, resp: " + resp);
				
				if (!WEB_SUCCESS.equals(resp))
				{
					LOG.severe("Cannot connect to activation server: " + resp);
					throw new SDAException();
				}
				
				progress.updateProgress("migrate.get.host");

				LOG.fine("    Call getHostName");
				hostName = getHostName();
				LOG.fine("    getHostName, hostName: " + hostName);
				
				progress.updateProgress("migrate.get.os");

				LOG.fine("    Call getOSInfo");
				osInfo = getOSInfo();
				LOG.fine("    getOSInfo, osInfo: " + osInfo);
	
				progress.updateProgress("migrate.get.lockcode");

				LOG.fine("    Call getLockingCodes");
				lockingCodes = getLockingCodes();
				LOG.fine("    getLockingCodes, lockingCodes: " + lockingCodes);

				// No MAC address available, migration fails, prompt user to activate.
				if (!hasMacAddress())
				{
					LOG.severe("No MAC address available for migration");
					throw new SDAException();
				}
		
				progress.updateProgress("migrate.get.authcode");

				LOG.fine("\n\n\n    Call requestAuthCode");
				resp = requestAuthCode(	client.getAppName(), client.getAppVersion(), client.getProductId(),
										lockingCodes, hostName, osInfo);
				LOG.fine("    requestAuthCode, resp: " + resp);
				
				codes = new String[SPLIT_LIMIT];
				parseResponse(resp, codes);
				authCode = codes[2];
	
				// Transaction failed, prompt user to activate.
				if (!WEB_SUCCESS.equals(codes[0]) &&
					!WEB_DUPLICATE.equals(codes[0]))
				{
					LOG.severe("Cannot acquire authorization code: " + resp);
					throw new SDAException();
				}
				
				progress.updateProgress("migrate.activate.license");

				LOG.fine("\n\n\n    Call activateLicense");
				resp = activateLicense(	client.getAppName(), client.getAppVersion(), client.getProductId(),
										lockingCodes, hostName, osInfo, authCode);
				LOG.fine("    activateLicense, resp: " + resp);
	
				// Transaction failed, prompt user to activate.
				codes = new String[SPLIT_LIMIT];
				parseResponse(resp, codes);
				if (!WEB_SUCCESS.equals(codes[0]) &&
					!WEB_DUPLICATE.equals(codes[0]))
				{
					LOG.severe("Cannot activate migration license: " + resp);
					throw new SDAException();
				}
				
				LOG.fine("\n\n\n    Call installLicense");
				status = installLicense(codes[2]);
				LOG.fine("    installLicense, status: " + status);
				if (status != 0)
				{
					LOG.severe("Cannot install license: " + status);
					throw new SDAException();
				}
				
				LOG.fine("Saving migrated license: " + authCode + " to properties.");
				SDAUtil.setSingleMigrationCurrentLicense(authCode);
				ActivationGuiUtils.storeCurrentLN();
				migrated = true;
				progress.updateProgress("migrate.done");
			}
		}
		finally
		{
			LOG.fine("    Close progress");
			progress.disposeProgress();
		}
  
		return(migrated);
	}
	
	/**
	 * Request license be activated online using the SOAP call.
	 * 
	 * @param source		Application name.
	 * @param version		Application version.
	 * @param code			Unique product code.
	 * @param lockingCodes	All locking codes for this system. Can later be used to recover
	 *                  	this license.
	 * @param hostName		The host name.
	 * @param clientOS 		Client's platform in name and version.
	 * @param authCode 		Authorization Code.
	 * @return 				String Server response, or "-99" if no response was obtained.
	 */
	private static String activateLicense(	String source, String version, int code, String lockingCodes,
											String hostName, String clientOS, String authCode )
	{
		Call call;
		URL url = null;
		SOAPMappingRegistry smr;
		StringDeserializer sd;
		Vector<Parameter> params;
		Response resp;
		String result = "-99"; //Activation Server is unavailable
		
		try
		{
			String server = System.getenv("ACTIVATION_URL");
			if (server != null)
			{		
				if (DEV_URL.equalsIgnoreCase(server))
				{
					url = new URL(ActivationMessageUtils.lookupMessage("app.activation.DevActivationURL"));
					LOG.finest("activateLicense : "+" DevActivationURL "+url.toString());
				}
				else if(TEST_URL.equalsIgnoreCase(server))
				{
					url = new URL(ActivationMessageUtils.lookupMessage("app.activation.TestActivationURL"));
					LOG.finest("activateLicense : "+" TestActivationURL "+url.toString());
				}
				else if(PREPROD_URL.equalsIgnoreCase(server) || "yes".equalsIgnoreCase(server))
				{
					url = new URL(ActivationMessageUtils.lookupMessage("app.activation.PreProdActivationURL"));
					LOG.finest("activateLicense : "+" PreProdActivationURL "+url.toString());
				}
				else
				{
					url = new URL(ActivationMessageUtils.lookupMessage("app.activation.ActivationURL"));
					LOG.finest("activateLicense : "+" ActivationURL "+url.toString());
				}
			}
			else
			{
				url = new URL(ActivationMessageUtils.lookupMessage("app.activation.ActivationURL"));
				LOG.finest("activateLicense : "+" ActivationURL "+url.toString());
			}
			
			String userId = "-1";// Define an invalid user ID
			
			// assign the soap paramaeters
			params = new Vector<Parameter>();
			params.addElement(new Parameter("lockingCode", String.class, lockingCodes, null));
			params.addElement(new Parameter("authorizationCode", String.class, authCode, null));
			params.addElement(new Parameter("hostName", String.class, hostName, null));
			params.addElement(new Parameter("clientOS", String.class, clientOS, null));
			params.addElement(new Parameter("source", String.class, source, null));
			params.addElement(new Parameter("productId", String.class, code, null));
			params.addElement(new Parameter("version", String.class, version, null));
			params.addElement(new Parameter("userId", String.class, userId, null));
			
			LOG.fine("Soap Parameters: ");
			LOG.fine("   lockingCode:       " + lockingCodes);
			LOG.fine("   authorizationCode: " + authCode);
			LOG.fine("   hostName:          " + hostName);
			LOG.fine("   clientOS:          " + clientOS);
			LOG.fine("   source:            " + source);
			LOG.fine("   productId:         " + code);
			LOG.fine("   version:           " + version);
			LOG.fine("   userId:            " + userId);
			
			// Build up the call
			call = new Call();
			smr = new SOAPMappingRegistry();
			sd = new StringDeserializer();
			smr.mapTypes("http://schemas.xmlsoap.org/soap/encoding/", new QName("", "return"), null, null, sd);
			call.setSOAPMappingRegistry(smr);
			call.setTargetObjectURI(ActivationMessageUtils.lookupMessage("app.activation.TargetObjectURL"));
			call.setMethodName(CMD_ACT);
			call.setParams(params);
			call.setEncodingStyleURI("http://schemas.xmlsoap.org/soap/encoding/");
			
			// set the proxy
			Activation.useProxy(call);
			
			LOG.finest("Making a server call "+call);

			resp = call.invoke(url, "");
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException ie)
			{
			}
			LOG.finest("server response obtained");
			
			if (!resp.generatedFault())
			{
				result = resp.getReturnValue().getValue().toString();
				LOG.fine("Server response ===> " + result);
			}
			else
			{
				Fault fault = resp.getFault();
				LOG.warning("Generated fault: ");
				LOG.warning("Fault Code   = " + fault.getFaultCode());
				LOG.warning("Fault String = " + fault.getFaultString());
			}
		}
		catch (SOAPException e)
		{
			LOG.log(Level.SEVERE, "Caught SOAPException", e);
		}
		catch (MalformedURLException e)
		{
			LOG.log(Level.SEVERE, "Caught MalformedURLException", e);
		}
		
		return(result);
	}
	
	/**
	 * Get the hostname from the machine.
	 * 
	 * @return String hostName.
	 */
	private static String getHostName()
	{
		String hostName = null;
		
        try
        {
            InetAddress addr = InetAddress.getLocalHost();
            hostName = addr.getHostName();
        }
        catch (UnknownHostException e)
        {
            hostName = HOST_UNKNOWN;
            LOG.warning("Cannot get host name for migration, using unknown instead");
        }
        
        return(hostName);
	}
	
	/**
	 * Acquire a list of locking codes from uniquely identified computer hardware.
	 * 
	 * @param  numOfLockCode 	The number of locking codes to be obtained.
	 * @return     				Returns a list of locking codes.
	 * @throws Exception vls error messages.
	 */
	private static ArrayList<String> genLockingCode(int numOfLockCode)
	throws Exception 
	{
	    // Upper bound on the number of fingerprint indexes polled.
	    int maxIndex = 400;
	    
		int status, index, TISelector, lockCodeFound=0;
		MachineId machineId;
		Int32Buffer selector;
		NativeStringBuffer lockCodeEx;
		ArrayList<String> codes;
		LOG.fine("getLockingCode called with numOfLockCode " + numOfLockCode);
		LOG.fine("getLockingCode called wiht maxIndex " + maxIndex );

		machineId = new MachineId(true);
		selector  = new Int32Buffer();
		TISelector = TI_LOCK_SELECTOR_CLIENT;	  
		status = SfntApi.getLSAPIHelper().VLSinitMachineID(machineId);
		codes = new ArrayList<String>();
		if (status != 0)
		{
			LOG.severe("VLSinitMachineID, status: " + status);
			return (codes);
		}
		try
		{
		    
		    for( index = 0; index < maxIndex && lockCodeFound < numOfLockCode; index++ )
		    {
		    	LOG.fine("Obtaining code at idx: " + index +  " lockCodeFound : " + lockCodeFound);

		        //The locking codes we obtained here
		    	status = SfntApi.getLSAPIHelper().VLSgetNumberedMachineID(TISelector, machineId, selector, VLS_GET_ETHERNET, index, 0);
		    	LOG.fine(" Status VLSgetNumberedMachineID : " + status);

		    	if (status != 0)
		    	{
		    		if (status == VLS_ERROR_NO_MORE_FINGERPRINT_VALUE)
		    		{
		    			LOG.severe("VLSgetNumberedMachineID:VLS_ERROR_NO_MORE_FINGERPRINT_VALUE, status: " + status);
		    			return(codes);
		    		}
		    		else if (status == VLS_ERROR_FINGERPRINT_VALUE_NOT_FOUND)
		    		{
		    			LOG.severe("VLSgetNumberedMachineID:VLS_ERROR_FINGERPRINT_VALUE_NOT_FOUND, status: " + status);
		    		}
		    		else
		    		{
		    			LOG.severe("VLSgetNumberedMachineID, status: " + status);
		    		}
		    	}
		    	else
		    	{
		    		lockCodeEx = new NativeStringBuffer();
		    		status = SfntApi.getLSAPIHelper().VLSmachineIDToLockCodeEx(machineId, selector.get(), lockCodeEx, lockCodeEx.size(), 0);
		    		LOG.fine("Status  VLSmachineIDToLockCodeEx: " + status);

		    		if (status != 0)
		    		{
		    			if (status == 19)//not yet supported
		    			{
		    				LOG.severe("API is not yet supported");
		    			}
		    			else
		    				LOG.severe("VLSmachineIDToLockCodeEx, status: " + status);
		    		}
		    		if (selector.get() == TISelector)
		    		{
		    			LOG.fine("Lock CodeEx [" + index + "]: \t" + lockCodeEx.buffer.get());
		    			LOG.fine("\tSelector : " + selector.get() );
		    			lockCodeFound++;
		    			codes.add(lockCodeEx.buffer.get());
		    		}
		    		else
		    		{
		    			LOG.fine("\tThe selector has changed : " + selector.get());
		    			LOG.fine("\tTISelector : " + TISelector );
		    			LOG.fine("\tIgnoring locking code : \t" + lockCodeEx.buffer.get());
		    		}
		    	}	// end else 
		    }	// end for loop

		} catch (LicenseEnforcementException e)
		{
			if( VLS_ERROR_FINGERPRINT_VALUE_NOT_FOUND == e.getErrorCode() )
			{
			    LOG.fine("VLS_ERROR_FINGERPRINT_VALUE_NOT_FOUND-No more fingerprints to enumerate");	    	
			}
			else
			{
			    LOG.fine("Error Code-" + e.getErrorCode());
			    LOG.fine("Error Message-" + e.getErrorMessage());    	
			}
		}	// end catch
		
		return( codes );

	}	// end genLockingCode

	/**
	 * Acquire all unique codes from unique computer hardware.
	 * 
	 * @return	String All locking codes.
	 */
	private static String getLockingCodes()
	{
		ArrayList<String> lcodes;
	    Iterator<String> iter;
		StringBuffer value = new StringBuffer(200);
		
		try
		{
			//obtain locking codes with the locking selector provided
			lcodes = genLockingCode(TI_LOCK_SELECTOR_COUNT);
			iter = lcodes.iterator();

			//format the locking codes to be returned appended to the selector
			value.append(lcodes.size()+";");
			while (iter.hasNext())
			{
				value.append("0x" + Integer.toHexString(TI_LOCK_SELECTOR_CLIENT) + ":");
				value.append((String)iter.next());
				if (iter.hasNext())
				{
					value.append(";");
				}
			}
			
			if (lcodes.size() == 0)
			{
				SDAMigrator.setMacAddressFlag(false);
			}
			LOG.fine("Locking Codes " + value);
		}
		catch (Exception e)
		{
			LOG.log(Level.SEVERE, "Error retrieving locking code", e);
			SDAMigrator.setMacAddressFlag(false);
		}
		
		return(value.toString());	//returns all locking codes, concatenated together.
	}
	
	/**
	 * Set MAC address flag.
	 * 
	 * @param value If <code>true</code> then MAC address is available on the machine.
	 */
	private static void setMacAddressFlag(boolean value)
	{
	    hasMacAdress = value;
	}
	
	/**
	 * Get the operating system information.
	 * 
	 * @return 	String sb, contains os.name, os.version, and os arch in a concatenated string format.
	 */
	private static String getOSInfo()
	{
		String nameOS = System.getProperty(PROP_OSNAME);
		String versionOS = System.getProperty(PROP_OSVER);
		String architectureOS = System.getProperty(PROP_OSARCH);
		LOG.fine("OS name: " + nameOS);
		LOG.fine("OS version: " + versionOS);
		LOG.fine("OS architecture: " + architectureOS);
		StringBuffer sb = new StringBuffer(100);
		sb.append(nameOS);
		sb.append(versionOS);
		sb.append(architectureOS);
		
	    return(sb.toString());
	}
	
	/**
	 * Check if MAC address is obtainable.
	 * 
	 * @return 	boolean <code>true</code> if MAC address exist or <code>false</code> otherwise.
	 */
	private static boolean hasMacAddress()
	{
		return(hasMacAdress);
	}
	
	/**
	 * Parse the response to a request issued to the activation server. This is a basic string
	 * parsing method that splits the response on "-" into three parts.
	 * 
	 * @param resp	The response from a request issued to activation server.
	 * @param codes	The returned string array contains the info from response.
	 * @throws SDAException thrown on error parsing response.
	 */
	private static void parseResponse( String resp, String[] codes )
		throws SDAException
	{
		String result[] = resp.split("-", SPLIT_LIMIT);
		
		if( result.length != SPLIT_LIMIT )
		{
			LOG.severe("Error parsing transaction response: " + resp);
			throw new SDAException();
		}
			
		codes[0] = result[0];
		codes[1] = result[1];
		codes[2] = result[2];

	}	// end parseResponse()

	/**
	 * Contact the activation server and request an authorization code using the SOAP call.
	 * 
	 * @param source		Application name.
	 * @param version		Application version.
	 * @param code			Unique product code.
	 * @param lockingCodes	All locking codes for this system. Can later be used to recover
	 *                  	this license.
	 * @param hostName		The host name.
	 * @param clientOS 		Client's platform in name and version.
	 * @return 				String Server response, or "-99" if no response was obtained.
	 */
	private static String requestAuthCode(	String source, String version, int code, 
											String lockingCodes, String hostName, String clientOS )
	{
	    Call call;
		URL url = null;
		SOAPMappingRegistry smr;
		StringDeserializer sd;
		Vector<Parameter> params;
		Response resp;
		String result = "-99";	//Activation Server is unavailable
		
		try
		{
			String server = System.getenv("ACTIVATION_URL");
			if (server != null)
			{		
				if (DEV_URL.equalsIgnoreCase(server))
				{
					url = new URL(ActivationMessageUtils.lookupMessage("app.activation.DevActivationURL"));
					LOG.finest("requestAuthCode : "+" DevActivationURL "+url.toString());
				}
				else if(TEST_URL.equalsIgnoreCase(server))
				{
					url = new URL(ActivationMessageUtils.lookupMessage("app.activation.TestActivationURL"));
					LOG.finest("requestAuthCode : "+" TestActivationURL "+url.toString());
				}
				else if(PREPROD_URL.equalsIgnoreCase(server) || "yes".equalsIgnoreCase(server))
				{
					url = new URL(ActivationMessageUtils.lookupMessage("app.activation.PreProdActivationURL"));
					LOG.finest("requestAuthCode : "+" PreProdActivationURL "+url.toString());
				}
				else
				{
					url = new URL(ActivationMessageUtils.lookupMessage("app.activation.ActivationURL"));
					LOG.finest("requestAuthCode : "+" ActivationURL "+url.toString());
				}
			}
			else
			{
				url = new URL(ActivationMessageUtils.lookupMessage("app.activation.ActivationURL"));
				LOG.finest("requestAuthCode : "+" ActivationURL "+url.toString());
			}


			String userId = "-1";// Define an invalid user ID
			
			// assign the soap paramaeters
			params = new Vector<Parameter>();
			params.addElement(new Parameter("lockingCode", String.class, lockingCodes, null));
			params.addElement(new Parameter("hostName", String.class, hostName, null));
			params.addElement(new Parameter("clientOS", String.class, clientOS, null));
			params.addElement(new Parameter("source", String.class, source, null));
			params.addElement(new Parameter("productId", String.class, code, null));
			params.addElement(new Parameter("version", String.class, version, null));
			params.addElement(new Parameter("userId", String.class, userId, null));
			
			LOG.fine("Soap Parameters: ");
			LOG.fine("   lockingCode: " + lockingCodes);
			LOG.fine("   hostName:    " + hostName);
			LOG.fine("   clientOS:    " + clientOS);
			LOG.fine("   source:      " + source);
			LOG.fine("   productId:   " + code);
			LOG.fine("   version:     " + version);
			LOG.fine("   userId:      " + userId);
			
			// Build up the call
			call = new Call();
			smr = new SOAPMappingRegistry();
			sd = new StringDeserializer();
			smr.mapTypes("http://schemas.xmlsoap.org/soap/encoding/", new QName("", "return"), null, null, sd);
			call.setSOAPMappingRegistry(smr);
			call.setTargetObjectURI(ActivationMessageUtils.lookupMessage("app.activation.TargetObjectURL"));
			call.setMethodName(CMD_AUTH);
			call.setParams(params);
			call.setEncodingStyleURI("http://schemas.xmlsoap.org/soap/encoding/");
			call.setSOAPTransport(new SOAPHTTPConnection());
			
			// set the proxy
			Activation.useProxy(call);
			LOG.finest("Making a server call "+call);

			resp = call.invoke(url, "");
			try
			{
				Thread.sleep(1000);
			} 
			catch (InterruptedException ie)
			{
			}
			LOG.finest("server response obtained");
			
			if (!resp.generatedFault())
			{
				result = resp.getReturnValue().getValue().toString();
				LOG.fine("Server response ===> " + result);
			}
			else
			{
				Fault fault = resp.getFault();
				LOG.warning("Generated fault: ");
				LOG.warning("Fault Code   = " + fault.getFaultCode());
				LOG.warning("Fault String = " + fault.getFaultString());
			}
		}
		catch (SOAPException e)
		{
			LOG.log(Level.SEVERE, "Caught SOAPException", e);
		}
		catch (MalformedURLException e)
		{
			LOG.log(Level.SEVERE, "Caught MalformedURLException", e);
		}
		
		return(result);
	}
	
	/**
	 * Validates internet connection and activation server availability using the SOAP call.
	 * 
	 * @return String, returns the ping response from activation server.
	 */
	private static String validateConnection()
	{
		Call call;
		URL url;
		SOAPMappingRegistry smr;
		StringDeserializer sd;
		Vector<Parameter> params;
		Response resp;
		String result = "-99"; //Activation Server is unavailable
		
		try
		{	
			url = null;
			params = null;
			
			String server = System.getenv("ACTIVATION_URL");
			if (server != null)
			{		
				if (DEV_URL.equalsIgnoreCase(server))
				{
					url = new URL(ActivationMessageUtils.lookupMessage("app.activation.DevActivationURL"));
					LOG.finest("validateConnection : "+" DevActivationURL "+url.toString());
				}
				else if(TEST_URL.equalsIgnoreCase(server))
				{
					url = new URL(ActivationMessageUtils.lookupMessage("app.activation.TestActivationURL"));
					LOG.finest("validateConnection : "+" TestActivationURL "+url.toString());
				}
				else if(PREPROD_URL.equalsIgnoreCase(server) || "yes".equalsIgnoreCase(server))
				{
					url = new URL(ActivationMessageUtils.lookupMessage("app.activation.PreProdActivationURL"));
					LOG.finest("validateConnection : "+" PreprodActivationURL "+url.toString());
				}
				else
				{
					url = new URL(ActivationMessageUtils.lookupMessage("app.activation.ActivationURL"));
					LOG.finest("validateConnection : "+" ActivationURL "+url.toString());
				}
			}
			else
			{
				url = new URL(ActivationMessageUtils.lookupMessage("app.activation.ActivationURL"));
				LOG.finest("validateConnection : "+" ActivationURL "+url.toString());
			}
			
			try
			{
				InetAddress addr = InetAddress.getLocalHost();
				String hostname = addr.getHostName();
				
				LOG.fine("\nThe information about OS");
				
				// Print system name and version
				LOG.fine("Name of the OS: " + System.getProperty(PROP_OSNAME));
				LOG.fine("Version of the OS: " + System.getProperty(PROP_OSVER));
				
				// We have to do a soap ping anyway, setting up a default check for proxy
				params = new Vector<Parameter>();
				params.addElement(new Parameter("checkProxyOnly", String.class, "Yes", null));
			}
			catch (UnknownHostException e)
			{
			}
			
			// Build up the call
			call = new Call();
			smr = new SOAPMappingRegistry();
			sd = new StringDeserializer();
			smr.mapTypes("http://schemas.xmlsoap.org/soap/encoding/", new QName("", "return"), null, null, sd);
			call.setSOAPMappingRegistry(smr);
			call.setTargetObjectURI(ActivationMessageUtils.lookupMessage("app.activation.TargetObjectURL"));
			call.setMethodName(CMD_PING);
			call.setParams(params);
			call.setEncodingStyleURI("http://schemas.xmlsoap.org/soap/encoding/");
			
			// set the proxy
			Activation.useProxy(call);
			LOG.finest("Making a server call "+call);
			resp = call.invoke(url, "");
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException ie)
			{
			}
		
			if(!resp.generatedFault())
			{
				result = resp.getReturnValue().getValue().toString();
				LOG.fine("Server response ===> " + result); // P10
			}
			else
			{
				Fault fault = resp.getFault();
				LOG.warning("Generated fault: ");
				LOG.warning("Fault Code   = " + fault.getFaultCode());
				LOG.warning("Fault String = " + fault.getFaultString());
			}
		}
		catch (SOAPException e)
		{
			LOG.warning("Caught SOAPException (" + e.getFaultCode() + "): " + e.getMessage());
			e.printStackTrace();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		
		return(result);	//"P10 = Pong"
	}
	
	/**
	 * Verify that all values are set within the <code> SDAClientIdentifier </code> object.
	 * 
	 * @param client SDA client application configuration.
	 * @throws SDAException If these conditions are NOT met:
	 * <ul><li>Object <code> client </code> cannot be null, its name and version cannot be null or
	 * empty and its product ID cannot be 0.
	 */
	private static void validateClient(SDAClientIdentifier client)
		throws SDAException
	{
		boolean valid = true;
		
		if( client == null )
	    {
	        LOG.severe("Client information not specified for migration");
	        valid = false;
	    }
		else
		{
			if ((client.getAppName() == null) ||
				(client.getAppName().length() == 0))
			{
				LOG.severe("Client application name not specified for migration");
		   		valid = false;
			}
			
			if ((client.getAppVersion() == null) ||
				(client.getAppVersion().length() == 0))
			{
				LOG.severe("Client application version not specified for migration");	
		        valid = false;
			}
			
			if (client.getProductId() == 0)
			{
				LOG.severe("Client product ID not specified for migration");
		        valid = false;
			}
		}
		
		if( !valid )
		{
			throw(new SDAException());
		}
	}	// end validateClient()

	/**
     * Install the license, returning 0 unless an exception occurs.
     *
     * @param license The license to be installed.
     * @return The error code of a failure, otherwise 0.
     */
    private static synchronized int installLicense( String license )
    {
		int result = 0;
		
		try
		{
		    addLicense( license );
		}
		catch( LicenseEnforcementException e )
		{
		    LOG.log( Level.SEVERE, "Error installing license", e );
		    result = e.getErrorCode();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		    LOG.log( Level.SEVERE, "Error installing license", e );
		    result = ActivationUI.ACTIVATION_FAILED; // UNKNOWN ERROR condition
		}
	
		return( result );
    }
    
	/**
	 * This helper method will add a license that is already signed and encrypted by the activation
	 * servers for the newly obtained locking codes.
	 * 
	 * @param featureLine The feature line to be added.
	 * @return The status of adding the feature.
	 * @throws Exception If feature line is null or invalid.
	 */
	private static int addLicense( String featureLine )
		throws Exception 
	{
		int status;
		
		// add the feature to the license to the existing license file
		status = SfntApi.getLSAPIHelper().VLSaddFeatureToFile( featureLine, null, null, (Challenge)null );
		if( status == 0 )
		{
			LOG.info("adding License was successful...");
		}
		else
		{
			LOG.fine("adding License : " + featureLine);
		}
		
		return( status );
		
	}	// end addLicense()
	
    /**
     * Determine if the Lojack service is running by running FindLojack.exe; the check is skipped
     * on Mac. If the service is running, migration is aborted.
     * 
     * @return	boolean <code>true</code> if Lojack is running.
     */
    private static boolean isLojackRunning()
    {
    	boolean result = false;
        
    	if( !ActivationGuiUtils.isMac() )
    	{
            try
            {
            	Process proc = Runtime.getRuntime().exec("FindLojack.exe");
            	int exitVal = proc.waitFor();
            	if( exitVal == 0 )
            	{
            		result = true;
            	}
            }
            catch( IOException ioe )
            {
                LOG.severe("Cannot determine whether Lojack service is running: " + ioe.getMessage());
            }
            catch( InterruptedException ie )
            {
                LOG.severe("Cannot determine whether Lojack service is running: " + ie.getMessage());
            }
    	}
        
        return(result);
    }
	
    /**
     * The constructor is private because this class only has static methods.
     */
	private SDAMigrator()
	{
	}
	
}	// end SDAMigrator
