package com.quatador.mobile.platform.phoenix.core

import android.view.View
import android.widget.RadioGroup

/**
 * The account lock switch of the security screen (kind 1): turning it on takes effect at once;
 * turning it off asks for the device credential first (request 123).
 */
class AccountSwitchListener(private val activity: SecurityActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind != 1) return
        if (activity.accountSecuritySwitch.isChecked) {
            Analytics.getInstance().logEvent("phnx_account_lock_on", null)
            activity.lockManager.setAccountLock(activity, true)
        } else {
            activity.lockManager.showDeviceCredentialPrompt(activity, 123)
        }
    }
}

/**
 * The app lock switch: on takes effect at once, off asks for the device credential first
 * (request 234); the timeout choices show while it is on.
 */
class AppSwitchListener(private val activity: SecurityActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.appSecuritySwitch.isChecked) {
            Analytics.getInstance().logEvent("phnx_app_lock_on", null)
            activity.lockManager.setAppLock(activity, true)
            activity.lockManager.setTimeoutEnabled(activity, true)
        } else {
            activity.lockManager.showDeviceCredentialPrompt(activity, 234)
        }
        activity.updateTimeoutVisibility()
    }
}

/** Saves the app lock timeout that the user picks. */
class TimeoutCheckedListener(private val activity: SecurityActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        activity.lockManager.setTimeoutMillis(TimeoutIntervals.lookup(checkedId).value(), activity)
    }
}
