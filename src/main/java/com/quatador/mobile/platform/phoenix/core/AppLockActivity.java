/*
 * Full-screen lock that asks the user to confirm their identity and stays until AppLockManager
 * reports the app unlocked. onCreate restores whether a prompt is already pending, then starts the
 * credential prompt once if the app is locked. A device credential result with request code 100
 * and RESULT_OK clears the lock and finishes. onResume and the back callback also finish once the
 * lock is gone, while back presses during the lock only show a toast.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.VisibleForTesting;

public class AppLockActivity extends PhoenixBaseActivity {
    /**
     * Bundle key that keeps the pending-prompt flag across recreation.
     */
    private static final String WAITING_FOR_CREDENTIALS = "is_waiting_for_credential";
    public AppLockManager appLockManager;
    public static final int DEFAULT_VALUE = 0;
    
    /**
     * True while a prompt started here hasn't returned, so a recreated activity doesn't show a
     * second prompt.
     */
    public boolean waitingForCredential = false;
    @VisibleForTesting public AppLockBackCallback backPressedCallback;

    @Override
    public void onCreate(Bundle outState) {
        // Read before super.onCreate so the flag is set when the prompt check below runs.
        if (outState != null) {
            waitingForCredential = outState.getBoolean(WAITING_FOR_CREDENTIALS);
        }

        super.onCreate(outState);
        setContentView(R.layout.phoenix_app_lock);

        appLockManager = AppLockManager.getInstance();

        CharSequence appName = AccountDisplayHelper.getApplicationName(this);

        TextView appLockTitle = findViewById(R.id.app_lock_title);
        appLockTitle.setText(getString(PhoenixStrings.phoenix_app_lock_message, appName));

        TextView appLockDescription = findViewById(R.id.app_lock_desc);
        appLockDescription.setText(getString(PhoenixStrings.phoenix_app_lock_desc, appName));

        findViewById(R.id.app_lock_button).setOnClickListener(new com.quatador.mobile.ads.sponsoredmoments.ui.DelegatingClickListener(this, 2));
        backPressedCallback = new AppLockBackCallback(true);
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        // In multi-window mode no prompt is started; the screen only shows its message and button.
        if (isInMultiWindowMode()) {
            return;
        }

        if (appLockManager.isAppLocked(this) && !waitingForCredential) {
            waitingForCredential = true;
            startCredentialPrompt();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any return to the foreground after the app is unlocked, including after the prompt,
        // closes the lock screen.
        if (!appLockManager.isAppLocked(this)) {
            finish();
        }
    }

    @VisibleForTesting
    public void startCredentialPrompt() {
        // Chooses a prompt by comparing the platform CODENAME with "Q"; request code 100 must
        // match the check in onActivityResult.
        if (Build.VERSION.CODENAME.equals("Q")) {
            appLockManager.showBiometricPrompt(this, new CredentialCallback(this));
        } else {
            appLockManager.showDeviceCredentialPrompt(this, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result leaves the app locked and waitingForCredential true.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Analytics.getInstance().logEvent("phnx_app_lock_resolved", null);
            waitingForCredential = false;
            AppLockManager.getInstance().setAppLocked(this.getApplicationContext(), false);
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(WAITING_FOR_CREDENTIALS, waitingForCredential);
    }

    protected class AppLockBackCallback extends OnBackPressedCallback {

        public AppLockBackCallback(boolean enabled) {
            super(enabled);
        }

        @Override
        public void handleOnBackPressed() {

            // Back is consumed either way: a toast while the app is locked, otherwise the activity
            // closes.
            if (appLockManager.isAppLocked(AppLockActivity.this)) {
                Toast.makeText(AppLockActivity.this,
                        PhoenixStrings.phoenix_app_lock_authentication_required,
                        Toast.LENGTH_SHORT)
                        .show();
            } else {
                finish();
            }
        }
    }
}
