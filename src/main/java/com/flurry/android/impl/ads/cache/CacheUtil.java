/*
 * Builds cache file names and directory paths, and looks up a MIME type from the extension at the
 * end of a URL. Keys become fixed-width hex names taken from a 64-bit hash. Cache directories sit
 * under the app's cache directory and temporary directories under the app's files directory, both
 * inside the CACHE_DIR folder.
 */
package com.flurry.android.impl.ads.cache;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.core.util.GeneralUtil;

import java.io.File;

public final class CacheUtil {
    private static final String CACHE_DIR = ".fcaches";

    /**
     * Returns null for a null or empty key; otherwise %016x writes the 64-bit hash as exactly 16
     * lowercase hex digits, zero-padded, so every key yields a name of the same length.
     */
    public static String encodeKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return String.format("%016x", GeneralUtil.hash64(key)).trim();
    }

    private static File getApplicationCacheDir() {
        return FlurryAdModuleInternal.getInstance().getApplicationContext().getCacheDir();
    }

    private static File getApplicationFilesDir() {
        return FlurryAdModuleInternal.getInstance().getApplicationContext().getFilesDir();
    }

    public static File getCacheDir(String subDirectory) {
        String path = getApplicationCacheDir().getPath() + File.separator +
                CACHE_DIR + File.separator + subDirectory;
        return new File(path);
    }

    public static String getFileExtensionFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            int fragment = url.lastIndexOf('#');
            if (fragment > 0) {
                url = url.substring(0, fragment);
            }

            int query = url.lastIndexOf('?');
            if (query > 0) {
                url = url.substring(0, query);
            }

            int filenamePos = url.lastIndexOf('/');
            String filename =
                    0 <= filenamePos
                            ? url.substring(filenamePos + 1)
                            :
                            url;

            if (!filename.isEmpty()) {
                int dotPos = filename.lastIndexOf('.');
                if (0 <= dotPos) {
                    return filename.substring(dotPos + 1);
                }
            }
        }

        return "";
    }

    /**
     * Get mime type from url, if path has an extension
     *
     * @param url Resource's web path
     * @return Mimetype
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = getFileExtensionFromUrl(url);
        // The extension is never null here, so the lookup always runs; MimeTypeMap returns null
        // when it knows no type for the extension.
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static File getTempDir(String subDirectory) {
        return getTempDir(subDirectory, -1);
    }

    public static File getTempDir(String subDirectory, int taskId) {
        // A negative id leaves the last path segment empty; subDirectory video with taskId 5 gives
        // the files dir plus /.fcaches/video/5.
        String computedTaskId = taskId < 0 ? "" : String.valueOf(taskId);
        String path =
                getApplicationFilesDir().getPath() +
                File.separator +
                CACHE_DIR +
                File.separator +
                subDirectory +
                File.separator +
                computedTaskId;
        return new File(path);
    }
}
