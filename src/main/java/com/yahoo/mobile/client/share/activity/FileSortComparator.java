package com.yahoo.mobile.client.share.activity;

import java.io.File;
import java.util.Comparator;

/** Orders the files of a folder newest first; files changed at the same time by name. */
class FileSortComparator implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        int byTime = Long.compare(b.lastModified(), a.lastModified());
        return byTime != 0 ? byTime : a.getName().compareToIgnoreCase(b.getName());
    }
}
