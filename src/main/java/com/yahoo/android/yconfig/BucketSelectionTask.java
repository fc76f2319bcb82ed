/*
 * Runs one opt-in request for a single experiment and bucket, handed over by OptInBinder and run
 * on the service's executor instead of the binder thread. Modes 0 and 1 both pass the pair to
 * ConfigDataStore.persistBucketSelection. Every other mode removes the experiment's entry from the
 * stored bucket-selection JSON and rewrites the file. That rewrite holds the ConfigDataStore class
 * lock, which OptInBinder's cleanup also takes, so the rewrite and that deletion cannot run at the
 * same time.
 */
package com.yahoo.android.yconfig;

import android.content.Context;

import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.data.ConfigDataStore;
import com.yahoo.android.yconfig.internal.utils.StringUtils;
import com.yahoo.mobile.client.share.logging.YConfigLog;

import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public final class BucketSelectionTask implements Runnable {
    // 0: request without a command, 1: opt in, 2: opt out
    public final int mode;
    /**
     * Gives access to the service, whose application context is used to fetch the
     * ConfigManagerImpl instance at the start of each branch.
     */
    public final OptInBinder binder;
    /**
     * Key of the entry in the stored selection JSON; the removal path does nothing when
     * StringUtils.isEmpty reports it empty.
     */
    public final String experiment;
    public final String bucket;

    public BucketSelectionTask(OptInBinder binder, String experiment, String bucket, int mode) {
        this.mode = mode;
        this.binder = binder;
        this.experiment = experiment;
        this.bucket = bucket;
    }

    @Override
    public final void run() {
        // Mode is fixed at construction: OptInBinder passes 0 for command-less requests, 1 for
        // optin and 2 for optout, and any value other than 0 or 1 lands in default.
        switch (this.mode) {
            case 0:
                ConfigManagerImpl instance =
                        (ConfigManagerImpl) ConfigManagerImpl.getInstance(this.binder.service.getApplicationContext());
                // Same call as mode 1, so a command-less request and an optin persist the pair in
                // the same way.
                ConfigDataStore.persistBucketSelection(this.experiment, this.bucket);
                return;
            case 1:
                ConfigManagerImpl instance2 =
                        (ConfigManagerImpl) ConfigManagerImpl.getInstance(this.binder.service.getApplicationContext());
                ConfigDataStore.persistBucketSelection(this.experiment, this.bucket);
                return;
            default:
                ConfigManagerImpl instance3 =
                        (ConfigManagerImpl) ConfigManagerImpl.getInstance(this.binder.service.getApplicationContext());
                String experimentName = this.experiment;
                String bucketName = this.bucket;
                // Locking on the ConfigDataStore class makes a cleanup deletion happen wholly
                // before or after this read and write, never between them.
                synchronized (ConfigDataStore.class) {
                    if (!StringUtils.isEmpty(experimentName)) {
                        // Both names must be non-empty, though only the experiment name picks the
                        // entry; the bucket name appears only in the log line.
                        if (!StringUtils.isEmpty(bucketName)) {
                            // Drop the stored selection for this experiment and persist the rest
                            JSONObject selections = ConfigDataStore.readBucketSelection();
                            // When readBucketSelection returns null, an empty object stands in, so
                            // the file is still written, as {}.
                            if (selections == null) {
                                selections = new JSONObject();
                            }
                            // JSONObject.remove does nothing for an absent key, so removing an
                            // experiment that was never selected just rewrites the current
                            // contents.
                            selections.remove(experimentName);
                            FileOutputStream fileOutputStream = null;
                            try {
                                // MODE_PRIVATE replaces the file's contents, so the whole JSON is
                                // written each time rather than appended.
                                fileOutputStream =
                                        ConfigDataStore.appContext.openFileOutput(
                                                ConfigDataStore.getExperimentsPrefix() + "BUCKETSELECT",
                                                Context.MODE_PRIVATE);
                                // getBytes uses the platform default charset, which is UTF-8 on
                                // Android.
                                fileOutputStream.write(selections.toString().getBytes());
                                YConfigLog.debug("YCONFIG", "Persist bucket selection " + experimentName + " : " + bucketName);
                                try {
                                    fileOutputStream.close();
                                    return;
                                } catch (IOException e) {
                                    YConfigLog.errorWithException(
                                            "YCONFIG", "Error in closing file stream", e);
                                    return;
                                }
                            } catch (IOException writeError) {
                                YConfigLog.errorWithException("YCONFIG", "Error in writing data to file", writeError);
                                if (fileOutputStream == null) {
                                    return;
                                }
                                try {
                                    fileOutputStream.close();
                                    return;
                                } catch (IOException closeError) {
                                    YConfigLog.errorWithException(
                                            "YCONFIG", "Error in closing file stream", closeError);
                                    return;
                                }
                            } catch (Throwable th) {
                                if (fileOutputStream != null) {
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException closeError) {
                                        YConfigLog.errorWithException("YCONFIG", "Error in closing file stream", closeError);
                                    }
                                }
                                throw th;
                            }
                        }
                    }
                }
                // Reached when either name is empty, in which case nothing is read or written.
                return;
        }
    }
}
