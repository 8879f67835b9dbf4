/*
 * Checks SDAUtil against a fresh shared data folder set up before each test: values read from its
 * files (purchase link, device id, deployment license number), write access, the system proxy
 * copied into SOAP calls and system properties, and values kept in memory or saved as RTF. Each
 * test writes exactly the files it reads.
 */
package com.ti.eps.sda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ti.eps.it.TestData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.text.DefaultStyledDocument;

import org.apache.soap.rpc.Call;
import org.apache.soap.transport.http.SOAPHTTPConnection;
import org.junit.Before;
import org.junit.Test;

/**
 * The SDAUtil services that read and write files of the shared data folder, and the proxy
 * settings.
 */
public class SDAUtilTest {

    private File dir;

    @Before
    public void setUp() throws Exception {
        dir = TestData.newSharedFolder();
    }

    /**
     * Replaces or creates the named file in the shared folder, as UTF-8.
     */
    private void write(String name, String text) throws Exception {
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void purchaseLinkWithoutDistributorIdUsesZero() throws Exception {
        // No distributor id is set, so the link falls back to distributor=0.
        TestData.set(new File(dir, "installer.properties"), "installer.file", "setup.exe");
        assertEquals("http://localhost/purchase?distributor=0", SDAUtil.getPurchaseUrl());
    }

    @Test
    public void deviceFileEntriesAreValidatedOneByOne() throws Exception {
        assertNull(SDAUtil.getDeviceNumber());
        // A 55-character id is refused on its own, while the version on the second line is still
        // returned.
        String tooLong = "0123456789012345678901234567890123456789012345678901234";
        write("deviceId.txt", tooLong + "\n3.1\n");
        assertNull(SDAUtil.getDeviceNumber());
        assertEquals("[null, 3.1]", java.util.Arrays.toString(SDAUtil.getDeviceInfo()));
        // Spaces are trimmed, and a single line gives null for the missing second entry.
        write("deviceId.txt", " ABC123 \n");
        assertEquals("[ABC123, null]", java.util.Arrays.toString(SDAUtil.getDeviceInfo()));
    }

    @Test
    public void writeAccessOfBothForms() throws Exception {
        // Null arguments count as writable; an existing file does too, but a missing file or path
        // does not.
        assertTrue(SDAUtil.hasWriteAccess(null, null));
        assertTrue(SDAUtil.hasWriteAccess(dir.getPath(), "admin-license-prefs.properties"));
        assertFalse(SDAUtil.hasWriteAccess(dir.getPath(), "missing.txt"));
        assertTrue(SDAUtil.hasWriteAccess(null));
        assertFalse(SDAUtil.hasWriteAccess(new File(dir, "missing").getPath()));
    }

    @Test
    public void proxyFoundInTheSystemIsSetForTheCall() throws Exception {
        assertFalse(SDAUtil.hasSystemProxy());
        // Once both properties are set, the host and the port, parsed to 3128, reach the call's
        // SOAPHTTPConnection.
        System.setProperty("http.proxyHost", "proxy.local");
        System.setProperty("http.proxyPort", "3128");
        assertTrue(SDAUtil.hasSystemProxy());

        Call call = new Call();
        SDAUtil.setSOAPProxy(call);
        SOAPHTTPConnection conn = (SOAPHTTPConnection) call.getSOAPTransport();
        assertEquals("proxy.local", conn.getProxyHost());
        assertEquals(3128, conn.getProxyPort());

        SDAUtil.setHttpProxy();
        assertEquals("true", System.getProperty("proxySet"));
        // Removal is expected to leave the host and port properties in place.
        SDAUtil.removeHttpProxy();
        assertEquals("proxy.local", System.getProperty("http.proxyHost"));
        assertEquals("3128", System.getProperty("http.proxyPort"));
    }

    @Test
    public void silentActivationFlag() throws Exception {
        // The flag reads back the last value set, in both directions.
        assertFalse(SDAUtil.isSilentActivationFirstLaunch());
        SDAUtil.setSilentActivationFirstLaunch(true);
        assertTrue(SDAUtil.isSilentActivationFirstLaunch());
        SDAUtil.setSilentActivationFirstLaunch(false);
        assertFalse(SDAUtil.isSilentActivationFirstLaunch());
    }

    @Test
    public void migrationNumberIsGroupedOnlyWhenLongAndPlain() {
        // A number that already holds a dash and a 30-character plain one are both kept as given.
        SDAUtil.setSingleMigrationCurrentLicense("AAAAA-BBBBBCCCCCDDDDDEEEEEFFFFFF");
        assertEquals("AAAAA-BBBBBCCCCCDDDDDEEEEEFFFFFF", SDAUtil.getSingleMigrationCurrentLicense());
        SDAUtil.setSingleMigrationCurrentLicense("AAAAABBBBBCCCCCDDDDDEEEEEFFFFF");
        assertEquals("AAAAABBBBBCCCCCDDDDDEEEEEFFFFF", SDAUtil.getSingleMigrationCurrentLicense());
    }

    @Test
    public void deploymentLicenseNumber() throws Exception {
        // Gives an empty string, not null, when the file or its LicenseNumber key is missing; each
        // write replaces the whole file.
        assertEquals("", SDAUtil.getDeploymentLicenseNumber());
        write("deployment.properties", "LicenseNumber=ABCDE-12345");
        assertEquals("ABCDE-12345", SDAUtil.getDeploymentLicenseNumber());
        write("deployment.properties", "other=ABCDE");
        assertEquals("", SDAUtil.getDeploymentLicenseNumber());
    }

    @Test
    public void acceptedAgreementIsSavedAsRtf() throws Exception {
        DefaultStyledDocument doc = new DefaultStyledDocument();
        doc.insertString(0, "I accept the agreement.", null);
        SDAUtil.saveDataForEULA(doc);
        File rtf = new File(dir, "res/License Agreement.rtf");
        // Nothing is written while the res folder is missing; once it exists, the held document is
        // saved as RTF.
        SDAUtil.saveLicenseAgreement();
        assertFalse(rtf.exists());

        assertTrue(new File(dir, "res").mkdir());
        SDAUtil.saveLicenseAgreement();
        String text = new String(Files.readAllBytes(rtf.toPath()), StandardCharsets.US_ASCII);
        assertTrue(text, text.startsWith("{\\rtf1") && text.contains("I accept the agreement."));
    }
}
