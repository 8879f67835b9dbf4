/*
 * Starts the harnesses in separate JVMs and checks their exit status and combined output. java
 * builds the command from the running JVM's java binary, a fresh shared data folder passed as
 * app.slas.licDir, the given class path and the arguments, sends stdout and stderr to one
 * temporary file and waits for the child. The class paths are relative, so the tests must start in
 * the directory holding security.jar, classes, lib and test-classes.
 */
package com.ti.eps.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The harnesses started as the README says, from the signed jar in target/.
 */
public class SDATestClientIT {

    /** Exit status and output of a run. */
    static final class Run {
        int status;
        String out;
    }

    static Run java(String classpath, String... args) throws Exception {
        File dir = TestData.newSharedFolder();
        // Output goes to a file rather than a pipe, so a child that prints a lot cannot block on a
        // full pipe buffer while waitFor runs.
        File log = File.createTempFile("run", ".txt");
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dapp.slas.licDir=" + dir, "-cp", classpath));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
        // The run fails if the child has not exited within 120 seconds.
        assertTrue("still running", p.waitFor(120, TimeUnit.SECONDS));
        Run run = new Run();
        run.status = p.exitValue();
        run.out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        return run;
    }

    @Test
    public void signedClientVerifiesAndReportsTheRefusal() throws Exception {
        Run run = java("security.jar:lib/*", "com.ti.eps.host.SDATestClient");
        assertEquals(run.out, 0, run.status);
        assertTrue(run.out, run.out.contains("Feature: "));
        assertTrue(run.out, run.out.contains("SEVERE: The license could not be migrated."));
        assertTrue(run.out, run.out.contains("SDATestClient done."));
    }

    @Test
    public void unsignedClientExits() throws Exception {
        // The same harness from the unsigned classes directory must stop at verification, with
        // status 255.
        Run run = java("classes:lib/*", "com.ti.eps.host.SDATestClient");
        assertEquals(255, run.status);
        assertTrue(run.out, run.out.contains("Error verifying SDA classes. Exiting."));
    }

    @Test
    public void testFlowShowsTheRefusalThenTheActivationWizard() throws Exception {
        // DialogAnswerer is the main class and starts TestFlow after itself, answering every
        // dialog with option 0; without the vendor property, as in the last test, the flow only
        // prints.
        Run run = java("security.jar:lib/*:test-classes", "-Dlicense.vendor=SAFENET",
                "com.ti.eps.it.DialogAnswerer", "com.ti.eps.sda.flow.controller.TestFlow");
        assertEquals(run.out, 251, run.status);
        int error = run.out.indexOf("DIALOG: TestApp -  - app.error | No valid license was found on this computer.");
        // The wizard is taken to be the next dialog printed after the error one, and "activation"
        // must appear somewhere after that.
        int wizard = run.out.indexOf("DIALOG:", error + 1);
        assertTrue(run.out, error >= 0 && wizard > error);
        assertTrue(run.out, run.out.indexOf("activation", wizard) > wizard);
    }

    @Test
    public void testFlowWithoutVendorOnlyReports() throws Exception {
        Run run = java("security.jar:lib/*", "com.ti.eps.sda.flow.controller.TestFlow");
        assertEquals(run.out, 0, run.status);
        assertTrue(run.out, run.out.contains(">>>>>>>>>>>>>>is China product = true"));
        assertTrue(run.out, run.out.contains(">>>>>>>>>>>>>>Feature = null"));
    }
}
