/*
 * DataReceiver that holds its delegate weakly and forwards callbacks to the subclass only while
 * that delegate is still alive. Data is also dropped when the delegate is no longer usable: a View
 * detached from its window, an Activity that is finishing, or a support Fragment that is detached.
 * Failures need only a live delegate, with no lifecycle check.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class WeakWrapperDataReceiver<T, U> implements DataReceiver<T> {

    final WeakReference<U> weakReceiver;

    public WeakWrapperDataReceiver(U delegate) {
        weakReceiver = new WeakReference<>(delegate);
    }

    protected U getDelegate() {
        return weakReceiver.get();
    }

    protected abstract void safeDidReceiveData(List<T> data, boolean isCache);
    protected abstract void safeDidFailToReceiveData();

    @Override
    public final void didReceiveData(List<T> data, boolean isCache) {
        // Delegates of any other type are treated as usable whenever they are still reachable.
        boolean valid = true;
        if (weakReceiver != null) {
            U delegate = weakReceiver.get();
            if (delegate != null) {
                // isAttachedToWindow exists only from KitKat on; on older versions a View matches
                // neither later branch and stays valid.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && delegate instanceof View) {
                    valid = ((View) delegate).isAttachedToWindow();
                } else if (delegate instanceof Activity) {
                    valid = !((Activity) delegate).isFinishing();
                } else if (delegate instanceof Fragment) {
                    valid = !((Fragment) delegate).isDetached();
                }

                if (valid) {
                    safeDidReceiveData(data, isCache);
                    return;
                }
            }

            // Reached when the delegate was collected or failed its lifecycle check.
            DebugLog.d("delegate was released");
        }
    }

    @Override
    public final void didFailToReceiveData() {
        if (weakReceiver != null) {
            U delegate = weakReceiver.get();
            if (delegate != null) {
                safeDidFailToReceiveData();
            } else {
                DebugLog.e("delegate was released");
            }
        }
    }
}
