/*
 * Shows settings for account lock, app lock and the app-lock timeout, all backed by the
 * AppLockManager singleton. onResume brings the screen in line with the manager. When locking is
 * supported but no device password is set, it forces every lock off, resets the timeout to one
 * minute and disables the switches. Otherwise it enables the switches and shows the manager's
 * stored state. Switch taps and timeout selections go to separate listener classes.
 * onActivityResult applies the outcome of the lock challenge screens to the manager.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

public class SecurityActivity extends PhoenixBaseActivity {
    public SwitchCompat accountSecuritySwitch;
    public SwitchCompat appSecuritySwitch;
    public LinearLayout timeoutConfigLayout;
    public RadioGroup timeoutIntervalGroup;
    public Toolbar toolbar;
    /**
     * Fetched once in onCreate and used for every read and write of the lock settings.
     */
    public AppLockManager lockManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockManager = AppLockManager.getInstance();
        setContentView(LayoutRes.phoenix_security);

        toolbar = findViewById(PhoenixIds.phoenix_security_toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }

        toolbar.setNavigationOnClickListener(view -> finish());

        accountSecuritySwitch = findViewById(PhoenixIds.account_security_switch);
        accountSecuritySwitch.setOnClickListener(new AccountSwitchListener(this, 1));

        appSecuritySwitch = findViewById(PhoenixIds.app_security_switch);
        appSecuritySwitch.setOnClickListener(new AppSwitchListener(this));

        timeoutConfigLayout = findViewById(PhoenixIds.phoenix_security_configure_timeout);

        timeoutIntervalGroup = findViewById(PhoenixIds.phoenix_security_timeout_interval_group);
        timeoutIntervalGroup.setOnCheckedChangeListener(new TimeoutCheckedListener(this));

        Analytics.getInstance().logEvent("phnx_sec_settings_shown", null);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Covers a device that supports locking but has no password set, which leaves the locks
        // unusable.
        if (lockManager.isLockSupported(this) && !lockManager.isPasswordSet(this)) {
            lockManager.setAccountLock(this, false);
            lockManager.setAppLock(this, false);
            lockManager.setTimeoutEnabled(this, false);
            // ONE_MINUTE.value() is 60000 ms, the same value TimeoutIntervals.get falls back to.
            lockManager.setTimeoutMillis(TimeoutIntervals.ONE_MINUTE.value(), this);

            accountSecuritySwitch.setChecked(false);
            appSecuritySwitch.setChecked(false);
            accountSecuritySwitch.setEnabled(false);
            appSecuritySwitch.setEnabled(false);
            timeoutConfigLayout.setVisibility(View.GONE);
            timeoutIntervalGroup.setVisibility(View.GONE);
            // Returns early; the switch states were already set to the reset values above.
            return;
        }

        accountSecuritySwitch.setEnabled(true);
        appSecuritySwitch.setEnabled(true);
        // Only the radio group is shown here; whether the timeout section is visible is decided in
        // updateTimeoutVisibility.
        timeoutIntervalGroup.setVisibility(View.VISIBLE);
        // The switches are read from the manager on each resume, so lock changes made on other
        // screens appear here.
        accountSecuritySwitch.setChecked(lockManager.isAccountLockOn(this));
        appSecuritySwitch.setChecked(lockManager.isAppLockOn(this));

        updateTimeoutVisibility();
    }

    @VisibleForTesting
    public final void updateTimeoutVisibility() {
        // Follows the app switch's checked state, which must already be synced before this method
        // is called, as onResume does.
        if (appSecuritySwitch.isChecked()) {
            timeoutConfigLayout.setVisibility(View.VISIBLE);
            long timeoutInterval = lockManager.getTimeoutMillis(this);
            // Maps the stored milliseconds to a radio id. A value that is not listed falls back to
            // ONE_MINUTE; for example, 120000 ms checks phoenix_security_timeout_1.
            timeoutIntervalGroup.check(TimeoutIntervals.get(timeoutInterval).viewId());
        } else {
            timeoutConfigLayout.setVisibility(View.GONE);
        }
    }

    // request codes: 123 for the account lock challenge, 234 for the app lock challenge
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK turns the matching lock off, and any other result code turns it back on. Other
        // request codes are ignored. Only the manager is changed here, and onResume, which runs
        // after the result is delivered, reads the switches back from it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 123) {
                Analytics.getInstance().logEvent("phnx_account_lock_off", null);
                lockManager.setAccountLock(this, false);
            } else if (requestCode == 234) {
                Analytics.getInstance().logEvent("phnx_app_lock_off", null);
                lockManager.setAppLock(this, false);
            }
        } else {
            if (requestCode == 123) {
                lockManager.setAccountLock(this, true);
            } else if (requestCode == 234) {
                lockManager.setAppLock(this, true);
            }
        }
    }

}
