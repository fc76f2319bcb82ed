/*
 * Fans an install-referrer broadcast out to other receivers. It reads its own manifest meta-data,
 * instantiates each class named by a key starting with "forward", and calls that class's onReceive
 * with the same context and intent. Failures are logged to the crash reporter and never thrown
 * back to the system.
 */
package com.yahoo.mobile.client.android.homerun.io.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.yahoo.mobile.client.share.crashmanager.CrashReporter;

import java.util.Set;

public class InstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent forwards nothing.
		if (intent != null) {

			forwardToReceivers(context, intent);
		}
	}

	/**
	 * Forwards the install referral intent to the receivers named in this receiver's
	 * "forward*" meta-data entries in the AndroidManifest.xml
	 * @param context
	 * @param intent
	 */
	private void forwardToReceivers(Context context, Intent intent) {
		try {
			// Looks up this receiver's own component so its manifest meta-data can be read with
			// GET_META_DATA.
			final ComponentName componentName = new ComponentName(context, getClass().getName());
			ActivityInfo receiverInfo = context.getPackageManager().getReceiverInfo(
			        componentName, PackageManager.GET_META_DATA);
			Bundle metaData = receiverInfo.metaData;
			// If the receiver has no meta-data, the resulting exception is caught by the outer
			// handler and logged, so nothing is forwarded.
			Set<String> keys = metaData.keySet(); 
			for (String key : keys) {
				if (key.startsWith("forward")) {
					String receiverName = metaData.getString(key);
					// Each target is isolated: a bad class name, a class that is not a
					// BroadcastReceiver, or a throwing onReceive is logged, and the loop moves on
					// to the next key.
					try {
						((BroadcastReceiver) Class.forName(receiverName).newInstance()).onReceive(context, intent);
					} catch (Exception e) {
						CrashReporter.logException(e);
					}
				}
			}
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
	}
}
