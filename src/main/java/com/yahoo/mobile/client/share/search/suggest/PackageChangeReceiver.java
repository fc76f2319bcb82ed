/*
 * Handles any broadcast it receives by calling SearchUtils.onPackageChanged, ignoring the given
 * context and intent.
 */
package com.yahoo.mobile.client.share.search.suggest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SearchUtils.onPackageChanged();
    }
}
