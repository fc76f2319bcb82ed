package com.yahoo.mobile.client.share.util;

/** Tells a file's kind from the extension of its name or path. */
public final class FileTypeHelper {

    private FileTypeHelper() {
    }

    /** The kind whose list holds the extension after the last dot of the name, or null. */
    public static FileType getFileType(String name) {
        if (name == null) {
            return null;
        }
        String fileName = name.substring(name.lastIndexOf('/') + 1);
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String extension = fileName.substring(dot + 1);
        for (FileType type : FileType.values()) {
            for (String known : type.getExtensions()) {
                if (known.equalsIgnoreCase(extension)) {
                    return type;
                }
            }
        }
        return null;
    }
}
