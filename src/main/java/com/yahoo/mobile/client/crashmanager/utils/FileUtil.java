package com.yahoo.mobile.client.crashmanager.utils;

import java.io.File;

public final class FileUtil {
    private FileUtil() {}

    /** Names of the files in a directory that end with suffix; empty when it cannot be listed. */
    public static String[] listFilesWithSuffix(File directory, final String suffix) {
        String[] names = directory.list((dir, name) -> name.endsWith(suffix));
        return names == null ? new String[0] : names;
    }
}
