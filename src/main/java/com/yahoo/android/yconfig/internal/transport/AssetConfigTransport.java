/*
 * Reads configuration from a file bundled with the app, for the read loop in the transport base
 * class. The constructor fixes the asset path and uses a default file name when none is given.
 * openStream checks that the asset opens, then opens it again and returns that stream. release has
 * nothing to free because no connection is held.
 */
package com.yahoo.android.yconfig.internal.transport;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.mobile.client.share.logging.YConfigLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Asset Transport implementation of the {@link ConfigTransport} that uses {@link android.content.res.AssetManager#open(String)}
 */
public final class AssetConfigTransport extends ConfigTransport {
    public final Context context;
    public final String assetPath;

    /**
     * A null context is kept as it is; openStream then returns null, and run reports that as a
     * null-stream IO error.
     */
    public AssetConfigTransport(final Context context, final String assetPath) {
        this.context = context;
        if (assetPath != null) {
            this.assetPath = assetPath;
        } else {
            this.assetPath = "sample-experiments.json";
        }
    }

    @Override
    public final void release() {
        // Nothing to do for asset transport
    }

    @Override
    public final InputStream openStream() throws IOException {
        InputStream result = null;
        // A null context or an empty path skips the lookup and returns null without counting an
        // error.
        if (context != null && !TextUtils.isEmpty(this.assetPath)) {
            try {
                // Opens and closes the asset once to check it exists. A missing or unreadable file
                // is then counted and logged as a warning, and the caller gets null instead of an
                // exception reaching run.
                context.getAssets().open(this.assetPath).close();
            }
            catch (FileNotFoundException e) {
                ConfigManagerImpl.increaseErrorCounter();
                YConfigLog.warn("File Not Found when opening " + this.assetPath) ;
                return null;
            }
            catch (IOException e) {
                ConfigManagerImpl.increaseErrorCounter();
                YConfigLog.warn("IO Exception when opening " + this.assetPath) ;
                return null;
            }
            result = context.getAssets().open(this.assetPath);
        }
        return result;
    }
}
