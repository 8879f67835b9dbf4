package com.ti.eps.activation.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

/**
 * Stand-in for the text file helper of the activation library.
 */
public final class ReadWriteTextFile {

    private static final Logger LOG = Logger.getLogger(ReadWriteTextFile.class.getName());

    private ReadWriteTextFile() {
    }

    /**
     * Reads a text file.
     *
     * @param file the file
     * @return the text of the file, "" when it can't be read
     */
    public static String getContents(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException ioe) {
            LOG.fine("Cannot read " + file + ": " + ioe.getMessage());
            return "";
        }
    }
}
