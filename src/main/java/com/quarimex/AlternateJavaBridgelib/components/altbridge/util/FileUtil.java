/*
 * Resolves a relative path against the external storage root. It first checks that storage is
 * mounted, then makes any missing parent folders, and returns the File without creating the file
 * itself. Unmounted storage throws the unchecked FileException with ERROR_NO_EXTERNAL_STORAGE,
 * while a folder that cannot be made throws IOException.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class FileUtil {

    public static final int ERROR_NO_EXTERNAL_STORAGE = 705;

    private FileUtil() {
    }

    /**
     * The file at that path under external storage, its parent folders made.
     */
    public static File getExternalFile(String path) throws IOException {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new FileException(ERROR_NO_EXTERNAL_STORAGE);
        }
        File file = new File(Environment.getExternalStorageDirectory(), path);
        File parent = file.getParentFile();
        if (!parent.exists() && !parent.mkdirs()) {
            throw new IOException("Unable to create folder " + parent.getAbsolutePath());
        }
        return file;
    }

    /**
     * Unchecked, so it passes through methods that declare only IOException; it carries just the
     * number and no message text.
     */
    public static class FileException extends RuntimeException {

        private final int errorMessageNumber;

        public FileException(int errorMessageNumber) {
            this.errorMessageNumber = errorMessageNumber;
        }

        public int getErrorMessageNumber() {
            return errorMessageNumber;
        }
    }
}
