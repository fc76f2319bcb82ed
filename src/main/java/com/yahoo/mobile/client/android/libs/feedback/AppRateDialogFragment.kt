/*
 * Shows a picker dialog and acts on the picked index. Index 0 opens the app's page in the store
 * found for this install, or shows a toast when no store or no context is available. Index 1
 * starts feedback through FeedbackManager, and any other index does nothing. newInstance packs the
 * title and three labels into the arguments and hands over an application context. When that
 * context is null, the rate path falls back to the fragment's own context. getInstallerId asks
 * StoreDetector first and probes for known store packages only when it reports no result.
 */
package com.yahoo.mobile.client.android.libs.feedback

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import com.yahoo.android.storedetect.AppStore
import com.yahoo.android.storedetect.StoreDetector
import com.yahoo.widget.dialogs.BaseDialogFragment

/**
 * A dialog asking user to rate the app.
 */
open class AppRateDialogFragment: BaseDialogFragment() {
    /**
     * Kept only in memory, not in the arguments, so a fragment rebuilt by the system starts with
     * null here.
     */
    private var appContext: Context? = null

    companion object {
        private const val ARG_KEY_RATE_INDEX = 0
        private const val ARG_KEY_FEEDBACK_INDEX = 1

        fun newInstance(appContext: Context, title: String?): AppRateDialogFragment {
            val dialogFragment = AppRateDialogFragment()
            val args = Bundle()
            args.putString("argsTitle", title)
            args.putStringArray(
                "argsChoiceItems", arrayOf(
                    appContext.getString(R.string.feedback_app_rate),
                    appContext.getString(R.string.feedback_app_rate_nothanks),
                    appContext.getString(R.string.feedback_app_rate_late)
                )
            )
            dialogFragment.setArguments(args)
            dialogFragment.setAppContext(appContext)
            return dialogFragment
        }
    }

    /**
     * Declared before the init block, so it is already assigned when init registers it with the
     * base class.
     */
    val listener: BaseDialogFragment.ItemPickerListener = object : BaseDialogFragment.ItemPickerListener {
        override fun onItemPicked(index: Int) {
            when (index) {
                ARG_KEY_RATE_INDEX -> {
                    if (appContext == null) {
                        appContext = this@AppRateDialogFragment.context?.applicationContext
                    }
                    // getInstallerId dereferences appContext with !! when it falls back to
                    // probing, so appContext must be set by this point.
                    val store =
                        AppStore.find(getInstallerId())
                    if (store != null) {
                        val intent = Intent()
                        intent.data = store.getIntentUri(appContext?.packageName)
                        if (appContext != null) {
                            appContext?.startActivity(intent)
                            return
                        }
                    }
                    Toast.makeText(
                        appContext,
                        appContext?.getString(R.string.feedback_app_rate_no_store),
                        Toast.LENGTH_LONG
                    ).show()
                }
                ARG_KEY_FEEDBACK_INDEX -> {
                    FeedbackManager.getInstance().startFeedback()
                }
            }
        }

        override fun onCancel() {}
    }

    init {
        super.setListener(listener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setAppContext(appContext: Context) {
        this.appContext = appContext
    }

    /**
     * Falls back to probing for installed store apps when the store detector has no result.
     */
    @VisibleForTesting
    internal fun getInstallerId(): Int {
        val context = appContext
        // Initialises the shared detector at most once. The lock keeps two callers from both
        // seeing it uninitialised.
        synchronized(StoreDetector.lock) {
            if (!StoreDetector.isInitialized()) {
                StoreDetector.init(context)
            }
        }
        var installerId =
            StoreDetector.getInstallerId()
        // Example: the detector returns 0, Play and the feedback package are missing, but the
        // Amazon package is present, so the result is 20. With all three missing it is 1000. If
        // either of the first two is found, it stays 10.
        if (installerId == 1000 || installerId == 0) {
            val packageManager = context!!.packageManager
            installerId = 10 // assume default = google
            try {
                // check if google play store is installed
                packageManager.getApplicationInfo("com.android.vending", 0)
            } catch (e: PackageManager.NameNotFoundException) {
                try {
                    // check if google feedback service is installed
                    packageManager.getApplicationInfo("com.google.android.feedback", 0)
                } catch (e1: PackageManager.NameNotFoundException) {
                    try {
                        // check if amazon store is installed
                        packageManager.getApplicationInfo("com.amazon.venezia", 0)
                        installerId = 20
                    } catch (e2: PackageManager.NameNotFoundException) {
                        installerId = 1000
                    }
                } // end of feedback service check
            } // end of google play check
        }
        return installerId
    }
}
