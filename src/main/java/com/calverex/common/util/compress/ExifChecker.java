package com.calverex.common.util.compress;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells whether a picture file can carry EXIF data that ExifInterface reads: a JPEG file.
 */
public class ExifChecker {

    /** True when the file starts with the JPEG marker FF D8. */
    public static boolean isSupported(String path) {
        // A null path, a missing file and an unreadable file all give false.
        if (path == null) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // Only the first two bytes are read. read() returns -1 at end of file, so a file
            // shorter than two bytes is false.
            return in.read() == 0xFF && in.read() == 0xD8;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
