/*
 * Drives license checking for the application through SDALMAccess. Construction stores the library
 * path and calls initActivation, which acts only when the license.vendor property matches the
 * vendor string tested in isSafenet. It then loads the license manager, checks for a usable
 * license, and opens the activation wizard when none is found. isLicenced classifies the loaded
 * license and handles the manager's error codes, while launchClientActivator runs the wizard and,
 * on success, releases the license and re-acquires it through isLicenced. Many failure paths end
 * the process with System.exit, each with its own status code, and the license manager calls
 * validationPerformed after each validation.
 */
package com.ti.eps.sda.flow.controller;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.client.ClientActivationUI;
import com.ti.eps.activation.utils.ActivationGuiUtils;
import com.ti.eps.activation.wizard.ActivationWizardFactory;
import com.ti.eps.activation.wizard.CustomWizard;
import com.ti.eps.sda.SDAClientIdentifier;
import com.ti.eps.sda.SDALMAccess;
import com.ti.eps.sda.SDAManager;
import com.ti.eps.sda.SDAMessages;
import com.ti.eps.sda.SDAUtil;
import com.ti.eps.sda.SDAValidationEvent;
import com.ti.eps.sda.SDAValidationListener;
import com.ti.eps.sda.exception.SDAException;
import com.ti.eps.sda.exception.SDAExceptionHandler;
import com.ti.eps.sda.flow.messages.SDAResults;
import com.ti.eps.sda.gui.SDAReminderDialog;

import java.awt.Image;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

public class LicenseTest implements SDAValidationListener {

    private Logger LOG = Logger.getLogger(LicenseTest.class.getName());

    private static final String FEATURE_VERSION = "1.0";

    private static final String FEATURE_NAME = "TI-NspireSE";
    /**
     * Static, so every instance shares it; the constructor overwrites it, and
     * loadSDALicenseManager reads it only on non-Mac systems, where it is passed to the license
     * manager loader.
     */
    private static String sdaLibPath = "";


    /**
     * Builds a new client identifier on every call, with both icons null; the application name is
     * the part of the executable name before the first dot, and the product id is fixed at 33,
     * which isLicenced later compares against.
     */
    private SDAClientIdentifier getClientInfo(){
        String appId = "nonCAS";
        String exeName = "TI-Nspire.exe";
        // The dot is escaped because split takes a regular expression; an unescaped dot would
        // match every character, leave an empty array and make appName[0] throw.
        String[] appName = exeName.split("\\.");
        String appVer = FEATURE_VERSION;
        int prodId = 33;
        Icon appImg = null;
        Image appIcon = null;

        SDAClientIdentifier clientInfo = new SDAClientIdentifier(appId,
                appName[0], appVer, prodId, appImg, appIcon);
        return clientInfo;
    }


    /**
     * Stores the SDA library path and starts the activation.
     */
    protected LicenseTest(String sdaLibPath) {
        // The path is assigned before initActivation runs because the license manager load inside
        // it reads this static field.
        LicenseTest.sdaLibPath = sdaLibPath;
        initActivation();
    }

    /**
     * Returns true whenever the last feature name reported by the manager differs from
     * FEATURE_NAME ignoring case, which includes a null name, since equalsIgnoreCase returns false
     * for null.
     */
    public boolean isChinaProduct() {
        String featureName = SDALMAccess.getLastFeatureName();
        return !(FEATURE_NAME.equalsIgnoreCase(featureName));
    }

    /*
     * Callback from SDA after a license validation.
     */
    public void
    validationPerformed(SDAValidationEvent validEvent) {

        // An invalid validation only schedules the dialog and exit on the Swing event thread, so
        // this callback returns at once; the exit with status 1 still runs if building or showing
        // the dialog throws, because that exception is only logged.
        if (validEvent.isValid() == false) {
            LOG.severe("License expired...shutting down!");
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    try {
                        String msg = SDAMessages.getMessage("c03");
                        CustomWizard.displayStandardErrorWithContactTI(null, msg, "TestApp - app.error", null);
                    } catch (Exception e) {
                        LOG.log(Level.SEVERE, "", e);
                    }
                    LOG.log(Level.SEVERE, "Exiting app");
                    System.exit(1);
                }
            });

        } else {
            LOG.info("Rx:License is valid event...");
        }

    }

    /*
     * Determines validity of license used by application.
     */
    protected boolean isLicenced() {
        // Starts false, so an early return from the exception handling reports unlicensed unless
        // the exception came after the flag was already set.
        boolean isLicensed = false;
        String featureName = "";
        try {
            featureName = FEATURE_NAME;

            LOG.info("Acquiring license for: "
                    + featureName + " ver:" + FEATURE_VERSION);
            // Must run before any of the has...License queries below, and the manager must already
            // be loaded, which initActivation arranges by calling loadSDALicenseManager first.
            SDALMAccess.loadLicense();

            // a trial license is not counted as licensed
            if (SDALMAccess.hasTrialLicense()) {
                isLicensed = false;
                LOG.info("Found trial license...");
            } else {
                // check for borrowed
                if (SDALMAccess.hasBorrowedLicense()) {
                    LOG.info("Found Borrowed license...");
                    LOG.info("Doing Returning Routine...");
                    SDAResults result;
                    // With no expiration days left, the borrowed license is returned without a
                    // window; otherwise the GUI-backed return is used. A successful return re-runs
                    // the whole initActivation sequence, which calls this method again, and the
                    // borrowed case counts as licensed whatever the return result.
                    if (SDALMAccess.getLicenseExpirationDays() <= 0)
                        result = SDAManager.executeReturnCommand();
                    else
                        result = SDAManager.executeReturnCommandShowingGUI();

                    if (result == SDAResults.SUCCESS) {
                        // returned, so run the activation again
                        initActivation();
                    }
                    isLicensed = true;

                }

                // check for companion
                if (SDALMAccess.hasCompanionLicense()) {
                    LOG.info("Found companion license...");
                    isLicensed = true;

                    // check for regular getSingleSeatLicense
                } else if (SDALMAccess.hasSingleLicense()) {
                    LOG.info("Found single seat license...");
                    isLicensed = true;
                    // check for node locked volume licenses
                } else if (SDALMAccess.hasVolumeLicense()) {
                    LOG.info("Found node locked volume/single seat license...");
                    isLicensed = true;
                    // check for floating licenses
                } else if (SDALMAccess.hasConcurrentLicense()) {
                    LOG.info("Found concurrent license...");
                    isLicensed = true;
                }
                // The subscription reminder is considered only for a licensed result, and after
                // the dialog is shown the manager is told the reminder was issued.
                if (isLicensed == true) {
                    // check for leased/subscription licenses
                    if (SDALMAccess.hasSubscriptionLicense()) {
                        LOG.info("Found subscription license...");
                        // remind the user if expiration is pending
                        if (SDALMAccess.isExpirationPending()) {
                            // pending, so show, and then set reminder issued
                            SDAReminderDialog.showDialog();
                            SDALMAccess.setExpirationReminderIssued();
                        }
                    }
                }
            }

        } catch (SDAException se) {
            // A detected date or time change always shows the dialog and exits with status 1, so
            // the checks after this one never see that code.
            if ("c24".equalsIgnoreCase(se.getMsgCode())) {
                LOG.severe("Unexpected Date/Time change detected...");
                // Prompt user for Contact TI
                String msg = SDAMessages.getMessage(se.getMsgCode());
                CustomWizard.displayStandardErrorWithContactTI(null, msg, "Test-App - app.error", null);
                System.exit(1);
            }
            // These two codes return the current flag without a dialog, letting startup continue;
            // initActivation then opens the activation wizard when the flag is false.
            if ("c02".equalsIgnoreCase(se.getMsgCode()) || "c18".equalsIgnoreCase(se.getMsgCode())) {
                LOG.severe("Found expired license:" + se.getMsgCode());
                // do nothing, attempt startup
                return isLicensed;
            } else if ("c22".equalsIgnoreCase(se.getMsgCode()) || "c23".equalsIgnoreCase(se.getMsgCode())) {
                // Codes c22 and c23 show the dialog but do not exit; control falls through to the
                // final return with the flag as it stood when the exception was thrown.
                LOG.severe("License Migration failed:" + se.getMsgCode());
                String msg = SDAMessages.getMessage(se.getMsgCode());
                CustomWizard.displayStandardErrorWithContactTI(null, msg, "TestApp- - app.error", null);

            } else {
                String msg = null;
                // Not file not Found errors
                if (!(se.getCause() instanceof FileNotFoundException)) {
                    try {
                        msg = SDAExceptionHandler.getMessage(se);
                        LOG.log(Level.SEVERE, msg);

                        boolean isClassroomEdition = false;
                        // With the fixed product id 33 from getClientInfo neither condition holds,
                        // so here the dialog is suppressed only in silent mode.
                        if ( (getClientInfo().getProductId() >= 48) ||(getClientInfo().getProductId() == 37 )) {
                            isClassroomEdition = true;
                        }

                        if ((isSilentActivation() == false) && (isClassroomEdition == false)) {
                                CustomWizard.displayStandardErrorWithContactTI(null, msg, "TestApp -  - app.error", null);
                            }
                        return isLicensed;
                    } catch (Exception e) {
                        LOG.log(Level.SEVERE, msg, e);
                        // An absent or empty message is replaced so the log entry and dialog below
                        // still carry text.
                        if (msg == null || ("".equalsIgnoreCase(msg)))
                            msg = "Missing Files";
                    }
                } else
                    msg = "Missing Files";
                // provide information back to the user
                LOG.log(Level.SEVERE, msg, se);
                // if not in silent mode, display
                if (isSilentActivation() == false) {
                    CustomWizard.displayStandardErrorWithContactTI(null, msg, "TestApp -  - app.error",null);
                }
                // cleaning up on dying.
                shutdownSDALicenseManager();
                // The manager is shut down just before this exit so that a held license is
                // released first.
                System.exit( -1);
            }
        }

        return isLicensed;
    }

    /**
     * Loads the SDF License manager.
     */
    protected boolean loadSDALicenseManager() {
        // Returns true on success; every load failure shows an error unless silent, shuts the
        // manager down and exits with status -1, so false is never actually returned.
        boolean isLoaded = false;
        String featureName = "";
        featureName = FEATURE_NAME;
        LOG.info("Loading license manager for: "
                + featureName + " ver:" + FEATURE_VERSION);

        try {

            // Load the SDF library on mac
            if (ActivationGuiUtils.isMac()) {
                // This instance is passed as the validation listener, which is how
                // validationPerformed receives later validation results; only non-Mac systems pass
                // sdaLibPath.
                SDALMAccess.loadLicenseMgr(featureName, FEATURE_VERSION, this, getClientInfo(), true);
            } else {// elsewhere, load from sdaLibPath
                SDALMAccess.loadLicenseMgr(featureName, FEATURE_VERSION, this, getClientInfo(), sdaLibPath, true);
            }

            isLoaded = true;
        } catch (SDAException se) {
            String msg = null;
            // missing library files
            if (se.getCause() instanceof FileNotFoundException) {
                msg = "MissingFiles";
            } else {

                try {
                    msg = SDAExceptionHandler.getMessage(se);
                } catch (Exception e) {
                    LOG.log(Level.SEVERE, msg, e);
                    if (msg == null || ("".equalsIgnoreCase(msg)))
                        msg = "MissingFiles";
                }
            }
            LOG.log(Level.SEVERE, msg, se);
            if (isSilentActivation() == false) {
                CustomWizard.displayStandardErrorWithContactTI(null, msg, "TestApp -  - app.error", null);
            }
            shutdownSDALicenseManager();
            System.exit( -1);
        }
        return isLoaded;
    }

    /**
     * Shuts down the SDF License manager.
     */
    protected void shutdownSDALicenseManager() {
        // Release is attempted only while the license is valid, and any throwable from it is
        // logged; the finally block then always attempts the manager shutdown, whose failures are
        // also only logged, so this method never throws.
        try {
            try {
                if (SDALMAccess.isValidLicense())
                {
                    LOG.info("Releasing license...");
                    SDALMAccess.releaseLicense();
                }
            } catch (Throwable t) {
                LOG.log(Level.SEVERE, "LM shutdown", t);
            }
        } finally {
            try {
                SDALMAccess.shutdown();
            } catch (SDAException e) {
                LOG.log(Level.SEVERE, "LM shutdown", e);
            } catch (Throwable t) {
                LOG.log(Level.SEVERE, "LM shutdown", t);
            }
        }
    }

    /**
     * Runs the activation wizard and reacquires the license after a successful activation.
     *
     * @return the activation status returned by the wizard
     */
    public int launchClientActivator() {
        // Starts as ACTIVATION_FAILED so that if creating or running the wizard throws, both the
        // finally block and the caller see a failed activation.
        int result = ClientActivationUI.ACTIVATION_FAILED;
        ActivationUI caw = null;
        try {
            caw = ActivationWizardFactory.createWizard(getClientInfo(),
                    Locale.getDefault(), FEATURE_NAME, "log", false);
            LOG.log(Level.INFO, "Create activation wizard...");
            result = caw.createActivationWizard(null, true);
            LOG.log(Level.INFO, "Activation wizard returned:" + result);
        } catch (Throwable t) {
            LOG.log(Level.SEVERE, "createActivationWizard", t);
        } finally {
            // 110: user chose to continue in trial
            if (result != 110 || SDALMAccess.getTrialRemainingDays() == 0) {
                if (result != ClientActivationUI.ACTIVATION_SUCCESSFUL) {
                    LOG.log(Level.SEVERE,
                            "Exiting Activation unsuccessful, returning to the application...");
                } else {
                    // re-initialize the app based on current activation so it
                    // is using the new license
                    LOG.info("Activation successful, Releasing license...");
                    try {
                        // The license is released before isLicenced re-acquires it so the newly
                        // activated license is picked up; a failed release exits with status -5,
                        // and a failed re-acquisition exits with status -4.
                        SDALMAccess.releaseLicense();
                    } catch (SDAException ex) {
                        LOG.log(Level.SEVERE, "releaseLicense error... exiting", ex);
                        System.exit( -5);
                    }

                    if (isLicenced()) {
                        LOG.info("Acquired license after Activation...");
                    } else {
                        LOG.severe(
                                "Could not acquire license after successful activation, exiting");
                        System.exit( -4);
                    }

                }

            } else {
                LOG.info(
                        "User chose to continue in trial license from wizard...");

            }

        }

        return result;
    }

    protected boolean isSilentActivation() {
        // The system property takes priority and the environment variable is read only when the
        // property is absent, so a property set to false overrides an environment value of true;
        // only the text true, ignoring case, enables silent mode, and a missing variable gives
        // null and false.
        String silent = System.getProperty("app.nspire.silentActivation",
                "NOT_DEFINED");
        if (silent.equalsIgnoreCase("NOT_DEFINED"))
            silent = System.getenv("appNspireSilentActivation");

        if ((silent != null) && (silent.equalsIgnoreCase("true"))) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if app uses SafeNet
     *
     * @return true if app uses SafeNet
     */
    public boolean
    isSafenet() {
        // check for license vendor
        String vendor = System.getProperty("license.vendor", "NOT_DEFINED");
        // Compares the license.vendor system property ignoring case; when the property is unset,
        // the sentinel default never matches, so the result is false.
        if ("SAFENET".equalsIgnoreCase(vendor)) {
            return true;
        }
        return false;
    }

    /**
     * Checks if the user has the necessary privilege to write to the SDF onto the
     * local hard-drive
     *
     * @return true if write privileges are writable
     */
    public boolean hasAdminPrivileges() {

        boolean isWritable = false;

        // check for write access of SDF folder
        try {
            // An SDAException from the write check is logged and leaves the result false.
            isWritable = SDAUtil.hasWriteAccess(null);

        } catch (SDAException ex) {
            LOG.log(Level.SEVERE, "check for admin privilege", ex);
        }
        LOG.info("User has write SDF privileges:" +isWritable);
        return isWritable;
    }

    /**
     * Returns true if the user has a paid (non-trial) license
     *
     * @return true if the user has a paid (non-trial) license
     */
    public boolean
    isPaidVersion() {
        // Counts only when the vendor check passes; a trial license makes the result false even if
        // another type is also present, and a borrowed license alone is not among the five types
        // checked.
        boolean isPaid = false;
        //paid versions are not trial versions, they will be other type of licenses
        if (this.isSafenet()) {
            if (SDALMAccess.hasTrialLicense()) {
                isPaid = false;
            } else {
                if (SDALMAccess.hasSingleLicense()||
                        SDALMAccess.hasVolumeLicense()|| SDALMAccess.hasCompanionLicense() ||
                        SDALMAccess.hasSubscriptionLicense()|| SDALMAccess.hasConcurrentLicense()) {
                    isPaid = true;
                }

            }
        }
        return isPaid;
    }

    /**
     * True only when the vendor check passes and the manager reports a subscription license; trial
     * status is not consulted.
     */
    public boolean
    isPaidSubsriptionLicense() {
        boolean isPaid = false;
        if (this.isSafenet()) {
            if (SDALMAccess.hasSubscriptionLicense()) {
                isPaid = true;
            }
        }
        return isPaid;

    }

    /**
     * True only when the vendor check passes and the manager reports a companion license; trial
     * status is not consulted.
     */
    public boolean
    isPaidCompanionLicense() {
        boolean isPaid = false;
        if (this.isSafenet()) {
            if (SDALMAccess.hasCompanionLicense()) {
                isPaid = true;
            }
        }
        return isPaid;

    }

    public String
    getLicenseInfo() {

        // Stays null when no section applies, and the closing html tag is appended only when some
        // section was built, so callers can receive null.
        String expiryInfo = null;

        String expiryMsg = "";
        Calendar cal = null;

        if (!isPaidVersion() && isSafenet()) {
            // trial version only, but only if safenet
            cal = Calendar.getInstance();
            // The trial expiry date is today plus the remaining trial days; for example, 10
            // remaining days gives the date ten days from now, formatted as yyyy-MM-dd.
            cal.add(Calendar.DATE,
                    SDALMAccess.getTrialRemainingDays());
            try {
                java.text.SimpleDateFormat formatter =
                        new java.text.SimpleDateFormat("yyyy-MM-dd");
                // Message keys such as app.trial.expires are placed into the text literally and
                // are not looked up through SDAMessages.
                expiryMsg = "app.trial.expires : "
                        + SDALMAccess.getTrialPeriod();
                expiryMsg += " "
                        + formatter.format(cal.getTime());
                if (expiryInfo == null) {
                    expiryInfo = "<html>";
                }
                expiryInfo += "<center><font color=red>"
                        + expiryMsg + "</font></center>";
            } catch (Exception e) {
                expiryInfo = "<center>Problem retrieving Date</center>";
            }
        }

        // subscription check
        cal = null;

        // for subscription, it is never trial
        if (isPaidSubsriptionLicense()) {

            cal = Calendar.getInstance();
            cal.setTime(SDALMAccess.getLicenseExpirationDate());
            java.text.SimpleDateFormat formatter =
                    new java.text.SimpleDateFormat("yyyy-MM-dd");
            expiryMsg = "";
            // Resetting expiryInfo discards any trial text, so when several sections apply only
            // the last one survives, with companion replacing subscription.
            expiryInfo = null;
            expiryMsg = "about.subscription.expires";
            expiryMsg += " "
                    + formatter.format(cal.getTime());
            if (expiryInfo == null) {
                expiryInfo = "<html>";
            }
            expiryInfo += "<center><font color=red>"
                    + expiryMsg + "</font></center>";
        }

        // for companion, it is never trial
        if (isPaidCompanionLicense()) {

            expiryMsg = "";
            expiryInfo = null;

            expiryMsg = "about.companionId";
            // The device number is appended directly after the key, with no separating space.
            expiryMsg += SDALMAccess.getDeviceNumber();
            if (expiryInfo == null) {
                expiryInfo = "<html>";
            }
            expiryInfo += "<center><font size=3><div style=font-family:arial>"
                    + expiryMsg + "</div></font></center>";
        }

        if (expiryInfo != null) {
            expiryInfo += "</html>";
        }
        return expiryInfo;
    }

    /**
     * Shutdown application as a result of an irrecoverable error.
     *
     * @param why
     */

    public void closeAbruptly(int why) {
        // Logs the given code and then exits with status 1, whatever code was passed.
        LOG.severe(
                "Application closed abruptly " + why);
        System.exit(1);
    }

    /**
     * Hook for verifying the SDF java classes; does nothing here.
     *
     * @throws SecurityException
     */
    protected void verifyClasses() throws SecurityException {
    }

    /**
     * Does nothing unless the vendor check passes. The order matters: classes are verified, the
     * manager is loaded, the license is checked, and the wizard opens only when no license is
     * found. In silent mode the process exits with status 0 after these steps, whatever their
     * outcome. Called from the constructor and again from isLicenced after a borrowed license is
     * returned.
     */
    public void initActivation() {
        if (isSafenet()) {
            try {
                verifyClasses();
                // load manager if safenet
                loadSDALicenseManager();

                LOG.info("Loaded license manager...");
                // check
                if (isLicenced() == false) {
                    launchClientActivatorApplicationStart();
                }

                if (isSilentActivation()) {
                    LOG.info("Exiting app since silent flag is present...");
                    System.exit(0);
                }
            } catch (SecurityException se) {
                LOG.log(Level.SEVERE, "Error verifying SDA classes.", se);
                if (isSilentActivation() == false) {
                    String msg = "app.run.error.missingFiles";
                    CustomWizard.displayStandardErrorWithContactTI(null, msg, "TestApp- - app.error", null);
                }
                System.exit( -1);
            }
        }
    }

    /**
     * Exits with status -5 when the wizard returns 1 or ACTIVATION_FAILED, which includes a wizard
     * that threw; any other result returns to the caller.
     */
    public void launchClientActivatorApplicationStart() {
        int result = launchClientActivator();
        if (result == 1 || result == ClientActivationUI.ACTIVATION_FAILED) {
            LOG.log(Level.SEVERE, "Activation cenceled closing application...");
            System.exit( -5);
        }
    }

}
