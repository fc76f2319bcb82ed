/*
 * Hosts SecurityFragment under a toolbar and carries out its requests to enable, disable or change
 * app protection. Enabling or changing takes effect at once when protection is available and the
 * device is secure; otherwise a reused "unavailable" dialog is shown. Disabling, or turning off a
 * change, first sends the user to the device unlock screen as request 100.
 * shouldDisableAppProtection records which of the two unlock requests is pending and is saved with
 * the instance state. onActivityResult uses it to either disable protection, or clear its state
 * and drop the change request.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManager2;
import com.yahoo.mobile.client.share.account.AppProtectionManager;
import com.yahoo.mobile.client.share.account.analytics.AnalyticsParams;
import com.yahoo.mobile.client.share.account.controller.AnalyticsTracker;

/**
 * Display activity for Security and Protection
 * 
 */
public class SecurityProtectionActivity extends AccountBaseActivity
        implements SecurityFragment.SecurityFragmentListener {

    private Toolbar toolbar;
    protected AppProtectionManager appProtection;
    protected boolean shouldDisableAppProtection;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored before anything else, so an unlock result that arrives after recreation still
        // applies the action that was requested.
        if(savedInstanceState != null) {
            shouldDisableAppProtection = savedInstanceState.getBoolean("should_disable_app_protection");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yahoo_account_security_protection);
        appProtection = ((AccountManager2)
                AccountManager2.getInstance(this))
                .getAppProtectionManager();

        toolbar = (Toolbar) findViewById(R.id.account_toolbar);
        setSupportActionBar(toolbar);

        // Shows the action bar with an up arrow; the navigation click just finishes this screen.
        getDelegate().getSupportActionBar().show();
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A new SecurityFragment is put in the container only on first create; on recreation
        // the restored fragment is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.yahoo_account_security_scrollview,
                        SecurityFragment.newInstance())
                .commit();
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.logScreenWithParams(
                "asdk_security_settings_screen",
                new AnalyticsParams());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Only a successful unlock acts; a cancelled unlock leaves protection unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if(shouldDisableAppProtection)
                appProtection.setEnabled(false);
            else {
                appProtection.clearState();
                appProtection.setChangeRequested(false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("should_disable_app_protection",
                shouldDisableAppProtection);
    }

    /**
     * Enables app protection when requested and available; otherwise asks
     * the user to confirm the lock screen before disabling it
     */
    @Override
    public final void toggleAppProtection(boolean shouldEnableAppProtection) {
        if(shouldEnableAppProtection) {
            if(appProtection.isAvailable()
                    && appProtection.isDeviceSecure()) {
                appProtection.setEnabled(shouldEnableAppProtection);
            }
            else {
                showUnavailableDialog();
            }
        }
        else {
            // disable app protection only when user secures the lock screen
            // successfully
            final Intent intent = appProtection.getUnlockIntent();
            // With no unlock intent nothing happens, and protection stays enabled.
            if (intent != null) {
                shouldDisableAppProtection = true;
                startActivityForResult(intent, 100);
            }
        }
    }

    /**
     * Change app protection
     */
    @Override
    public final void changeAppProtection(boolean shouldChangeAppProtection) {
        // true with protection available clears its state and sets a change request; false asks
        // for an unlock first, and onActivityResult then clears the state and the request.
        if(shouldChangeAppProtection) {
            if (appProtection.isAvailable()
                    && appProtection.isDeviceSecure()) {
                appProtection.clearState();
                appProtection.setChangeRequested(shouldChangeAppProtection);
            }
            else {
                showUnavailableDialog();
            }
        }
        else {
            final Intent intent = appProtection.getUnlockIntent();
            if (intent != null) {
                shouldDisableAppProtection = false;
                startActivityForResult(intent, 100);
            }
        }
    }

    /**
     * displays the dialog if the protection is not available
     */
    private void showUnavailableDialog() {
        // Created on first use and shown again on later calls.
        if(dialog == null)
            dialog = DialogFactory.createUnavailableDialog((Context) this);

        dialog.show();
    }
}
