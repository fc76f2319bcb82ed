/*
 * Streams a download into one file, opening a FileOutputStream lazily and reusing it until
 * closeOutputStream closes and clears it; removeResult deletes the file.
 */
package com.flurry.android.impl.ads.cache.downloader;

import com.flurry.android.impl.ads.core.util.GeneralUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileDownloader extends Downloader {

    private final File fFile;


    private OutputStream fOS;

    public FileDownloader(File file) {
        fFile = file;
    }

    @Override
    public void closeOutputStream() {
        GeneralUtil.safeClose(fOS);
        // Clearing the field lets a later open create a fresh stream over the file.
        fOS = null;
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        // Reusing the open stream keeps a second call from truncating data already written.
        if (fOS != null) {
            return fOS;
        }
        if (fFile == null) {
            throw new IOException("No file specified");
        }
        fOS = new FileOutputStream(fFile);
        return fOS;
    }

    @Override
    public void removeResult() {
        if (fFile == null) {
            return;
        }
        //noinspection ResultOfMethodCallIgnored
        fFile.delete();
    }
}
