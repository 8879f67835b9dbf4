/*
 * A console harness that drives a license-management library through its main calls and prints
 * what it finds. main first checks the library's classes with SDAVerifier and exits with status -1
 * if that throws SecurityException; only then does it build a client and run test(). test() works
 * on an instance manager from SDALoader and keeps it in the lm field. test2() and test3() go
 * through the static SDALMAccess facade and register this object as the validation listener, while
 * test4() reads device details on a background thread. Each license test follows the same order:
 * load the manager, load a license, query it, hold it for SLEEP, release it, then shut down in a
 * finally block.
 */
package com.ti.eps.host;

import com.ti.eps.activation.navnet.DeviceUtil;
import com.ti.eps.sda.SDAClientIdentifier;
import com.ti.eps.sda.SDALMAccess;
import com.ti.eps.sda.SDALicenseMgr;
import com.ti.eps.sda.SDALoader;
import com.ti.eps.sda.SDAUtil;
import com.ti.eps.sda.SDAValidationEvent;
import com.ti.eps.sda.SDAValidationListener;
import com.ti.eps.sda.exception.SDAException;
import com.ti.eps.sda.exception.SDAExceptionHandler;
import com.ti.eps.sda.prefs.SDAPrefRules;

import java.util.logging.Logger;

public class SDATestClient implements SDAValidationListener {
    private static final Logger LOG = Logger.getLogger(SDATestClient.class.getName());
    /**
     * The hold time, in milliseconds: 2 * 60 * 1000 = 120000 ms, which is two minutes. test4
     * divides it by 6 to get a 20000 ms (20 s) delay.
     */
    private static final int SLEEP = 2 * 60 * 1000;

    /**
     * Static, so every instance shares it. test2 and test3 pass it as the last argument to
     * SDALMAccess.loadLicenseMgr.
     */
    private static SDAClientIdentifier client = new SDAClientIdentifier("TECAS", "TI-Nspire CAS Teacher Edition", 
                                                                        "1.7.2733", 36, null, null);
    /**
     * Only test() assigns this field. validationPerformed and test's finally block read it, and
     * both check for null first. It stays null when the manager comes from SDALMAccess.
     */
    private SDALicenseMgr lm = null;

    public static void main(String[] args) {
        try {
            // Verification runs before the client object is built or any license call is made.
            // Only a SecurityException is caught here; any other exception from the verifier ends
            // main with a stack trace.
            SDAVerifier.verifyClasses();
        } catch (SecurityException se) {
            System.err.println("Error verifying SDA classes. Exiting.");
            System.exit(-1);
        }

        SDATestClient app = new SDATestClient();
        System.out.println("\n\n\n+++++++++++ Test #1 ++++++++++++++++++++++");
        // test() catches SDAException itself, so control reaches the exit below whether or not a
        // license was found. The exit status is 0 in both cases.
        app.test();
        // Ending the JVM explicitly also stops any non-daemon threads the library may still have
        // running.
        System.exit(0);
    }

    public void test() {
        System.out.println("\n=== SDATestClient.test");

        try {
            // Every argument is null, including the listener, so this path does not hand
            // validationPerformed to the manager.
            lm = SDALoader.loadLicenseMgr(null, null, null, null);
            // If loadLicenseMgr throws, lm is never assigned, and the finally block below then
            // skips shutdown.
            System.out.println("Feature: " + lm.getFeature());

            // The license has to be loaded before the has* queries below can report anything about
            // it.
            lm.loadLicense();

            // The checks run in a fixed order (trial, single, volume, concurrent) and only the
            // first true one prints. If none is true, nothing is printed and the license is still
            // held and released as usual.
            if (lm.hasTrialLicense()) {
                System.out.println("Found trial license");
            } else if (lm.hasSingleLicense()) {
                System.out.println("Found single seat license");
            } else if (lm.hasVolumeLicense()) {
                System.out.println("Found volume license");
            } else if (lm.hasConcurrentLicense()) {
                System.out.println("Found concurrent license");
            }

            // The license is held for two minutes so that validation events can arrive in the
            // meantime. An interrupt is ignored and simply cuts the wait short, moving straight on
            // to release.
            try {
                Thread.sleep(SLEEP);
            } catch (InterruptedException ie) {
            }

            // The license is released here, inside the try, so it happens before shutdown runs in
            // the finally block.
            lm.releaseLicense();
        } catch (SDAException se) {
            // Any SDAException from loading, querying or releasing ends up here. The raw stack
            // trace is printed, and the handler's readable message is logged at SEVERE.
            se.printStackTrace();

            String msg = SDAExceptionHandler.getMessage(se);
            LOG.severe(msg);
        } finally {
            // This runs on success and failure alike. An exception from shutdown is swallowed so
            // that the "done" line below is always printed.
            try {
                if (lm != null) {
                    lm.shutdown();
                }
            } catch (SDAException spe) {
            }
        }

        System.out.println("SDATestClient done.");
    }

    public void test2() {
        System.out.println("\n=== SDATestClient.test");

        try {
            // Passing this as the listener lets the library call validationPerformed. Since lm
            // stays null on this path, an invalid event there only leads to the exit.
            SDALMAccess.loadLicenseMgr("TI-NspireCASTE", "1.0", this, client);
            
            System.out.println("\n\n\n====== Test getPurchaseUrl");
            String distLink = SDAUtil.getPurchaseUrl();
            System.out.println("Distributor link: " + distLink);

            System.out.println("\n\n\n====== Test hasWriteAccess");
            // Both arguments are null here. The result is printed but does not change what the
            // method does next.
            boolean access = SDAUtil.hasWriteAccess(null, null);
            System.out.println("hasWriteAccess: " + access);

            // Each probe has its own try block. A failed trial load prints the failure text and
            // carries on to the local-license probe instead of aborting the whole method.
            try {
                System.out.println("\n\n\n====== Test loadTrialLicense");
                SDALMAccess.loadTrialLicense();
                if (SDALMAccess.hasTrialLicense()) {
                    System.out.println("\n------------------------------");
                    System.out.println("Found trial license");
                    System.out.println("Feature name:    " + SDALMAccess.getFeature());
                    System.out.println("Trial period:    " + SDALMAccess.getTrialPeriod());
                    System.out.println("Trial remaining: " + SDALMAccess.getTrialRemainingDays());
                    // Expiration details are printed only for subscription licenses. Any other
                    // license type skips them.
                    if (SDALMAccess.hasSubscriptionLicense()) {
                        System.out.println("Expiration date: " + SDALMAccess.getLicenseExpirationDate());
                        System.out.println("Expiration days: " + SDALMAccess.getLicenseExpirationDays());
                    }
                    System.out.println("------------------------------\n");
                } else {
                    System.out.println("\n------------------------------");
                    System.out.println("Failed to find trial license");
                    System.out.println("------------------------------\n");
                }

                // The probed license is released before the next load, so each probe starts with
                // nothing held.
                SDALMAccess.releaseLicense();
            } catch (SDAException se) {
                System.out.println("\n------------------------------");
                System.out.println("Failed to find trial license");
                System.out.println("------------------------------\n");
            }

            try {
                System.out.println("\n\n\n====== Test loadLocalLicense");
                SDALMAccess.loadLocalLicense();
                // The order here is single, volume, companion, and the first match wins. A local
                // license of any other kind falls through to the failure message, just as a thrown
                // SDAException does.
                if (SDALMAccess.hasSingleLicense()) {
                    System.out.println("\n------------------------------");
                    System.out.println("Found single seat license");
                    System.out.println("Feature name:    " + SDALMAccess.getFeature());
                    System.out.println("Version number:  " + SDALMAccess.getVersion());
                    if (SDALMAccess.hasSubscriptionLicense()) {
                        System.out.println("Expiration date: " + SDALMAccess.getLicenseExpirationDate());
                        System.out.println("Expiration days: " + SDALMAccess.getLicenseExpirationDays());
                    }
                    System.out.println("------------------------------\n");
                } else if (SDALMAccess.hasVolumeLicense()) {
                    System.out.println("\n------------------------------");
                    System.out.println("Found volume license");
                    System.out.println("Feature name:    " + SDALMAccess.getFeature());
                    System.out.println("Version number:  " + SDALMAccess.getVersion());
                    if (SDALMAccess.hasSubscriptionLicense()) {
                        System.out.println("Expiration date: " + SDALMAccess.getLicenseExpirationDate());
                        System.out.println("Expiration days: " + SDALMAccess.getLicenseExpirationDays());
                    }
                    System.out.println("------------------------------\n");
                } else if (SDALMAccess.hasCompanionLicense()) {
                    System.out.println("\n------------------------------");
                    System.out.println("Found companion license");
                    System.out.println("Feature name:    " + SDALMAccess.getFeature());
                    System.out.println("Version number:  " + SDALMAccess.getVersion());
                    if (SDALMAccess.hasSubscriptionLicense()) {
                        System.out.println("Expiration date: " + SDALMAccess.getLicenseExpirationDate());
                        System.out.println("Expiration days: " + SDALMAccess.getLicenseExpirationDays());
                    }
                    System.out.println("------------------------------\n");
                } else {
                    System.out.println("\n------------------------------");
                    System.out.println("Failed to find local license");
                    System.out.println("------------------------------\n");
                }

                SDALMAccess.releaseLicense();
            } catch (SDAException se) {
                System.out.println("\n------------------------------");
                System.out.println("Failed to find local license");
                System.out.println("------------------------------\n");
            }

            System.out.println("\n\n\n====== Test loadLicense");
            // This load sits outside any inner try. If it fails, control jumps to the outer catch,
            // skipping the preference test and the report below, and then to shutdown.
            SDALMAccess.loadLicense();

            System.out.println("\n\n\n====== Test reminder settings");

            // Testing expirations reminders

            boolean warn = SDAPrefRules.isAllowSubscriptionWarning();
            boolean warned = SDAPrefRules.isSubscriptionWarnedAlready();
            int days = SDAPrefRules.getSubscriptionWarningDays();

            System.out.println("\nOriginal reminder settings:");
            System.out.println("Reminder warning: " + warn);
            System.out.println("Already warned:   " + warned);
            System.out.println("Warning period:   " + days);

            // Each setting is inverted and the warning period is raised by 10, then all three are
            // read back to show what was stored. For example, true/false/30 becomes false/true/40.
            // Nothing here restores the originals, so a second run flips the flags back but raises
            // the period to 50.
            SDAPrefRules.setAllowSubscriptionWarning(!warn);
            SDAPrefRules.setSubscriptionWarnedAlready(!warned);
            SDAPrefRules.setSubscriptionWarningDays(days + 10);

            warn = SDAPrefRules.isAllowSubscriptionWarning();
            warned = SDAPrefRules.isSubscriptionWarnedAlready();
            days = SDAPrefRules.getSubscriptionWarningDays();

            System.out.println("\nModified reminder settings:");
            System.out.println("Reminder warning: " + warn);
            System.out.println("Already warned:   " + warned);
            System.out.println("Warning period:   " + days);

            // The report covers the license loaded by loadLicense() above, checked in the order
            // trial, single, volume, concurrent, where the first match prints. Companion licenses
            // are not tested in this chain.
            if (SDALMAccess.hasTrialLicense()) {
                System.out.println("\n------------------------------");
                System.out.println("Found trial license");
                System.out.println("Feature name:    " + SDALMAccess.getFeature());
                System.out.println("Trial period:    " + SDALMAccess.getTrialPeriod());
                System.out.println("Trial remaining: " + SDALMAccess.getTrialRemainingDays());
                if (SDALMAccess.hasSubscriptionLicense()) {
                    System.out.println("Expiration date: " + SDALMAccess.getLicenseExpirationDate());
                    System.out.println("Expiration days: " + SDALMAccess.getLicenseExpirationDays());
                }
                System.out.println("------------------------------\n");
            } else if (SDALMAccess.hasSingleLicense()) {
                System.out.println("\n------------------------------");
                System.out.println("Found single seat license");
                System.out.println("Feature name:    " + SDALMAccess.getFeature());
                System.out.println("Version number:  " + SDALMAccess.getVersion());
                if (SDALMAccess.hasSubscriptionLicense()) {
                    System.out.println("Expiration date: " + SDALMAccess.getLicenseExpirationDate());
                    System.out.println("Expiration days: " + SDALMAccess.getLicenseExpirationDays());
                }
                System.out.println("------------------------------\n");
            } else if (SDALMAccess.hasVolumeLicense()) {
                System.out.println("\n------------------------------");
                System.out.println("Found volume license");
                System.out.println("Feature name:    " + SDALMAccess.getFeature());
                System.out.println("Version number:  " + SDALMAccess.getVersion());
                if (SDALMAccess.hasSubscriptionLicense()) {
                    System.out.println("Expiration date: " + SDALMAccess.getLicenseExpirationDate());
                    System.out.println("Expiration days: " + SDALMAccess.getLicenseExpirationDays());
                }
                System.out.println("------------------------------\n");
            } else if (SDALMAccess.hasConcurrentLicense()) {
                System.out.println("\n------------------------------");
                System.out.println("Found concurrent license");
                System.out.println("Feature name:    " + SDALMAccess.getFeature());
                System.out.println("Version number:  " + SDALMAccess.getVersion());
                if (SDALMAccess.hasSubscriptionLicense()) {
                    System.out.println("Expiration date: " + SDALMAccess.getLicenseExpirationDate());
                    System.out.println("Expiration days: " + SDALMAccess.getLicenseExpirationDays());
                }
                System.out.println("------------------------------\n");
            }

            try {
                // The license is held for two minutes so the registered listener can receive
                // validation events. An interrupt only shortens the wait.
                Thread.sleep(SLEEP);
            } catch (InterruptedException ie) {
            }

            SDALMAccess.releaseLicense();
        } catch (SDAException se) {
            se.printStackTrace();

            String msg = SDAExceptionHandler.getMessage(se);
            LOG.severe(msg);
        } finally {
            try {
                // Shutdown runs even if loadLicenseMgr itself failed. Its own SDAException is
                // ignored so that the closing line still prints.
                SDALMAccess.shutdown();
            } catch (SDAException spe) {
            }
        }

        System.out.println("SDATestClient done.");

    }

    public void test3() {
        System.out.println("\n=== SDATestClient.test");

        try {
            // This follows the same sequence as test2 but drops the utility calls, the separate
            // trial and local probes, and the preference changes.
            SDALMAccess.loadLicenseMgr("TI-NspireCASTE", "1.0", this, client);

            System.out.println("\n\n\n====== Test loadLicense");
            SDALMAccess.loadLicense();
            // The order is trial, single, volume, concurrent, and only the first match is printed.
            if (SDALMAccess.hasTrialLicense()) {
                System.out.println("\n------------------------------");
                System.out.println("Found trial license");
                System.out.println("Feature name:    " + SDALMAccess.getFeature());
                System.out.println("Trial period:    " + SDALMAccess.getTrialPeriod());
                System.out.println("Trial remaining: " + SDALMAccess.getTrialRemainingDays());
                if (SDALMAccess.hasSubscriptionLicense()) {
                    System.out.println("Expiration date: " + SDALMAccess.getLicenseExpirationDate());
                    System.out.println("Expiration days: " + SDALMAccess.getLicenseExpirationDays());
                }
                System.out.println("------------------------------\n");
            } else if (SDALMAccess.hasSingleLicense()) {
                System.out.println("\n------------------------------");
                System.out.println("Found single seat license");
                System.out.println("Feature name:    " + SDALMAccess.getFeature());
                System.out.println("Version number:  " + SDALMAccess.getVersion());
                if (SDALMAccess.hasSubscriptionLicense()) {
                    System.out.println("Expiration date: " + SDALMAccess.getLicenseExpirationDate());
                    System.out.println("Expiration days: " + SDALMAccess.getLicenseExpirationDays());
                }
                System.out.println("------------------------------\n");
            } else if (SDALMAccess.hasVolumeLicense()) {
                System.out.println("\n------------------------------");
                System.out.println("Found volume license");
                System.out.println("Feature name:    " + SDALMAccess.getFeature());
                System.out.println("Version number:  " + SDALMAccess.getVersion());
                if (SDALMAccess.hasSubscriptionLicense()) {
                    System.out.println("Expiration date: " + SDALMAccess.getLicenseExpirationDate());
                    System.out.println("Expiration days: " + SDALMAccess.getLicenseExpirationDays());
                }
                System.out.println("------------------------------\n");
            } else if (SDALMAccess.hasConcurrentLicense()) {
                System.out.println("\n------------------------------");
                System.out.println("Found concurrent license");
                System.out.println("Feature name:    " + SDALMAccess.getFeature());
                System.out.println("Version number:  " + SDALMAccess.getVersion());
                if (SDALMAccess.hasSubscriptionLicense()) {
                    System.out.println("Expiration date: " + SDALMAccess.getLicenseExpirationDate());
                    System.out.println("Expiration days: " + SDALMAccess.getLicenseExpirationDays());
                }
                System.out.println("------------------------------\n");
            }

            try {
                // The license is held for two minutes before release. Shutdown in the finally
                // block follows whether the sleep finished or was interrupted.
                Thread.sleep(SLEEP);
            } catch (InterruptedException ie) {
            }

            SDALMAccess.releaseLicense();
        } catch (SDAException se) {
            se.printStackTrace();

            String msg = SDAExceptionHandler.getMessage(se);
            LOG.severe(msg);
        } finally {
            try {
                SDALMAccess.shutdown();
            } catch (SDAException spe) {
            }
        }

        System.out.println("SDATestClient done.");

    }

    public void test4() {
        try {
            System.out.println("=== Initialize NavNet");
            // init must come first. Both the reads on the worker thread and the shutdown below
            // rely on it having run.
            DeviceUtil.init();

            // The worker runs in parallel with the main thread's two-minute wait. Its exceptions
            // are printed inside run() and never reach the catch in this method.
            new Thread() {
                @Override
                public void run() {
                    try {
                        System.out.println("=== Start thread to read device");

                        try {
                            // SLEEP / 6 = 120000 / 6 = 20000 ms, which puts the device reads 20 s
                            // into the 120 s window. Shutdown at the end of that window therefore
                            // follows them unless the reads block for more than 100 s.
                            Thread.sleep(SLEEP / 6);
                        } catch (InterruptedException ie) {
                        }

                        String id = DeviceUtil.getDeviceId();
                        String ver = DeviceUtil.getDeviceVersion();
                        System.out.println("\n\n\n========== Device ID: " + id + "======\n\n\n");
                        System.out.println("\n\n\n========== Device Version: " + ver + "======\n\n\n");

                        // The ID is saved only after both reads succeed. An exception from either
                        // read skips the save.
                        DeviceUtil.saveDeviceId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

            System.out.println("=== Wait...");
            try {
                // The main thread waits the full 120 s and never joins the worker. Shutdown timing
                // depends only on this sleep.
                Thread.sleep(SLEEP);
            } catch (InterruptedException ie) {
            }

            System.out.println("=== Shutdown NavNet");
            // Shutdown is called whether or not the worker has finished. Any exception it throws
            // is printed by the outer catch.
            DeviceUtil.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
    * Method called upon notification of a validation event
    */
    public void validationPerformed(SDAValidationEvent event) {
        // An invalid event ends the process. Its order is: release, then shutdown, then exit with
        // status -1.
        if (!event.isValid()) {
            LOG.info("!!! Received invalidation event");
            
            try {
                // lm is non-null only after test() has loaded a manager. For listeners registered
                // through SDALMAccess this block is skipped and only the exit happens.
                if (lm != null) {
                    lm.releaseLicense();
                }
            } catch (SDAException sdae) {
            } finally {
                // The finally block makes sure shutdown is attempted even if release throws. Both
                // exceptions are swallowed because the process exits right after.
                try {
                    if (lm != null) {
                        lm.shutdown();
                    }
                } catch (SDAException spe) {
                }
            }

            System.out.println("SDATestClient closed.");
            // Exiting here, from the callback's thread, also ends any test that is still sleeping
            // while it holds a license.
            System.exit(-1);
        } else {
            // A valid event is only logged. The license stays held and the running test continues
            // unchanged.
            LOG.info("Received validation event");
        }
    }
}
