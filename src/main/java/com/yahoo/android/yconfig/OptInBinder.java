/*
 * Receives IPC requests from one authorized caller package and turns them into experiment bucket
 * changes. onTransact first checks that the service names an authorized package and that the
 * calling uid owns it. It then reads a Bundle that carries a command, an experiment and a bucket.
 * Optin, optout and command-less requests are queued on the service's executor as
 * BucketSelectionTask with modes 1, 2 and 0. Cleanup deletes the opt-in cache files directly on
 * the binder thread, under the ConfigDataStore class lock.
 */
package com.yahoo.android.yconfig;

import android.os.BaseBundle;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yahoo.android.yconfig.internal.data.ConfigDataStore;
import com.yahoo.android.yconfig.internal.utils.StringUtils;
import com.yahoo.mobile.client.share.logging.YConfigLog;

import java.util.concurrent.RejectedExecutionException;

public final class OptInBinder extends Binder {
    public final OptInService service;

    public OptInBinder(OptInService optInService) {
        this.service = optInService;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // If StringUtils.isEmpty reports the authorized package empty, every transaction is
        // refused with false before the parcel is read.
        String authorizedPackage = this.service.getAuthorizedCallerPackage();
        if (StringUtils.isEmpty(authorizedPackage)) {
            return false;
        }
        if (!isCallerPackage(authorizedPackage)) {
            return false;
        }
        // An unrecognized command matches no case below, so nothing is done and control falls
        // through to the base class.
        BaseBundle bundle = data.readBundle();
        String command = bundle.getString("_yconfigoptincommand");
        String experiment;
        String bucket;
        if (StringUtils.isEmpty(command)) {
            // Requests without a command come from older debugger versions
            experiment = bundle.getString("_yconfigoptinexp");
            bucket = bundle.getString("_yconfigoptinbucket");
            try {
                // Running it on the executor keeps file I/O off the binder thread; if the executor
                // refuses the task, the request is logged and dropped, not retried.
                this.service.executor.execute(new BucketSelectionTask(this, experiment, bucket, 0));
            } catch (RejectedExecutionException e) {
                YConfigLog.error("OptInService", "Opt-in action rejected");
            }
            // This upgrade notice is logged for every command-less request, whether or not the
            // task was accepted.
            YConfigLog.error(
                    "OptInService",
                    "Please upgrade to the latest data debugger in dogfood");
        } else {
            switch (command) {
                case "optout":
                    experiment = bundle.getString("_yconfigoptinexp");
                    bucket = bundle.getString("_yconfigoptinbucket");
                    try {
                        this.service.executor.execute(
                                new BucketSelectionTask(this, experiment, bucket, 2));
                    } catch (RejectedExecutionException e) {
                        YConfigLog.error("OptInService", "Opt-in action rejected");
                    }
                    break;
                case "cleanup":
                    // Unlike the other commands, this runs synchronously; deleting the selection
                    // file takes the same lock as BucketSelectionTask's rewrite.
                    ConfigDataStore.deleteCacheFileForKey("optin");
                    synchronized (ConfigDataStore.class) {
                        ConfigDataStore.deleteCacheFile(ConfigDataStore.getExperimentsPrefix() + "BUCKETSELECT");
                    }
                    YConfigLog.error("OptInService", "Opt in setup has been cleaned up");
                    break;
                case "optin":
                    experiment = bundle.getString("_yconfigoptinexp");
                    bucket = bundle.getString("_yconfigoptinbucket");
                    try {
                        this.service.executor.execute(
                                new BucketSelectionTask(this, experiment, bucket, 1));
                    } catch (RejectedExecutionException e) {
                        YConfigLog.error("OptInService", "Opt-in action rejected");
                    }
                    break;
            }
        }
        // Once a request is handled, the base Binder decides the return value for the transaction
        // code.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * getPackagesForUid can list several packages that share one uid, so a match with any of them
     * passes; a null list fails the check.
     */
    private boolean isCallerPackage(String packageName) {
        String[] packages = this.service.getApplicationContext().getPackageManager()
                .getPackagesForUid(Binder.getCallingUid());
        if (packages == null) {
            return false;
        }
        for (String callerPackage : packages) {
            if (packageName.equals(callerPackage)) {
                return true;
            }
        }
        return false;
    }
}
