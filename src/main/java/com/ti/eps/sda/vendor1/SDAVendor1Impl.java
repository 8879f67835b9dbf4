package com.ti.eps.sda.vendor1;

import com.telbevo.rms.exception.LicenseDecodeException;
import com.telbevo.rms.exception.LicenseEnforcementException;
import com.telbevo.rms.structs.CodeT;
import com.telbevo.rms.structs.CommuterInfo;
import com.telbevo.rms.structs.FeatureInfo;
import com.telbevo.rms.structs.Handle32;
import com.telbevo.rms.structs.Int32Buffer;
import com.telbevo.rms.structs.NativeStringBuffer;
import com.telbevo.rms.structs.ServerInfo;
import com.telbevo.rms.structs.VLSLicenseInfo;
import com.ti.eps.activation.service.SfntApi;
import com.ti.eps.activation.utils.ActivationGuiUtils;
import com.ti.eps.activation.wizard.CustomWizard;
import com.ti.eps.sda.SDAClientIdentifier;
import com.ti.eps.sda.SDALMAccess;
import com.ti.eps.sda.SDALicenseMgr;
import com.ti.eps.sda.SDAMessages;
import com.ti.eps.sda.SDAProperties;
import com.ti.eps.sda.SDAUtil;
import com.ti.eps.sda.SDAValidationListener;
import com.ti.eps.sda.exception.SDAException;
import com.ti.eps.sda.exception.SDAExpirationException;
import com.ti.eps.sda.exception.SDALoaderException;
import com.ti.eps.sda.exception.SDAMigrationException;
import com.ti.eps.sda.exception.SDAPreferencesException;
import com.ti.eps.sda.license.SDACompanionLicense;
import com.ti.eps.sda.license.SDAConcurrentLicense;
import com.ti.eps.sda.license.SDALicense;
import com.ti.eps.sda.license.SDASingleLicense;
import com.ti.eps.sda.license.SDATrialLicense;
import com.ti.eps.sda.migrate.SDAMigrator;
import com.ti.eps.sda.prefs.SDAPrefRules;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * This is the main class for working with LSAPI. It handles the gathering of licenses from local and remote servers.
 * 
 */
public final class SDAVendor1Impl extends SDALicenseMgr {
	private static final String BROADCAST = "broadcast";
	private static final Logger LOG = Logger.getLogger(SDAVendor1Impl.class.getName());
	private Handle32 handle = new Handle32();
	/**
	 * Shared by all instances: after one instance has initialized, initialize on any other returns
	 * at once, and shutdown on any instance clears it.
	 */
	private static boolean initialized = false;
	private static boolean SfntInitialized = false;
	private boolean fallback = false;
	private String libPath = null;
	private String server = null;
	private long commuterKeys = 0;

	/**
	 * Maps a feature name as it appears in the license file to the feature name it stands in for.
	 * getLastFeatureName uses a key only when its value matches the current feature.
	 */
	public static HashMap<String, String> hash = new HashMap<String, String>();
	static {
		hash.put("TI-NspSEch", "TI-NspireSE");
		hash.put("TI-NspTEch", "TI-NspireTE");
		hash.put("TI-NspCASSEch", "TI-NspireCASSE");	
		hash.put("TI-NspCASTEch", "TI-NspireCASTE");
		hash.put("TI-NspNavLTch", "TI-NspNavLT");
		hash.put("TI-NspNavHHch", "TI-NspNavHH");
	}

	/**
	 * Create a new vendor-specific plugin.
	 * 
	 * @param feature
	 *            The name of the feature to search for.
	 * @param version
	 *            The version of the feature.
	 * @param caller
	 *            The license manager listener that is waiting for the vendor to finish processing.
	 */
	public SDAVendor1Impl(final String feature, final String version, final SDAValidationListener caller) {
		this(feature, version, caller, null, null);
	}

	/**
	 * Create a new vendor-specific plugin with an explicit path to the client library.
	 * 
	 * @param feature
	 *            The name of the feature to search for.
	 * @param version
	 *            The version of the feature.
	 * @param caller
	 *            The license manager listener that is waiting for the vendor to finish processing.
	 * @param libPath
	 *            The name of the client library.
	 */
	public SDAVendor1Impl(final String feature, final String version, final SDAValidationListener caller, final String libPath) {
		this(feature, version, caller, null, libPath);
	}

	/**
	 * Create a new vendor-specific plugin with an alternative SDA identifier.
	 * 
	 * @param feature
	 *            The name of the feature to search for.
	 * @param version
	 *            The version of the feature.
	 * @param caller
	 *            The license manager listener that is waiting for the vendor to finish processing.
	 * @param client
	 *            A set of identifiers which help to distinguish between different applications.
	 */
	public SDAVendor1Impl(final String feature, final String version, final SDAValidationListener caller, final SDAClientIdentifier client) {
		this(feature, version, caller, client, null);
	}

	/**
	 * Create a new vendor-specific plugin with an alternative SDA identifier and a client library.
	 * 
	 * @param feature
	 *            The name of the feature to search for.
	 * @param version
	 *            The version of the feature.
	 * @param caller
	 *            The license manager listener that is waiting for the vendor to finish processing.
	 * @param client
	 *            A set of identifiers which help to distinguish between different applications.
	 * @param libPath
	 *            The name of the client library.
	 */
	public SDAVendor1Impl(final String feature, final String version, final SDAValidationListener caller, final SDAClientIdentifier client,
			final String libPath) {
		this(feature, version, caller, client, libPath, false);
	}
	
	/**
	 * Create a new vendor-specific plugin with an alternative SDA identifier and a client library.
	 * 
	 * @param feature
	 *            The name of the feature to search for.
	 * @param version
	 *            The version of the feature.
	 * @param caller
	 *            The license manager listener that is waiting for the vendor to finish processing.
	 * @param client
	 *            A set of identifiers which help to distinguish between different applications.
	 * @param libPath
	 *            The name of the client library.
	 * @param fallback
	 *            Whether to allow fallback support.
	 */
	public SDAVendor1Impl(final String feature, final String version, final SDAValidationListener caller, final SDAClientIdentifier client,
			final String libPath, final boolean fallback) {
		super(feature, version, caller, client);
		this.fallback = fallback;
		this.handle = new Handle32();
		this.libPath = libPath;
	}

	/**
	 * Get number of remaining days for the trial product.
	 * 
	 * @return The number of remaining days.
	 */
	@Override
	public int getTrialRemainingDays() {
		int days = 0;
		if (license != null && license.isTrial()) {
			try {
				Int32Buffer trialperiod = new Int32Buffer();
				int status = SfntApi.getLSAPIHelper().VLSgetTrialPeriodLeft(feature, version, trialperiod, null);
				if (status == 0) {
					int seconds = trialperiod.get();
					// Integer division drops partial days: 200,000 seconds gives 2. The result is
					// 0 for a non-trial or missing license and on any error.
					days = seconds / 60 / 60 / 24;
				} else {
					LOG.severe("Error getting remaining trial: " + status);
				}
			} catch (LicenseEnforcementException lee) {
				final int status = getCaffeErrorCode(lee);
				LOG.severe("Error retrieving remaining trial period: " + status);
				LOG.severe(lee.getErrorMessage());
			}
		}

		return days;
	}

	/**
	 * Acquire an instance of the vendor module.
	 * 
	 * @return The vendor module.
	 * @throws SDAException
	 *             If initialization failed.
	 * @see com.ti.eps.sda.SDALicenseMgr#initialize()
	 */
	@Override
	public int initialize() throws SDAException {
		// initialized is static, so only the first successful instance in the process loads the
		// vendor configuration. Later instances return here, and their libPath is not applied.
		if (initialized) {
			return 0;
		}

		LOG.finest("Initialize license manager");
		super.initialize();
		final String licenseFile = SDAUtil.getLicenseFile();

		try {
			// load Vendor specific configuration
			loadVendorConfig();

			// set path to local node-locked TI licenses
			int status = SfntApi.getLSAPIHelper().VLSsetFileName(0, licenseFile, null, null);
			if (status != 0) {
				LOG.severe("Error setting local license file: " + status);
				throw new SDALoaderException("c01");
			}

			// disable default error handler so we can capture licensing errors
			status = SfntApi.getLSAPIHelper().VLSerrorHandle(0);
			if (status != 0) {
				LOG.severe("Error disabling error handler: " + status);
				throw new SDALoaderException("c01");
			}

			// start and initialize the licensing system
			status = SfntApi.getLSAPIHelper().VLS_INITIALIZE();
			if (status != 0) {
				LOG.severe("Error initalizing vendor system: " + status);
				throw new SDALoaderException("c01");
			}

			// disable local renewal
			status = SfntApi.getLSAPIHelper().VLSdisableLocalRenewal();
			if (status != 0) {
				LOG.severe("Error disabling local renewal: " + status);
				throw new SDALoaderException("c01");
			}

			// set the configured server timeout
			status = SfntApi.getLSAPIHelper().VLSsetTimeoutInterval(SDAProperties.getServerTimeout());
			if (status != 0) {
				LOG.severe("Error setting server timeout: " + status);
				throw new SDALoaderException("c01");
			}
		} catch (final IOException ioe) {
			LOG.severe("Loading vendor configuration failed due to: " + ioe.getMessage());
			throw new SDALoaderException("c01");
		} catch (final LicenseEnforcementException lee) {
			LOG.severe("Initialization failed due to status code: " + lee.getErrorCode());
			LOG.severe(lee.getErrorMessage());
			throw new SDALoaderException("c01");
		}

		// Set only after every step succeeded. Any failure is reported as c01 and leaves the flag
		// false, so the next call repeats the whole sequence, including super.initialize().
		initialized = true;

		return 0;
	}

	/**
	 * Acquire a license based on what feature/version was used to construct the class and from what servers were searched for.
	 * <ol>
	 * <li>Check local node-locked license
	 * <li>Check configuration options and search remote servers for concurrent licenses
	 * </ol>
	 * 
	 * @return The requested license, based on whether a node-locked or concurrent license is acquired.
	 * @throws SDAException
	 *             If an error occurred.
	 * @see com.ti.eps.sda.SDALicenseMgr#loadLicense()
	 */
	@Override
	public SDALicense loadLicense() throws SDAException {
		Handle32 concHandle = new Handle32();
		boolean migrated;
		boolean foundTrial = false;
		String lastError = null;
		Handle32 localHandle = new Handle32();
		long trialPeriod = 0;
		long expDate = 0;
		String appFeatureName = feature;
		
		if (!initialized) {
			LOG.severe("Attempted to load license before initalizaing license manager");
			throw new IllegalStateException("Attempted to load license before initalizaing license manager");
		}
		// A still-valid handle blocks a second load, so reloading needs the current handle
		// released first, as loadBorrowLicense does before calling loadLocalLicense.
		if (this.isHandleValid(handle)) {
			LOG.severe("Attempted to load license that has been already acquired");
			throw new IllegalStateException("Attempted to load license that has been already acquired");
		}

		// The fallback name is written into the feature field. It stays in effect for every later
		// call on this instance, including getLongestExpDate and the server requests.
		// appFeatureName keeps the requested name for the trial check at the end.
		if (fallback) {
			feature = getLastFeatureName();
			LOG.info("Attempt to acquire license for feature (" + feature + ") and version (" + version + ")");
		}

		// first priority is checking for a node-locked license
		try {
			LOG.fine("Set local server");
			int status = SfntApi.getLSAPIHelper().VLSsetContactServer("no-net");
			if (status != 0) {
				LOG.severe("Error setting local server: " + status);
				lastError = "c01";
			} else {
				LOG.fine("Try retrieving local license");
				status = SfntApi.getLSAPIHelper().VLS_REQUEST(feature, version, localHandle);
				if (status != 0) {
					if (status == -939519987) {
						LOG.warning("Found expired local license");
						lastError = "c02";
					} else if (status == 6) {
						LOG.severe("Found local license locked to different node");
						lastError = "c15";
					} else if (status == (int) 26) {
						// server date is different from the local node lock date
						LOG.severe("Detected time tampering");
						lastError = "c24";
					} else {
						LOG.severe("Error retrieving local license: " + status);
						lastError = "c11";
					}
				} else {
					// disable auto renewal since this is local
					status = SfntApi.getLSAPIHelper().VLSdisableAutoTimer(localHandle, 0);
					if (status != 0) {
						LOG.severe("Error disabling auto renewal: " + status);
						lastError = "c01";
					} else {
						// check license info to see if license is trial or subscription
						final FeatureInfo featureInfo = new FeatureInfo();
						featureInfo.structSz.set(featureInfo.size());
						status = SfntApi.getLSAPIHelper().VLSgetFeatureInfo(feature, version, 0, null, featureInfo);
						if (status != 0) {
							LOG.severe("Error retrieving license info: " + status);
							lastError = "c01";
						} else {
							// lic_type 1 is treated as a trial license here and in every other
							// load method.
							foundTrial = featureInfo.lic_type.get() == 1L;
							LOG.fine("Acquired local " + (foundTrial ? "trial" : "normal") + " license");
	
							trialPeriod = featureInfo.trial_days_count.get();
							LOG.fine("Acquired trial period " + trialPeriod + " days");

							expDate = featureInfo.death_day.get();
							LOG.fine("Acquired expiration date " + expDate);
							// stop checking for other licenses
							// CASE: Computer Check
							if (!foundTrial) {

								String[] info = SDAUtil.getDeviceInfo();
								// Device info with exactly two non-null entries selects a
								// companion license. Anything else, including null, goes on to the
								// borrowed/single check.
								if ((info == null) || (info.length != 2) || (info[0] == null) || (info[1] == null)) {
									
									//CASE: Concurrent Borrowed check
									CommuterInfo cInfo = new CommuterInfo();
									// Preset to -1 so that a thrown commuter lookup counts the
									// same as a failed one and leads to the single-license branch.
									status = -1;
									try {
										status = SfntApi.getLSAPIHelper().VLSgetCommuterInfo(feature, version, 1, cInfo);
									} catch (final LicenseEnforcementException lee) {
										LOG.fine("No Borrowed License Found");
									}
										
									if (status == 0) {
										// setCommuterData creates the license object and sets the
										// handle. It must run before setExpirationDate below,
										// which uses that object.
										setCommuterData(cInfo, localHandle);
										
										// -1 is treated as "no expiration" and leaves the date
										// unset. Otherwise the date from featureInfo is replaced
										// by the latest death_day among all licenses for this
										// feature and version.
										if (expDate != -1) {
											expDate = getLongestExpDate();
											license.setExpirationDate(getDateFromSeconds(expDate));
										}
										
										LOG.fine("Returning Concurrent Borrowed");
										
									} else {
										//CASE Single
										handle = localHandle;

										//Check for Laptop
										if (SDALMAccess.isLaptopEnabled())
											getClassroomSingleInfo();

										license = new SDASingleLicense();

										if (expDate != -1){
											expDate = getLongestExpDate();
											license.setExpirationDate(getDateFromSeconds(expDate));
										}

										LOG.fine("Returning single");
									}
								} else {
									//CASE: Companion
									handle = localHandle;
									license = new SDACompanionLicense();
									license.setDeviceNumber(info[0]);
									license.setDeviceVersion(info[1]);
									
									if (expDate != -1){
										expDate = getLongestExpDate();
										license.setExpirationDate(getDateFromSeconds(expDate));
									}
										
									LOG.fine("Returning companion");
								}
	
								// don't migrate if this is a local node-locked license
								disableMigrationCheck();
	
								return license;
							}
						}
					}
				}
			}
		} catch (final LicenseEnforcementException lee) {
			int status = getCaffeErrorCode(lee);
			// An expired local license is reported as c18 instead of c02 when its feature info
			// marks it as a trial.
			if (status == -939519987) {
				LOG.warning("Found expired local license");
				lastError = "c02";

				try {
					// check if expired license is a trial
					final FeatureInfo featureInfo = new FeatureInfo();
					featureInfo.structSz.set(featureInfo.size());
					status = SfntApi.getLSAPIHelper().VLSgetFeatureInfo(feature, version, 0, null, featureInfo);
					if (status == 0) {
						final boolean trial = featureInfo.lic_type.get() == 1L;
						LOG.fine("Expired " + (trial ? "trial" : "normal") + " license");

						// we will use this status for returning an error message for an expired TRIAL.
						if (trial) {
							lastError = "c18";
						}
					} else {
						LOG.severe("Error retrieving license info: " + status);
					}
				} catch (final LicenseEnforcementException lee2) {
					LOG.severe("Error retrieving license info");
					LOG.severe(lee2.getErrorMessage());
				}
			} else if (status == 37) {
				LOG.fine("Exhausted trial license");
				lastError = "c18";
			} else if (status == 6) {
				LOG.severe("Found local license locked to different node");
				lastError = "c15";
			} else if (status == (int) 26) {
				// server date is different from the local node lock date
				LOG.severe("Detected time tampering");
				lastError = "c24";
			} else {
				LOG.severe("Error retrieving local license: " + status);
				LOG.severe(lee.getErrorMessage());
				lastError = "c11";
			}
		}

		// next check all remote servers for a concurrent license
		final String[] servers = SDAPrefRules.getLicenseServers();
		final int maxLen = SDAProperties.getVendor1ServerNameLimit();
		for (String serv : servers) {

			boolean broadcast = false;
			if ((serv == null) || (serv.length() <= 0)) {
				continue;
			}

			if (serv.equalsIgnoreCase(BROADCAST)) {
				LOG.fine("Perform broadcast search for server");
				// A null contact server makes the request a broadcast search. The name of the
				// server that answered is read back after success.
				serv = null;
				broadcast = true;
			} else if (serv.length() > maxLen) {
				LOG.warning("Server name " + serv + " truncated to " + maxLen + " characters)");
				serv = serv.substring(0, maxLen);
			}

			try {
				// contact server and try to obtain a concurrent license
				int status = SfntApi.getLSAPIHelper().VLSsetContactServer(serv);
				if (status != 0) {
					LOG.severe("Error setting server: " + status);
					lastError = "c01";
					continue;
				} else {
					LOG.fine("Try retrieving concurrent license from " + (broadcast ? BROADCAST : serv));
					status = SfntApi.getLSAPIHelper().VLS_REQUEST(feature, version, concHandle);
					if (status != 0) {

						// a previous "no license seat" message (c14) is not overwritten
						if (lastError == null || !lastError.equals("c14")) {
							if (status == -939519987) {
								LOG.warning("Found expired concurrent license");
								lastError = "c02";
							} else if ((status == 5)
									|| (status == 14)
									|| (status == 3)
									|| (status == (int) -939519992)) {
								// c03: server cannot be reached
								LOG.severe("Error connecting to server " + serv + ": " + status);
								lastError = "c03";
							} else if ((status == (int) -939519998) // c14: No licenses available
									|| (status == (int) -939519994)) { // c14: No licenses available
								LOG.severe("No licenses available on server " + serv + ": " + status);
								lastError = "c14";
							} else if (status == 6) {
								LOG.severe("Found concurrent license locked to different node");
								lastError = "c15";
							} else if (status == 18) {
								LOG.severe("No license found for feature/version");
								lastError = "c17";
							} else {
								LOG.severe("Error retrieving concurrent license: " + status);
								lastError = "c01";
							}
						}

						// set the contact server back to standalone ("no-net")
						try {
							status = SfntApi.getLSAPIHelper().VLSsetContactServer("no-net");
							if ((status == 0)){
								LOG.fine("Successfully setting Stanalone server back since concurrent response failed");
							}
						} catch (LicenseEnforcementException con) {
							LOG.severe("Error setting back standalone server: " + getCaffeErrorCode(con));
							LOG.severe(con.getErrorMessage());
						}

						// try next server
						continue;
					}

					LOG.fine("Acquired concurrent license: " + status);
					//Holds concurrent license
					if (SDALMAccess.isLaptopEnabled()){
						getClassroomConcurrentInfo();
					}

					// disable auto renewal since we will explicitly revalidate when needed
					status = SfntApi.getLSAPIHelper().VLSdisableAutoTimer(concHandle, 0);
					if (status != 0) {
						LOG.severe("Error disabling auto renewal: " + status);
						lastError = "c01";
						continue;
					}

					// if we were searching via broadcast, get the actual server we found
					if (broadcast) {
						final NativeStringBuffer name = new NativeStringBuffer();
						name.buffer.set("");
						status = SfntApi.getLSAPIHelper().VLSgetContactServer(name, name.size);
						serv = name.buffer.get();
						LOG.fine("Found server " + serv);
						SDAPrefRules.setLicenseServer(serv);
					}

					// the found concurrent license may be fixed/subscription, so release unnecessary trial
					if (foundTrial) {
						try {
							LOG.fine("Release unneeded trial license");
							SfntApi.getLSAPIHelper().VLS_RELEASE(localHandle);
						} catch (final LicenseEnforcementException lee) {

							final int status2 = getCaffeErrorCode(lee);
							LOG.severe("Error releasing trial license: " + status2);
							LOG.severe(lee.getErrorMessage());
						}
					}

					// Feature info is read again so that the concurrent license's expiration date
					// replaces the one taken from a local trial.
					final FeatureInfo featureInfo = new FeatureInfo();
					featureInfo.structSz.set(featureInfo.size());
					status = SfntApi.getLSAPIHelper().VLSgetFeatureInfo(feature, version, 0, null, featureInfo);
					if (status == 0) {
						expDate = featureInfo.death_day.get();
						LOG.fine("Acquired expiration date " + expDate);
					} else {
						LOG.severe("Error retrieving license info: " + status);
						lastError = "c01";
					}

					// start heartbeat
					LOG.fine("Start heartbeat");
					if ((hbt != null) && (!hbt.isAlive())) {
						hbt.start();
					}

					// stop checking on other servers
					server = serv;
					handle = concHandle;
					commuterKeys = featureInfo.commuter_keys_left.get();
					license = new SDAConcurrentLicense();

					if (expDate != -1)
						license.setExpirationDate(getDateFromSeconds(expDate));


					disableMigrationCheck();

					LOG.fine("Returning concurrent");
					license.setLicenseServer(server);
					return license;

				}
			} catch (final LicenseEnforcementException lee) {
				int status = getCaffeErrorCode(lee);

				// a previous "no license seat" message (c14) is not overwritten
				if ((lastError != null) && (lastError.equals("c14"))) {
					continue;
				} else if (status == -939519987) {
					LOG.warning("Found expired concurrent license");
					LOG.severe(lee.getErrorMessage());
					lastError = "c02";
				} else if ((status == 5)
						|| (status == 14)
						|| (status == 3)
						|| (status == (int) -939519992)) { // c03: server cannot be reached
					LOG.severe("Error connecting to server " + serv + ": " + status);
					LOG.severe(lee.getErrorMessage());
					lastError = "c03";
				} else if ((status == (int) -939519998) // c14: No licenses available
						|| (status == (int) -939519994)) { // c14: No licenses available
					LOG.severe("No licenses available on server " + serv + ": " + status);
					LOG.severe(lee.getErrorMessage());
					lastError = "c14";
				} else if (status == 6) {
					LOG.warning("Found concurrent license locked to different node");
					lastError = "c15";
				} else if (status == 18) {
					LOG.severe("No license found for feature/version");
					lastError = "c17";
				} else {
					LOG.severe("Error retrieving concurrent license: " + status);
					LOG.severe(lee.getErrorMessage());
					lastError = "c01";
				}

				// set the contact server back to standalone ("no-net")
				try {
					status = SfntApi.getLSAPIHelper().VLSsetContactServer("no-net");
					if ((status == 0)){
						LOG.fine("Successfully setting Standalone server back since concurrent response failed");
					}
				} catch (LicenseEnforcementException con) {
					LOG.severe("Error setting back standalone server: " + getCaffeErrorCode(con));
					LOG.severe(con.getErrorMessage());
				}
			}
		}

		// we need to migrate a license
		migrated = true;
		if (isMigrationRequired()) {
			try {
				// On false the migration check is switched off, so later loads skip it. On true
				// the local store is queried again for a migrated license; no concurrent license
				// exists at this point, since the server loop returned none.
				if (!SDAMigrator.migrate(client)) {
					disableMigrationCheck();
				} else {
					// check for migrated node-locked license (we know there isn't a concurrent)
					try {
						LOG.fine("Set local server");
						int status = SfntApi.getLSAPIHelper().VLSsetContactServer("no-net");
						if (status != 0) {
							LOG.severe("Error setting local server: " + status);
							lastError = "c01";
						} else {
							LOG.fine("Try retrieving local license");
							status = SfntApi.getLSAPIHelper().VLS_REQUEST(feature, version, localHandle);
							if (status != 0) {
								if (status == -939519987) {
									LOG.warning("Found expired local license");
									lastError = "c02";
								} else if (status == 6) {
									LOG.severe("Found local license locked to different node");
									lastError = "c15";
								} else if (status == (int) 26) {
									// server date is different from the local node lock date
									LOG.severe("Detected time tampering");
									lastError = "c24";
								} else {
									LOG.severe("Error retrieving local license: " + status);
									lastError = "c11";
								}
							} else {
								// disable auto renewal since this is local
								status = SfntApi.getLSAPIHelper().VLSdisableAutoTimer(localHandle, 0);
								if (status != 0) {
									LOG.severe("Error disabling auto renewal: " + status);
									lastError = "c01";
								} else {
									// check license info to see if license is trial or subscription
									final FeatureInfo featureInfo = new FeatureInfo();
									featureInfo.structSz.set(featureInfo.size());
									status = SfntApi.getLSAPIHelper().VLSgetFeatureInfo(feature, version, 0, null, featureInfo);
									if (status != 0) {
										LOG.severe("Error retrieving license info: " + status);
										lastError = "c01";
									} else {
										foundTrial = featureInfo.lic_type.get() == 1L;
										LOG.fine("Acquired local " + (foundTrial ? "trial" : "normal") + " license");
	
										trialPeriod = featureInfo.trial_days_count.get();
										LOG.fine("Acquired trial period " + trialPeriod + " days");
	
										expDate = featureInfo.death_day.get();
										LOG.fine("Acquired expiration date " + expDate);
	
										// Only a migrated non-trial is returned here. A migrated
										// trial is left to the trial handling below.
										if (!foundTrial) {
											handle = localHandle;
											license = new SDASingleLicense();

											if (expDate != -1)
												license.setExpirationDate(getDateFromSeconds(expDate));

											LOG.fine("Returning migrated single");

											// don't migrate again
											disableMigrationCheck();

											return license;
										}
									}
								}
							}
						}
					} catch (final LicenseEnforcementException lee) {
						int status = getCaffeErrorCode(lee);
						LOG.severe("Cannot retrieve migrated license: " + status);
						migrated = false;
					}
				}
			} catch (final SDAException sdae) {
				migrated = false;
			}
		}

		// nothing else is left, so return the trial license
		// if foundTrial is not true and appFeatureName =/= feature --> error returned in reference to the original feature request
		if (foundTrial){
			// A local trial is handed out only when fallback left the feature name unchanged
			// (ignoring case). A trial found under the mapped name is reported as c17 instead.
			if (appFeatureName.equalsIgnoreCase(feature)){
				handle = localHandle;
				license = new SDATrialLicense();
				license.setTrialPeriod(trialPeriod);

				if (expDate != -1)
					license.setExpirationDate(getDateFromSeconds(expDate));

				// The trial found after a failed migration is attached to the thrown
				// SDAMigrationException, so the caller gets both the c22 error and the license.
				if (!migrated) {
					lastError = "c22";
					throw new SDAMigrationException(lastError, license);
				}
				LOG.fine("Returning trial");
				return license;
			}else{
				// the trial does not belong to the originally requested feature
				LOG.severe("No license found for feature/version");
				lastError = "c17";
			}
		}

		// if all else fails return the migration error
		if (!migrated) {
			lastError = "c23";
		}

		// otherwise nothing was found
		if (lastError == null) {
			LOG.severe("Error acquiring any license");
			lastError = "c16";
		}

		throw new SDAException(lastError);
	}

	/**
	 * Loads only a node-locked, companion or borrowed license from the local store, with no server
	 * search and no migration. A local trial is not returned: it leaves lastError unset, so the
	 * call ends with c16. Preconditions are the same as for loadLicense.
	 */
	@Override
	public SDALicense loadLocalLicense() throws SDAException {
		boolean foundTrial = false;
		String lastError = null;
		Handle32 localHandle = new Handle32();
		long trialPeriod = 0;
		long expDate = 0;

		if (!initialized) {
			LOG.severe("Attempted to load license before initalizaing license manager");
			throw new IllegalStateException("Attempted to load license before initalizaing license manager");
		}
		if (this.isHandleValid(handle)) {
			LOG.severe("Attempted to load license that has been already acquired");
			throw new IllegalStateException("Attempted to load license that has been already acquired");
		}

		LOG.fine("Attempt to acquire license for feature (" + feature + ") and version (" + version + ")");

		// first priority is checking for a node-locked license
		try {
			LOG.fine("Set local server");
			int status = SfntApi.getLSAPIHelper().VLSsetContactServer("no-net");
			if (status != 0) {
				LOG.severe("Error setting local server: " + status);
				lastError = "c01";
			} else {
				LOG.fine("Try retrieving local license");
				status = SfntApi.getLSAPIHelper().VLS_REQUEST(feature, version, localHandle);
				if (status != 0) {
					if (status == -939519987) {
						LOG.warning("Found expired local license");
						lastError = "c02";
					} else if (status == 6) {
						LOG.severe("Found local license locked to different node");
						lastError = "c15";
					} else if (status == (int) 26) {
						// server date is different from the local node lock date
						LOG.severe("Detected time tampering");
						lastError = "c24";
					} else {
						LOG.severe("Error retrieving local license: " + status);
						lastError = "c11";
					}
				} else {
					// disable auto renewal since this is local
					status = SfntApi.getLSAPIHelper().VLSdisableAutoTimer(localHandle, 0);
					if (status != 0) {
						LOG.severe("Error disabling auto renewal: " + status);
						lastError = "c01";
					} else {
						// check license info to see if license is trial or subscription
						final FeatureInfo featureInfo = new FeatureInfo();
						featureInfo.structSz.set(featureInfo.size());
						status = SfntApi.getLSAPIHelper().VLSgetFeatureInfo(feature, version, 0, null, featureInfo);
						if (status != 0) {
							LOG.severe("Error retrieving license info: " + status);
							lastError = "c01";
						} else {
							foundTrial = featureInfo.lic_type.get() == 1L;
							LOG.fine("Acquired local " + (foundTrial ? "trial" : "normal") + " license");

							trialPeriod = featureInfo.trial_days_count.get();
							LOG.fine("Acquired trial period " + trialPeriod + " days");

							expDate = featureInfo.death_day.get();
							LOG.fine("Acquired expiration date " + expDate);

							// stop checking for other licenses
							if (!foundTrial) {
								String[] info = SDAUtil.getDeviceInfo();
								if ((info == null) || (info.length != 2) || (info[0] == null) || (info[1] == null)) {
									//CASE: Concurrent Borrowed check
									CommuterInfo cInfo = new CommuterInfo();
									status = -1;
									try {
										status = SfntApi.getLSAPIHelper().VLSgetCommuterInfo(feature, version, 1, cInfo);
									} catch (final LicenseEnforcementException lee) {
										LOG.fine("No Borrowed License Found");
									}

									if (status == 0) {
										setCommuterData(cInfo, localHandle);

										if (expDate != -1) {
											expDate = getLongestExpDate();
											license.setExpirationDate(getDateFromSeconds(expDate));
										}
										
										LOG.fine("Returning Concurrent Borrowed");

									} else {
										//CASE Single
										handle = localHandle;
										license = new SDASingleLicense();

										if (expDate != -1){
											// During activation, the expiration date is also
											// decoded from the license file and passed to
											// ActivationGuiUtils before the longest date is
											// computed.
											if (ActivationGuiUtils.isActivatingProcess()) {
												decodeExpDate();
											}
											expDate = getLongestExpDate();
											license.setExpirationDate(getDateFromSeconds(expDate));
										}

										LOG.fine("Returning single");
									}
								} else {
									//CASE: Companion
									handle = localHandle;
									license = new SDACompanionLicense();
									license.setDeviceNumber(info[0]);
									license.setDeviceVersion(info[1]);
									
									if (expDate != -1) {
										if (ActivationGuiUtils.isActivatingProcess()) {
											decodeExpDate(); 
										}
										expDate = getLongestExpDate();
										license.setExpirationDate(getDateFromSeconds(expDate));
									}

									LOG.fine("Returning companion");
								}

								// don't migrate if this is a local node-locked license
								disableMigrationCheck();

								return license;
							}
						}
					}
				}
			}
		} catch (final LicenseEnforcementException lee) {
			int status = getCaffeErrorCode(lee);
			if (status == -939519987) {
				LOG.warning("Found expired local license");
				lastError = "c02";

				try {
					// check if expired license is a trial
					final FeatureInfo featureInfo = new FeatureInfo();
					featureInfo.structSz.set(featureInfo.size());
					status = SfntApi.getLSAPIHelper().VLSgetFeatureInfo(feature, version, 0, null, featureInfo);
					if (status == 0) {
						final boolean trial = featureInfo.lic_type.get() == 1L;
						LOG.fine("Expired " + (trial ? "trial" : "normal") + " license");

						// we will use this status for returning an error message for an expired TRIAL.
						if (trial) {
							lastError = "c18";
						}
					} else {
						LOG.severe("Error retrieving license info: " + status);
					}
				} catch (final LicenseEnforcementException lee2) {
					LOG.severe("Error retrieving license info");
					LOG.severe(lee2.getErrorMessage());
				}
			} else if (status == 37) {
				LOG.fine("Exhausted trial license");
				lastError = "c18";
			} else if (status == 6) {
				LOG.severe("Found local license locked to different node");
				lastError = "c15";
			} else if (status == (int) 26) {
				// server date is different from the local node lock date
				LOG.severe("Detected time tampering");
				lastError = "c24";
			} else {
				LOG.severe("Error retrieving local license: " + status);
				LOG.severe(lee.getErrorMessage());
				lastError = "c11";
			}
		}

		// otherwise nothing was found
		if (lastError == null) {
			LOG.severe("Error acquiring any license");
			lastError = "c16";
		}

		throw new SDAException(lastError);
	}

	/**
	 * Acquire a trial license based on what feature/version was used to construct the class.
	 * <ol>
	 * <li>Check local trial license
	 * </ol>
	 * 
	 * @return The local trial license.
	 * @throws SDAException
	 *             If an error occurred.
	 * @see com.ti.eps.sda.SDALicenseMgr#loadLicense()
	 */
	@Override
	public SDALicense loadTrialLicense() throws SDAException {
		boolean foundTrial = false;
		String lastError = null;
		Handle32 localHandle = new Handle32();
		long trialPeriod = 0;
		long expDate = 0;

		if (!initialized) {
			LOG.severe("Attempted to load license before initalizaing license manager");
			throw new IllegalStateException("Attempted to load license before initalizaing license manager");
		}
		if (this.isHandleValid(handle)) {
			LOG.severe("Attempted to load license that has been already acquired");
			throw new IllegalStateException("Attempted to load license that has been already acquired");
		}

		LOG.fine("Attempt to acquire license for feature (" + feature + ") and version (" + version + ")");

		// first priority is checking for a node-locked license
		try {
			LOG.fine("Set local server");
			int status = SfntApi.getLSAPIHelper().VLSsetContactServer("no-net");
			if (status != 0) {
				LOG.severe("Error setting local server: " + status);
				lastError = "c01";
			} else {
				LOG.fine("Try retrieving local license");
				status = SfntApi.getLSAPIHelper().VLS_REQUEST(feature, version, localHandle);
				if (status != 0) {
					if (status == -939519987) {
						LOG.warning("Found expired local license");
						lastError = "c02";
					} else if (status == 6) {
						LOG.severe("Found local license locked to different node");
						lastError = "c15";
					} else if (status == (int) 26) {
						// server date is different from the local node lock date
						LOG.severe("Detected time tampering");
						lastError = "c24";
					} else {
						LOG.severe("Error retrieving local license: " + status);
						lastError = "c11";
					}
				} else {
					// disable auto renewal since this is local
					status = SfntApi.getLSAPIHelper().VLSdisableAutoTimer(localHandle, 0);
					if (status != 0) {
						LOG.severe("Error disabling auto renewal: " + status);
						lastError = "c01";
					} else {
						// check license info to see if license is trial or subscription
						final FeatureInfo featureInfo = new FeatureInfo();
						featureInfo.structSz.set(featureInfo.size());
						status = SfntApi.getLSAPIHelper().VLSgetFeatureInfo(feature, version, 0, null, featureInfo);
						if (status != 0) {
							LOG.severe("Error retrieving license info: " + status);
							lastError = "c01";
						} else {
							foundTrial = featureInfo.lic_type.get() == 1L;
							LOG.fine("Acquired local " + (foundTrial ? "trial" : "normal") + " license");

							trialPeriod = featureInfo.trial_days_count.get();
							LOG.fine("Acquired trial period " + trialPeriod + " days");

							expDate = featureInfo.death_day.get();
							LOG.fine("Acquired expiration date " + expDate);

							//CASE: Trial
							if (foundTrial) {
								handle = localHandle;
								license = new SDATrialLicense();
								license.setTrialPeriod(trialPeriod);

								if (expDate != -1)
									license.setExpirationDate(getDateFromSeconds(expDate));

								LOG.fine("Returning trial");

								return license;
							}
						}
					}
				}
			}
		} catch (final LicenseEnforcementException lee) {
			int status = getCaffeErrorCode(lee);
			if (status == -939519987) {
				LOG.warning("Found expired local license");
				lastError = "c02";

				try {
					// check if expired license is a trial
					
					final FeatureInfo featureInfo = new FeatureInfo();
					featureInfo.structSz.set(featureInfo.size());
					status = SfntApi.getLSAPIHelper().VLSgetFeatureInfo(feature, version, 0, null, featureInfo);
					if (status == 0) {
						final boolean trial = featureInfo.lic_type.get() == 1L;
						LOG.fine("Expired " + (trial ? "trial" : "normal") + " license");

						// we will use this status for returning an error message for an expired TRIAL.
						if (trial) {
							lastError = "c18";
						}
					} else {
						LOG.severe("Error retrieving license info: " + status);
					}
				} catch (final LicenseEnforcementException lee2) {
					LOG.severe("Error retrieving license info");
					LOG.severe(lee2.getErrorMessage());
				}
			} else if (status == 37) {
				LOG.fine("Exhausted trial license");
				lastError = "c18";
			} else if (status == 6) {
				LOG.severe("Found local license locked to different node");
				lastError = "c15";
			} else if (status == (int) 26) {
				// server date is different from the local node lock date
				LOG.severe("Detected time tampering");
				lastError = "c24";
			} else {
				LOG.severe("Error retrieving local license: " + status);
				LOG.severe(lee.getErrorMessage());
				lastError = "c11";
			}
		}

		// otherwise nothing was found
		if (lastError == null) {
			LOG.severe("Error acquiring any license");
			lastError = "c16";
		}

		throw new SDAException(lastError);
	}

	/**
	 * Decrements the concurrent and local license seat count.
	 * 
	 * @throws SDAException
	 *             If an error occurred.
	 * @see com.ti.eps.sda.SDALicenseMgr#releaseLicense()
	 */
	@Override
	public void releaseLicense() throws SDAException {
		LOG.finest("Try releasing license");
		// stop heartbeat
		if ((hbt != null) && (hbt.isAlive())) {
			hbt.shutdown();
			hbt.interrupt();
		}

		if (license != null) {
			// The license field is cleared before the release call, so it is null afterwards even
			// if the release fails. With no license loaded, no release is attempted.
			license = null;

			try {
				LOG.finest("call LSAPIHelper.VLS_RELEASE for license handle: " +  handle);
				int status = SfntApi.getLSAPIHelper().VLS_RELEASE(handle);
				LOG.finest("LSAPIHelper.VLS_RELEASE, status: "+status);
				if (status != 0) {
					LOG.severe("Error releasing license: " + status);
					throw new SDALoaderException("c01");
				}

				LOG.finest("Released license");
			} catch (final LicenseEnforcementException lee) {
				LOG.severe("Error releasing current license: " + lee.getErrorCode());
				LOG.severe(lee.getErrorMessage());
				throw new SDAException("c01");
			}
		}
	}
	
	/**
	 * If licensed for Borrowing, remove any held seats and borrow only
	 * @throws SDAException 
	 */
	@Override
	public void loadBorrowLicense() throws SDAException {
		//Unload all seats
		try {
			// The current seat is released first because loadLocalLicense throws while the handle
			// is still valid. A failed release ends the method before any borrowed load.
			LOG.finest("call LSAPIHelper.VLS_RELEASE for license handle: " +  handle);
			int status = SfntApi.getLSAPIHelper().VLS_RELEASE(handle);
			LOG.finest("LSAPIHelper.VLS_RELEASE, status: "+status);
			if (status != 0) {
				LOG.severe("Error releasing license: " + status);
				throw new SDALoaderException("c01");
			}

			LOG.finest("Released license");
			
			if (license != null)
				license = null;
			
		} catch (final LicenseEnforcementException lee) {
			LOG.severe("Error releasing current license: " + lee.getErrorCode());
			LOG.severe(lee.getErrorMessage());
			throw new SDAException("c01");
		}
		
		//Try loading the borrowed license from the local store
		try {
			loadLocalLicense();
			
			// The heartbeat is only started for a concurrent seat, so it is stopped once a local
			// borrowed license is in place.
			if ((hbt != null) && (hbt.isAlive())) {
				hbt.shutdown();
				hbt.interrupt();
			}
			
			return;
			
		} catch (SDAException e) {
			//Borrowed license not found, try to get another concurrent seat
			LOG.severe("Error loading borrowed license: \n" + e.getMsgCode());
			
			try {
				
				LOG.finest("Release commuter code and load concurrent license instead");
			// Feature and version come from SDALMAccess, not from this instance's fields. A failed
			// return is only logged, and the concurrent request is tried regardless.
			int status = SfntApi.getLSAPIHelper().VLSuninstallAndReturnCommuterCode(SDALMAccess.getFeature(), SDALMAccess.getVersion(), "Returning commuter code");
			if ((status != 0))
				LOG.info("Error returning commuter code");

			} catch (LicenseEnforcementException e1) {
				LOG.severe("Error releasing commuter code: \n" + e1.getErrorMessage());
			}
			
			try {
			loadLicense();
			} catch (SDAException e2) {
				LOG.severe("Error loading concurrent license: \n" + e2.getMsgCode());
				CustomWizard.displayStandardErrorWithContactTI(null, e2.getMsgCode(), ActivationGuiUtils.getAppTitle() + " - " + SDAMessages.getMessage(e2.getMsgCode()), null);
				// With neither a borrowed nor a concurrent license, an error dialog is shown and
				// the process exits with -1.
				shutdown();
				System.exit(-1);
			}
			
			LOG.finest("Concurrent license was obtained instead");
			// A concurrent seat is now loaded, yet the method still throws, so callers can tell
			// the borrowed license was not obtained.
			throw new SDAException("Concurrent license was obtained instead");
		}
	}

	/**
	 * Renew the previously acquired license.
	 * 
	 * @return <code>true</code> if the license was renewed.
	 * @throws SDAException
	 *             If an error occurred.
	 * @see com.ti.eps.sda.SDALicenseMgr#revalidateLicense()
	 */
	@Override
	public boolean revalidateLicense() throws SDAException {
		LOG.finest("Try revalidating license");
		boolean result = false;
		if (!initialized) {
			LOG.severe("Attempted to revalidate license before initalizaing license manager");
			throw new IllegalStateException("Attempted to revalidate license before initalizaing license manager");
		}

		if (!this.isHandleValid(handle)) {
			LOG.severe("Attempted to revalidate license that has not been loaded");
			throw new IllegalStateException("Attempted to revalidate license that has not been loaded");
		}

		LOG.finest("Try renewing license from " + (server != null ? server : "local"));

		try {
			// try to renew a previously acquired license
			int status = SfntApi.getLSAPIHelper().VLS_UPDATE(handle);
			if (status != 0) {
				if (status == -939519987) {
					LOG.warning("Found expired license");
					throw new SDAExpirationException("c02");
				}

				LOG.severe("Error renewing license from " + (server != null ? server : "local") + ": " + status);
				throw new SDAException("c03");
			}
			LOG.finest("call LSAPIHelper.VLSgetRenewalStatus");
			status = SfntApi.getLSAPIHelper().VLSgetRenewalStatus();
			LOG.finest("LSAPIHelper.VLSgetRenewalStatus, status: "+status);
			// After a successful update, only renewal statuses 21 and 22 count as renewed.
			if ((status != 21) && (status != 22)) {
				if (status == -939519987) {
					LOG.warning("License has expired");
					throw new SDAExpirationException("c02");
				}

				LOG.severe("Error renewing license from " + (server != null ? server : "local") + ": " + status);
				throw new SDAException("c03");
			}
		} catch (final LicenseEnforcementException lee) {
			final int status = getCaffeErrorCode(lee);
			if (status == -939519987) {
				LOG.warning("Found expired license");
				throw new SDAExpirationException("c02");
			}

			LOG.severe("Error renewing license from " + (server != null ? server : "local") + ": " + status);
			LOG.severe(lee.getErrorMessage());
			throw new SDAException("c03");
		}
		
		result = true;
		LOG.finest("revalidation result: " + result);
		
		//Check for Laptop
		if (SDALMAccess.isLaptopEnabled()){
			if (hasBorrowedLicense()) {
			getClassroomBorrowedInfo();
			} else if (hasConcurrentLicense()) {
				getClassroomConcurrentInfo();
			} else {
				getClassroomSingleInfo();
			}	
		}
		
		return result;
	}

	/**
	 * Get the vendor plugin name.
	 * 
	 * @return The vendor plugin name.
	 * @see com.ti.eps.sda.SDALicenseMgr#getVersionString()
	 */
	@Override
	public String getVersionString() {
		return "Vendor 1";
	}

	/**
	 * Check that the vendor plugin is valid at this time.
	 * 
	 * @return <code>true</code> if the vendor plugin is valid, <code>false</code> otherwise.
	 * @see com.ti.eps.sda.SDALicenseMgr#isValidLicense()
	 */
	@Override
	public boolean isValidLicense() {
		return (this.isHandleValid(handle));
	}

	/**
	 * Shutdown the vendor plugin.
	 * 
	 * @throws SDAException
	 *             If an error occurs shutting down the vendor plugin.
	 * @see com.ti.eps.sda.SDALicenseMgr#shutdown()
	 */
	@Override
	public void shutdown() throws SDAException {
		LOG.finest("Try shutting down license manager");
		if (!initialized) {
			return;
		}

		try {
			SfntApi.getLSAPIHelper().VLS_CLEANUP();
			LOG.finest("License manager has been shutdown");
		} catch (final LicenseEnforcementException lee) {
			LOG.severe("Error cleaning up license manager: " + lee.getErrorCode());
			LOG.severe(lee.getErrorMessage());
			throw new SDAException("c01");
		} finally {
			super.shutdown();
			initialized = false;
		}
	}

	/**
	 * get license handle.This handle is acquired from successfull loading the license
	 * 
	 * @return The number of license handle.
	 */
	@Override
	public int getLicenseHandle() {
		// -1 is returned when no valid handle is held.
		if (isHandleValid(this.handle)) {
			LOG.fine("handle.handle.get() *****  " + handle.handle.get());
			return this.handle.handle.get();
		} else {
			return -1;
		}
	}

	/**
	 * Initialize the licensing API with the vendor configuration options.
	 * 
	 * @throws IOException
	 *             If an error occurs parsing the configuration options.
	 * @throws LicenseEnforcementException
	 *             If setting any of the configuration options fails.
	 */
	private void loadVendorConfig() throws IOException, LicenseEnforcementException {
		final Properties props = loadVendorProperties();

		// A non-empty libPath overrides rms.client.library.name from the configuration resource.
		// null or "" keeps the configured value.
		if ((libPath != null) && (libPath.length() > 0)) {
			props.setProperty("rms.client.library.name", libPath);
		}

		SfntApi.getLSAPIHelper().init(props);
	}

	/**
	 * @return a property object containing the vendor configuration options
	 * @throws IOException
	 */
	private Properties loadVendorProperties() throws IOException {
		final InputStream is = this.getClass().getResourceAsStream(SDAProperties.getVendor1ConfigPath());
		final Properties props = new Properties();
		props.load(is);
		return props;
	}

	/**
	 * Whether the license handle is still valid.
	 * 
	 * @param handle
	 *            The <code>Handle32</code> object to check.
	 * @return <code>true</code> if the handle is valid, <code>false</code> otherwise.
	 */
	private boolean isHandleValid(final Handle32 handle) {
		LOG.finest("Try validating license handle");
		boolean valid = false;
		try {
			LOG.finest("call LSAPIHelper.VLSgetHandleStatus for license handle: " +  handle);
			int status = SfntApi.getLSAPIHelper().VLSgetHandleStatus(handle);
			LOG.finest("LSAPIHelper.VLSgetHandleStatus, status: "+status);
			// Only status 41 marks a handle as valid, whether it comes back as the return value or
			// as the code of a thrown exception. Every other code, including 0, gives false.
			if (status == 41) {
				valid = true;
			}
		} catch (final LicenseEnforcementException lee) {
			if (lee.getErrorCode() == 41) { // 41 means "OK"
				valid = true;
			}
		}

		LOG.finest("isHandleValid valid: " + valid);
		return valid;
	}

	/**
	 * Disable checking for or attempting a license migration.
	 */
	private void disableMigrationCheck() {
		try {
			if (SDAPrefRules.isCheckToMigrate()) {
				SDAPrefRules.setCheckToMigrate(false);
			}
		} catch (final SDAPreferencesException pe) {
			LOG.severe("Error disabling flag for migration check: " + pe.getMessage());
		}
	}

	/**
	 * Whether a license migration should be attempted.
	 * 
	 * @return <code>true</code> if migration is required, <code>false</code> otherwise.
	 */
	private boolean isMigrationRequired() {
		boolean result = true;
		try {
			result = SDAPrefRules.isCheckToMigrate();
		} catch (final SDAPreferencesException pe) {
			LOG.severe("Error retrieving check to migrate flag: " + pe.getMessage());
		}

		LOG.finest("isMigrationRequired: " + result);
		return result;
	}

	/**
	 * This method extracts the error code from an exception. If the exception carries no code,
	 * the code is parsed from the "[...]" part of its message.
	 * 
	 * @param lee
	 *            the exception
	 * @return the error code
	 */
	private static int getCaffeErrorCode(LicenseEnforcementException lee){
		
		int code = lee.getErrorCode();
		// Zero is read as "the exception carries no code", and only then is the number parsed from
		// the first "[...]" in the message. If there is no bracket pair, the text is not a number,
		// or the message is null, the error is swallowed and 0 is returned. No caller tests for 0.
		if (code == 0){
			try{
				String s = lee.getErrorMessage();
				int p1 = s.indexOf("[");
				int p2 = s.indexOf("]");
				String n = s.substring(p1+1, p2);
				if (n.startsWith("0x")){
					// hexadecimal value is unsigned; subtract 2^32 to get the signed code
					n=n.substring(2);
					long c = Long.parseLong(n, 16);
	                // The cast to int keeps only the low 32 bits, so subtracting 2^32 never
	                // changes the result. Any hex value up to 0xFFFFFFFF comes out as a signed
	                // code. Example: "[0xC800100D]" parses to 3355447309, and 3355447309 -
	                // 4294967296 = -939519987. "[0x25]" still gives 37.
	                code = (int) (c - (long) 4294967296L);
				} else code = Integer.parseInt(n);
			} catch (Exception e) {
			}
		
		}
        return code;
}

	/**
	 * This method converts seconds since midnight January 1, 1970 to a java Date
	 * 
	 * @param l
	 *            seconds since midnight January 1, 1970
	 * @return the actual date 
	 */
	private static Date getDateFromSeconds(long l){
		// Seconds become milliseconds. Example: 86400 gives 86,400,000 ms, one day after the
		// epoch. The multiplication is done in long, so it cannot overflow an int.
		long t = l * 1000; // convert to milli
		Date d = new Date(t); // java date
		return d;
	}
	/**
	 * This method uses LSAPI `getServInfo` to determine if the server of the current concurrent license is reachable
	 * 
	 * @return true if connected, false if not
	 */
	@Override
	public boolean isConnectedToServer() {
		// Only a concurrent license is checked. Status 0 from the server info call counts as
		// connected. A thrown error leaves the status at -1, giving false.
		if (!license.isConcurrent())
			return false;
		else {
			boolean result = false;
			int status = -1;
			String server = license.getLicenseServer();
			try {
				status = SfntApi.getLSAPIHelper().VLSgetServInfo(server, new ServerInfo(), (Object) null, (Object) null);
			} catch (final LicenseEnforcementException e) {
				LOG.info("Error Contacting Server");
				LOG.finest(" : " + server);
			}

			if (status == 0)
				result = true;

			return result;
		}
	}
	
	/**
	 * Check if its commuter key left was greater than 0
	 * @return Returns false if no commuter keys could be checked out  
	 */
	@Override
	public boolean isBorrowingEnabled() {
		// commuterKeys is set only when a concurrent license is loaded, so it stays 0 for local,
		// borrowed and trial licenses.
		return commuterKeys > 0;
	}

	/**
	 * Decodes the license from the license file and returns its feature name if it is the
	 * mapped counterpart of the current feature.
	 * 
	 * @return the feature name to use
	 */
	@Override
	public String getLastFeatureName() {
		String result = getLicenseValue(new File(SDAUtil.getLicenseFile()));
		String nameFromLicenseFile = decodeLicense(result);
		// The decoded name is used only when the map has it as a key and its value equals the
		// current feature, ignoring case. Otherwise the current feature is kept.
		if(hash.get(nameFromLicenseFile) != null && hash.get(nameFromLicenseFile).equalsIgnoreCase(feature))
			return nameFromLicenseFile;
		else
			return feature;
	}

	/**
	 * This method get the license value from license file
	 * @param file
	 * @return
	 */
	private String getLicenseValue(File file) {
		String licenseValue = "";
		try {
			FileInputStream fstream = new FileInputStream(file.getAbsoluteFile());
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			String currentLicense ="";
			// Only the last line of the file is used. Its first two tokens, split on single
			// whitespace characters, are joined with one space. Example: "AAA BBB CCC" gives "AAA
			// BBB", while "AAA  BBB" gives "AAA " because the double space yields an empty token.
			// An empty file, a one-token line or a read error gives "".
			while ((strLine = br.readLine()) != null) {
				currentLicense = strLine;
			}
			String[] licenseParts = currentLicense.split("\\s");
			licenseValue = licenseParts[0]+ " " +licenseParts[1];
			LOG.finest("license value: " + licenseValue);
			in.close();
		} catch (Exception e) {
			LOG.finest("Error: "+ e.getMessage());
		}
		return licenseValue;
	}

	public String decodeLicense(String result) {
		CodeT codeT = new CodeT(true);
		Handle32 handleF = new Handle32();
		String licenseResult = feature;
		
		LOG.finest("Decoding license");
		int status = 0;
		// SfntInitialized is static and is set to true even when setup failed, so setup of the
		// decode library is attempted at most once per process. A thrown VLScgInitialize ends the
		// process with exit code 1.
		if(!SfntInitialized){
			try {
				// load Vendor specific configuration
				Properties props = loadVendorProperties();

				LOG.severe("Properties : " + props);
				SfntApi.getLSDCODEAPIHelper().init(props);
				try {
					status = SfntApi.getLSDCODEAPIHelper().VLScgInitialize(handleF);
				} catch (LicenseDecodeException e) {
					LOG.info("Cannot initialize license generation library with message:" + e.getErrorMessage());
					LOG.info("Cannot initialize license generation library with error-code:" + e.getErrorCode());
					System.exit(1);
				}
			} catch (Exception e) {
				LOG.severe("Error decoding license: " + e.getMessage());
			}

			SfntInitialized = true;
		}

		try {
			try {
				NativeStringBuffer decode_string = new NativeStringBuffer();
				Int32Buffer len = new Int32Buffer();
				len.set(decode_string.size());

				status = SfntApi.getLSDCODEAPIHelper().VLScgDecodeLicenseExt(handleF, result, decode_string, len, codeT);

				// On any decode failure the current feature name is returned.
				if (status == 0) {
					licenseResult = codeT.feature_name.get();
				}
			} catch (LicenseDecodeException e) {
				LOG.info("Could not decode license, with message:" + e.getErrorMessage());
				LOG.info("Could not decode license, with error-code:" + e.getErrorCode());
			}
		} catch (Exception e) {
			LOG.severe("Error decoding license: " + e.getMessage());
		}
		return licenseResult;
	}
	
	/**
	 * Builds the borrowed concurrent license directly in the fields. The handle becomes the local
	 * handle, and the server is the one that issued the borrowed key. Callers ignore the return
	 * value and read license instead.
	 */
	private SDALicense setCommuterData(CommuterInfo cInfo, Handle32 localHandle) {
		//Build a borrowed concurrent license from the commuter info
		String server = cInfo.issuing_server.get();
		
		handle = localHandle;
		license = new SDAConcurrentLicense();
		license.setBorrowedLicense(true);
		
		license.setLicenseServer(server);

		//Check for Laptop
		if (SDALMAccess.isLaptopEnabled())
			getClassroomBorrowedInfo();

		LOG.fine("Returning Concurrent Borrowed");
		
		return license;

	}
	/**
	 * This method finds the longest expiration date of all licenses for the current feature and version
	 * @throws LicenseEnforcementException
	 * 
	 * @return longest expiration (long)
	 */
	private long getLongestExpDate() throws LicenseEnforcementException{	
		// Error 139 ends the scan as "no more licenses". Any other thrown error is rethrown, and a
		// non-zero returned status also ends the loop.
		int noMoreLicenseError = 139;
		int statusSubs = -939519985;
		NativeStringBuffer licenseHash = new NativeStringBuffer();
		licenseHash.buffer.set("");
		int licenseIndex = 0;
		final VLSLicenseInfo licInfo = new VLSLicenseInfo();
		licInfo.structSz.set(licInfo.size());
		
		long expSubs = 0;
		do {
			try {
				statusSubs = SfntApi.getLSAPIHelper().VLSgetLicenseInfoExt(feature, version, null, 0, licenseHash, licenseHash.size, licenseIndex++, licInfo);

				//Keep the longest expiration date seen so far
				if (statusSubs == 0)
					if (licInfo.death_day.get() > expSubs)
						expSubs = licInfo.death_day.get();
			} catch (LicenseEnforcementException e) {
				if (e.getErrorCode() != noMoreLicenseError) {
					throw new LicenseEnforcementException(e.getErrorCode(), e.getErrorMessage());
				} else	// no more licenses, exit loop
					statusSubs = -939519985;
			}
		} while (statusSubs == 0);
		
		return expSubs;
	}
	
	/**
	 * This method decodes the license from the license file and stores its expiration date for the activation process
	 */
	public void decodeExpDate() {
		CodeT codeT = new CodeT(true);
		Handle32 handleF = new Handle32();

		LOG.finest("Decoding license to get Expiration Date for activation process");
		int status = 0;
		if(!SfntInitialized){
			try {
				// load Vendor specific configuration
				Properties props = loadVendorProperties();

				LOG.severe("Properties : " + props);
				SfntApi.getLSDCODEAPIHelper().init(props);
				try {
					status = SfntApi.getLSDCODEAPIHelper().VLScgInitialize(handleF);
				} catch (LicenseDecodeException e) {
					LOG.info("Cannot initialize license generation library with message:" + e.getErrorMessage());
					LOG.info("Cannot initialize license generation library with error-code:" + e.getErrorCode());
					System.exit(1);
				}
			} catch (Exception e) {
				LOG.severe("Error decoding license: " + e.getMessage());
			}

			SfntInitialized = true;
		}
		try {
			try {
				NativeStringBuffer decode_string = new NativeStringBuffer();
				Int32Buffer len = new Int32Buffer();
				len.set(decode_string.size());
				String result =getLicenseValue(new File(SDAUtil.getLicenseFile()));
				status = SfntApi.getLSDCODEAPIHelper().VLScgDecodeLicenseExt(handleF, result, decode_string, len, codeT);
				if (status == 0) {
					Calendar expDate = Calendar.getInstance();
					// Calendar.set takes a zero-based month (0 is January) and keeps the hour,
					// minute and second of the current time from getInstance. Decode failures are
					// only logged and leave the activation date untouched.
					expDate.set((int)codeT.death_year.get(), (int)codeT.death_month.get(), (int)codeT.death_day.get());
					ActivationGuiUtils.setExpDateForActivation(expDate.getTime());
				}
			} catch (LicenseDecodeException e) {
				LOG.info("Could not decode license, with message:" + e.getErrorMessage());
				LOG.info("Could not decode license, with error-code:" + e.getErrorCode());
			}
		} catch (Exception e) {
			LOG.severe("Error decoding license: " + e.getMessage());
		}
	}
}
