/*
 * Runs the console harness methods test2, test3 and test4 in the same JVM and checks what they
 * print and what they log. Before each test, setUp points the program at a fresh shared data
 * folder, swaps System.out for an in-memory buffer and adds a handler to the harness logger, so
 * each record the logger passes on lands in the list severe; tearDown restores System.out and
 * removes the handler. Each test edits the data folder first, then calls one harness method and
 * reads the buffer and the list.
 */
package com.ti.eps.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.it.TestData;
import com.ti.eps.sda.SDAUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * test2, test3 and test4 of the console harness, as a user reaches them from main.
 */
public class SDATestClientTest {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final List<String> severe = new ArrayList<String>();
    /**
     * Only the message text is kept, so the assertions compare the exact logged sentences whatever
     * their level.
     */
    private final Handler handler = new Handler() {
        public void publish(LogRecord r) {
            severe.add(r.getMessage());
        }
        public void flush() { }
        public void close() { }
    };
    private PrintStream stdout;
    private File dir;

    @Before
    public void setUp() throws Exception {
        dir = TestData.newSharedFolder();
        stdout = System.out;
        // Autoflush is on so each println is in the buffer before the assertions read it.
        System.setOut(new PrintStream(out, true));
        Logger.getLogger(SDATestClient.class.getName()).addHandler(handler);
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        Logger.getLogger(SDATestClient.class.getName()).removeHandler(handler);
    }

    @Test
    public void test2ReportsEachStepAndKeepsTheReminderSettings() throws Exception {
        // The 5678 in the installer file name is expected to come back as the distributor in the
        // printed link.
        TestData.set(new File(dir, "installer.properties"), "installer.file", "setup-5678-TI.exe");
        new SDATestClient().test2();
        String text = out.toString();
        assertTrue(text, text.contains("Distributor link: http://localhost/purchase?distributor=5678"));
        assertTrue(text, text.contains("hasWriteAccess: true"));
        assertTrue(text, text.contains("Failed to find trial license"));
        assertTrue(text, text.contains("Failed to find local license"));
        assertTrue(text, text.contains("SDATestClient done."));
        // The list must hold exactly one message, so test2 logs nothing else through this logger.
        assertEquals("[No valid license was found on this computer.]", severe.toString());
    }

    @Test
    public void test3ReportsTheServersRefusal() throws Exception {
        // Naming a license server in the admin preferences makes test3 ask that server, and its
        // refusal is the only message logged.
        TestData.set(new File(dir, "admin-license-prefs.properties"), "license.server.1", "licsrv.local");
        new SDATestClient().test3();
        assertTrue(out.toString().contains("SDATestClient done."));
        assertEquals("[No license was found for this product and version.]", severe.toString());
    }

    @Test
    public void test4SavesTheConnectedHandheld() throws Exception {
        // The handheld id and version are given as system properties and are expected to end up in
        // the device id file.
        System.setProperty("handheld.id", "ABC123");
        System.setProperty("handheld.version", "3.1");
        Thread client = new Thread() {
            public void run() {
                new SDATestClient().test4();
            }
        };
        client.start();
        File file = new File(SDAUtil.getDeviceIdFile());
        // Polls once a second, at most 60 times, for the device id file, then waits half a second
        // more so the write can finish before the harness thread is interrupted.
        for (int i = 0; i < 60 && !file.exists(); i++) {
            Thread.sleep(1000);
        }
        Thread.sleep(500);
        // The harness thread is interrupted and joined for at most ten seconds; the assertions run
        // whether or not it has ended.
        client.interrupt();
        client.join(10000);
        assertTrue(out.toString().contains("Device ID: ABC123"));
        assertEquals("ABC123", SDAUtil.getDeviceNumber());
        assertEquals("[ABC123, 3.1]", java.util.Arrays.toString(SDAUtil.getDeviceInfo()));
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("ABC123"));
    }
}
