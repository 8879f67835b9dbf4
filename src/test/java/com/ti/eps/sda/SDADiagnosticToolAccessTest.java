/*
 * Checks that executeTool starts the program named by diagnostic.location in installer.properties,
 * and that it reports by dialog when none is there. The first test writes a shell script into a
 * folder whose name has a space, stores its path URL-encoded, and lets the script record its
 * arguments in args.txt.
 */
package com.ti.eps.sda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.it.DialogAnswerer;
import com.ti.eps.it.TestData;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;

/**
 * Launch of the diagnostic tool named in the installer properties.
 */
public class SDADiagnosticToolAccessTest {

    private static final SDAClientIdentifier CLIENT =
        new SDAClientIdentifier("nonCAS", "TI-Nspire", "1.0", 33, null, null);

    @Test
    public void installedToolInAFolderWithSpacesGetsTheProductAndLicenseKind() throws Exception {
        File dir = TestData.newSharedFolder();
        File args = new File(dir, "args.txt");
        File tool = new File(dir, "Diagnostic Tool/diagnostic");
        assertTrue(tool.getParentFile().mkdir());
        // The script echoes "$@", so the file holds the arguments separated by spaces and ending
        // in a newline.
        Files.write(tool.toPath(), ("#!/bin/sh\necho \"$@\" > " + args + "\n").getBytes(StandardCharsets.UTF_8));
        assertTrue(tool.setExecutable(true));
        TestData.set(new File(dir, "installer.properties"), "diagnostic.location",
                URLEncoder.encode(tool.getPath(), "UTF-8"));

        SDADiagnosticToolAccess.executeTool(CLIENT);
        // The tool runs in its own process, so the test waits up to five seconds, 50 checks of 100
        // ms, for args.txt to get content.
        for (int i = 0; i < 50 && args.length() == 0; i++) {
            Thread.sleep(100);
        }
        // 33 and 1.0 are the number and version given to CLIENT; -l is the default locale.
        assertEquals("-p=33 -v=1.0 -l=" + Locale.getDefault() + " -c=0\n",
                new String(Files.readAllBytes(args.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void missingToolIsReported() throws Exception {
        TestData.newSharedFolder();
        // The answerer picks option 0 on the one dialog expected, and its text must mention the
        // diagnostic tool.
        DialogAnswerer answerer = new DialogAnswerer();
        SDADiagnosticToolAccess.executeTool(CLIENT);
        answerer.interrupt();
        assertEquals(1, answerer.seen().size());
        assertTrue(answerer.seen().get(0), answerer.seen().get(0).contains("diagnostic"));
    }
}
