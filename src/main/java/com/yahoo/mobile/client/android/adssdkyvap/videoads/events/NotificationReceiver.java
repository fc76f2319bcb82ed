/*
 * Tracks network connectivity and screen lock state from broadcast intents and reports them to a
 * NotificationListener. The constructor takes a first connectivity reading. onReceive updates
 * mIsConnected and mIsPhoneLocked as intents arrive, and the getters return these cached values
 * without querying the system. Connectivity is reported on every connectivity broadcast, while
 * lock state is reported only when it differs from the cached value.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.events;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.YLog;

public class NotificationReceiver extends BroadcastReceiver {
    public NotificationListener mListener = null;
    public String mName = null;
    /**
     * Starts false, so the first screen-off broadcast received while a listener is set always
     * reports a lock.
     */
    public boolean mIsPhoneLocked;
    public boolean mIsConnected;

    public NotificationReceiver(String name, Context context, NotificationListener listener) {
        mListener = listener;
        mName = name;
        mIsConnected = isNetworkConnectionAvailableNow(context);
    }

    /**
     *  Called when the module want to ask the connection state. Later, it will be changed
     *  according to the result of "isNetworkConnectionAvailableNow".
     */
    public boolean isNetworkConnectionAvailable() {
        return mIsConnected;
    }

    /**
     * Call synchronously check the connectvity status.
     */
    public boolean isNetworkConnectionAvailableNow(Context context) {
        // Any exception from the system query is logged and the last cached value is returned, so
        // a failed query leaves the reported state unchanged.
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network, or one not yet connected, counts as disconnected.
            return networkInfo != null && networkInfo.isConnected();

        } catch (Exception e) {
            YLog.w("videoadsdk_",
                    "YNotificationReceiver:isNetworkConnectionAvailableNow: Following exception" +
                            " occured while getting current network state:",
                    Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            return mIsConnected;
        }
    }

    public boolean isPhoneLocked() {
        return mIsPhoneLocked;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any failure, such as a missing system service, is logged and swallowed, so onReceive
        // never throws back to the system.
        try {
            // The action checks are separate ifs on distinct constants, so each intent takes at
            // most one branch; a null action matches none.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                YLog.v("videoadsdk_", mName + ": Network state change received",
                        Constants.LogSensitivity.WHOLE_WORLD);
                // The no-connectivity extra is trusted without a query, and the listener is
                // notified of the loss.
                boolean noConnectivity =
                        intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

                // An absent extra defaults to false, so the state is then read from the system.
                if (!noConnectivity) {
                    boolean connected = isNetworkConnectionAvailableNow(context);
                    mIsConnected = connected;
                    if (mListener != null) {
                        mListener.onNetworkStateChanged(connected);
                    }
                } else {
                    mIsConnected = false;
                    if (mListener != null) {
                        mListener.onNetworkStateChanged(false);
                    }
                }
                YLog.v("videoadsdk_", mName + ": Current network state is " + mIsConnected,
                        Constants.LogSensitivity.WHOLE_WORLD);
            }

            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Lock state is tracked only while a listener is set; without one, mIsPhoneLocked
                // is not updated.
                if (mListener != null) {
                    YLog.v("videoadsdk_",
                            mName + ": Phone lock state change received: Current state:LOCKED",
                            Constants.LogSensitivity.WHOLE_WORLD);

                    // Repeated screen-off broadcasts are ignored once the state is locked, so the
                    // listener hears one lock per cycle.
                    if (!mIsPhoneLocked) {
                        mIsPhoneLocked = true;
                        if (mListener != null) {
                            mListener.onPhoneLockStateChanged(true);
                        }
                    }
                }
            }

            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) ||
                    Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                if (mListener != null) {

                    KeyguardManager keyguardManager =
                            (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    // The keyguard is queried because screen-on alone may still show the lock
                    // screen: then locked stays true and nothing is sent, and a later user-present
                    // broadcast reads false and reports the unlock.
                    boolean locked = keyguardManager.inKeyguardRestrictedInputMode();

                    YLog.v("videoadsdk_",
                            mName + ": Phone lock state change received: Current state:"
                                    + (locked ? "LOCKED" : "UNLOCKED"),
                            Constants.LogSensitivity.WHOLE_WORLD);

                    if (mIsPhoneLocked != locked) {
                        mIsPhoneLocked = locked;
                        mListener.onPhoneLockStateChanged(locked);
                    }
                }
            }
        } catch (Exception e) {
            YLog.w("videoadsdk_",
                    mName + ": Following exception occured while receiving the BroadCast!!!",
                    Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }
    }
}
