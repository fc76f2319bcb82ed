/*
 * Picks a current account automatically when none is stored, and can follow that with a sign-in
 * prompt dialog. autoSetCurrentAccountIfIsEmpty selects the most recently active logged-in account
 * and stores its name through AccountDisplayHelper. It records in the shared currentAccountChanged
 * flag whether that name differs from the account in app state, and during onboarding passes the
 * account to showAutoSignInPrompt. The prompt appears only over a current foreground activity that
 * allows it, and only when app state enables auto sign-in.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.quatador.mobile.platform.phoenix.core.R
import java.util.concurrent.atomic.AtomicBoolean

internal object AutoSignInManager {
    @JvmField
    val currentAccountChanged = AtomicBoolean(false)

    @JvmStatic
    fun autoSetCurrentAccountIfIsEmpty(context: Context, isOnboarding: Boolean) {
        val currentAccountName = AccountDisplayHelper.getCurrentAccountName(context)
        // Runs only when the enable_auto_pick_current_account resource is true and no current
        // account name is stored, so an existing choice is left alone.
        if (context.resources.getBoolean(R.bool.enable_auto_pick_current_account) && TextUtils.isEmpty(currentAccountName)) {
            val authManager = AuthManager.getInstance(context) as AuthManager
            // Logged-in accounts are sorted by negated latest-active timestamp, so the most recent
            // comes first; a missing or non-numeric timestamp counts as 0, and ties fall back to
            // ascending displayOrder. Example: timestamps 200, 100 and none give that order.
            val loggedInAccounts = authManager.allAccounts.toList().filter { it.isLoggedIn }
                .sortedWith(compareBy({ it -> -((it as Account).getAttribute("account_latest_active_timestamp")?.toLongOrNull() ?: 0L) }, { it.displayOrder }))
            // With no logged-in account nothing is stored, tracked or shown, and
            // currentAccountChanged keeps its previous value.
            loggedInAccounts.firstOrNull()?.let {
                AccountDisplayHelper.setCurrentAccountName(context, it.username)
                Analytics.getInstance().trackEvent("phnx_auto_sign_in_current_account_set", null)
                val displayedAccount = authManager.appState.accountInfo
                // The name is read back after it has been stored, then compared with the account
                // held in app state.
                val currentDisplayedUsername = AccountDisplayHelper.getCurrentAccountName(context)
                // Set when the current account name is present and differs from the displayed account
                currentAccountChanged.set(!TextUtils.isEmpty(currentDisplayedUsername) && currentDisplayedUsername != displayedAccount.accountName)
                if (isOnboarding) {
                    showAutoSignInPrompt(context, it)
                }
            }
        }
    }

    @JvmStatic
    fun showAutoSignInPrompt(context: Context, account: IAccount) {
        // The dialog gets the account's username and image URI as arguments under displayUsername
        // and displayImageUri.
        val autoSignInFragment = SignInPromptDialog()
        val args = Bundle().apply {
            putString("displayUsername", account.username)
            putString("displayImageUri", account.imageUri)
        }
        autoSignInFragment.arguments = args

        val authManager = AuthManager.getInstance(context) as AuthManager
        val currentTopActivity = authManager.activityHolder.currentActivity
        // Prompt auto sign-in when the app is in the foreground other than directly opening to AppLockActivity
        if (currentTopActivity != null && currentTopActivity !is AppLockActivity && !currentTopActivity.intent.getBooleanExtra("DEFER_SIGNIN_PROMPT", false) && authManager.appState.autoSignInEnabled) {
            try {
                // If the top activity is not a FragmentActivity, this cast throws; the error is
                // tracked and no dialog is shown.
                val fragmentManager = (currentTopActivity as FragmentActivity).supportFragmentManager
                // Remote config may be absent or may lack the key, and either way 10 seconds is
                // used, which becomes 10000 ms for showWithDelay.
                val autoSignInDialogDisplayTime = PhoenixRemoteConfigManager.getInstance(currentTopActivity).remoteConfig?.optInt(
                    "auto_sign_in_dialog_display_time_in_seconds", 10
                )
                    ?: 10
                autoSignInFragment.showWithDelay(
                    fragmentManager,
                    autoSignInDialogDisplayTime * 1000L
                )
            } catch (e: ClassCastException) {
                Analytics.getInstance()
                    .trackError("phnx_auto_sign_in_class_cast_error", null)
            }
        }
    }
}
