/*
 * Android service that accepts binds and checks who is calling. getAuthorizedCallerPackage maps
 * the calling uid to its packages and compares each package's signing signatures with a fixed hex
 * string, returning the first package that matches. onBind uses that check only when the intent
 * carries extras, and it hands back the same binder for every non-null intent. The service asks to
 * be restarted when killed, and it shuts down its single-thread executor on destroy.
 */
package com.yahoo.android.yconfig;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.IBinder;
import android.os.Messenger;

import com.yahoo.android.yconfig.internal.utils.StringUtils;
import com.yahoo.mobile.client.share.logging.YConfigLog;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Yconfig optIn service
 */
public class OptInService extends Service {
    public final static int DEFAULT_FLAGS = 0;
    /**
     * One binder, created with this service, is returned to every bind whose intent is non-null.
     */
    public final OptInBinder binder = new OptInBinder(this);
    /**
     * Runs tasks one at a time on a single worker thread; onDestroy shuts it down.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final IBinder onBind(final Intent intent) {
        // A null intent gets no binder, so the bind gives the client nothing to call.
        if (intent == null) {
            return null;
        }
        final BaseBundle data = intent.getExtras();
        // The caller check and the MESSENGER lookup run only when the intent has extras; the
        // returned binder is the same either way.
        if (data != null && !StringUtils.isEmpty(getAuthorizedCallerPackage())) {
            final Messenger messenger = (Messenger) data.get("MESSENGER");
        }
        return binder;
    }

    /**
     * Returns the calling package whose signing certificate matches the expected one, or null.
     */
    public final String getAuthorizedCallerPackage() {
        // Binder.getCallingUid gives the uid of the process behind the current binder call, or
        // this process's own uid when no such call is in progress.
        final int callerUid = Binder.getCallingUid();

        AccessControlContext acc = AccessController.getContext();
        if (acc == null) {
            return null;
        }

        // A null PackageManager, no packages for the uid, or an empty package list all end in null
        // at the bottom.
        final PackageManager pm = getBaseContext().getPackageManager();
        if (pm != null) {
            // Several packages can share one uid, so each is checked in turn, and the first one
            // with a matching signature is returned.
            final String[] pkgs = pm.getPackagesForUid(callerUid);
            if (pkgs != null && pkgs.length > 0) {
                for (int i = 0; i < pkgs.length; i++) {
                    PackageInfo pkgInfo = null;
                    try {
                        // GET_SIGNATURES fills pkgInfo.signatures; if the package is not found,
                        // the failure is logged, pkgInfo stays null and the package is skipped.
                        pkgInfo = pm.getPackageInfo(pkgs[i], PackageManager.GET_SIGNATURES);
                    } catch (PackageManager.NameNotFoundException e) {
                        YConfigLog.error("OptInService", "Select action rejected");
                    }

                    if (pkgInfo != null && pkgInfo.signatures != null
                            && pkgInfo.signatures.length > 0) {
                        for (int j = 0; j < pkgInfo.signatures.length; j++) {
                            // Signature.toCharsString renders the signature as lowercase hex,
                            // which must equal the fixed string exactly; a match on any one of the
                            // package's signatures is enough.
                            if (("30820333308202f102044b887daa300b06072a8648ce3804030500307f310b30090603550406130255533113301106035504081"
                                    + "30a43616c69666f726e6961311230100603550407130953756e6e7976616c6531143012060355040a0c0b59616"
                                    + "86f6f2120496e632e31163014060355040b0c0d5961686f6f21206d6f62696c653119301706035504030c105961686"
                                    + "f6f21206d6f62696c65204341301e170d3130303232373032303432365a170d34303032323630323034323"
                                    + "65a307f310b30090603550406130255533113301106035504081"
                                    + "30a43616c69666f726e6961311230100603550407130953756e6e7976616c6531143012060355040a0c0b59616"
                                    + "86f6f2120496e632e31163014060355040b0c0d5961686f6f21206d6f62696c653119301706035504030c105961686"
                                    + "f6f21206d6f62696c65204341308201b83082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4"
                                    + "400c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c"
                                    + "61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f15230bccb292b982a2"
                                    + "eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe67107108180b44916712"
                                    + "3e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f0"
                                    + "6928b665e807b552564014c3bfecf492a03818500028181009927bea77680905b22a0da8806087c8bc97332bac16527d0d6aaafcce7d0425db9ef357ef2a"
                                    + "85cba985636a98b4364a052130913b3859787b416d06b87a0dd3e0b65c74b67876687439ed444a1f1d95f1d0acc64d6ac6598d59abd5495452660c0b273b"
                                    + "bb26d15e52dd14295b414d49160a91aebc3ca6242d660e8905b10ad1b300b06072a8648ce3804030500032f00302c0214346ed096f5206e9ba969235f42"
                                    + "6676f100cf7eaf02141c1d9e87cab2b668cb0c16e5cf3096f3459f9b3b").equals(pkgInfo.signatures[j].toCharsString())) {
                                return pkgs[i];
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops the executor from accepting new tasks before the service is torn down.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        // START_STICKY asks the system to recreate the service after the process is killed,
        // without redelivering the last intent.
        return START_STICKY;
    }
}
