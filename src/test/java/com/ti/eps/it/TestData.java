package com.ti.eps.it;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;

/**
 * A fresh copy of the shipped data folder as the shared data folder of a test, with the
 * preferences the program caches read again.
 */
public final class TestData {

    private TestData() {
    }

    /**
     * Copies admin preferences and installer properties of data/ into a new folder, makes it the
     * shared data folder and drops the cached preferences.
     */
    public static File newSharedFolder() throws Exception {
        File dir = Files.createTempDirectory("sda-data").toFile();
        File data = new File(System.getProperty("sda.data", "data"));
        for (String name : new String[] {"admin-license-prefs.properties", "installer.properties"}) {
            Files.copy(new File(data, name).toPath(), new File(dir, name).toPath());
        }
        System.setProperty("app.slas.licDir", dir.getPath());
        clear("com.ti.eps.sda.prefs.SDAPrefRules", "ap");
        clear("com.ti.eps.sda.prefs.SDAPrefRules", "up");
        clear("com.ti.eps.sda.SDAInstallerProperties", "properties");
        return dir;
    }

    /** Reads a properties file. */
    public static Properties read(File file) throws IOException {
        Properties props = new Properties();
        try (InputStream is = new FileInputStream(file)) {
            props.load(is);
        }
        return props;
    }

    /** Sets one key of a properties file. */
    public static void set(File file, String key, String value) throws IOException {
        Properties props = file.exists() ? read(file) : new Properties();
        props.setProperty(key, value);
        try (OutputStream os = new FileOutputStream(file)) {
            props.store(os, null);
        }
    }

    private static void clear(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
