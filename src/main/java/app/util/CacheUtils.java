package app.util;

import java.io.File;
import java.util.Locale;

/**
 * Sizes and deletion of cache folders.
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    /**
     * Deletes everything inside the folder; the folder itself too when deleteSelf is true.
     */
    public static void deleteFolder(String path, boolean deleteSelf) {
        if (path == null) {
            return;
        }
        deleteRecursively(new File(path), deleteSelf);
    }

    private static void deleteRecursively(File file, boolean deleteSelf) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child, true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }

    /**
     * Total bytes of the files under the folder (0 when it does not exist).
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * e.g. 0 gives "0.00 KB", 1536 gives "1.50 KB", 3 * 1024 * 1024 gives "3.00 MB".
     */
    public static String formatSize(double size) {
        double kb = size / 1024;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2f KB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2f MB", mb);
        }
        return String.format(Locale.US, "%.2f GB", mb / 1024);
    }
}
