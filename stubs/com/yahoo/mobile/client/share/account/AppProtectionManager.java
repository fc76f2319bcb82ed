package com.yahoo.mobile.client.share.account;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.quatador.mobile.platform.phoenix.core.AppLockManager;

/**
 * Stand-in for the sign-in SDK's app protection (a sign-in service is not rebuilt): no screen lock
 * is enforced through it, so a screen that checks for one goes on. Its settings are the built
 * sign-in SDK's app lock settings (AppLockManager): whether protection is on, whether the app is
 * locked now, and whether a change of the protection was asked for; it is available where the
 * device has a keyguard, and the device's credential screen unlocks it.
 */
public final class AppProtectionManager {
    private final Context context;

    AppProtectionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void checkProtection(Activity activity) {
    }

    public boolean isAvailable() {
        return AppLockManager.getInstance().isLockSupported(context);
    }

    public boolean isDeviceSecure() {
        return AppLockManager.getInstance().isPasswordSet(context);
    }

    public boolean isEnabled() {
        return AppLockManager.getInstance().isAppLockOn(context);
    }

    public void setEnabled(boolean enabled) {
        AppLockManager.getInstance().setAppLock(context, enabled);
    }

    public boolean isChangeRequested() {
        return context.getSharedPreferences("app_protection", Context.MODE_PRIVATE).getBoolean("change_requested", false);
    }

    public void setChangeRequested(boolean requested) {
        context.getSharedPreferences("app_protection", Context.MODE_PRIVATE).edit()
                .putBoolean("change_requested", requested).apply();
    }

    /** Whether app protection can be used on this device. */
    public boolean isSupported() {
        return isAvailable();
    }

    /** The screen that challenges the user before a protected page opens: the device's credential screen. */
    public Intent getChallengeIntent() {
        return getUnlockIntent();
    }

    /** Whether the device has a secure lock that can verify the user. */
    public boolean isConfigured() {
        return isDeviceSecure();
    }

    /** Whether the app is locked now, so the user must pass the device's credential screen. */
    public boolean isVerificationRequired() {
        return AppLockManager.getInstance().isAppLocked(context);
    }

    public Intent getVerificationIntent() {
        return getUnlockIntent();
    }

    /** Forgets whether the app is locked now. */
    public void clearState() {
        AppLockManager.getInstance().setAppLocked(context, false);
    }

    /** The device's credential screen, or null where the device has no secure lock. */
    public Intent getUnlockIntent() {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null ? keyguard.createConfirmDeviceCredentialIntent(null, null) : null;
    }
}
