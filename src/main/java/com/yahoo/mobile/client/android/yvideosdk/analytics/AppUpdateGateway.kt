package com.yahoo.mobile.client.android.yvideosdk.analytics

import android.app.Activity
import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType

/**
 * The app's gateway to Play in-app updates: asks Play for the update info and launches the
 * immediate update flow from the current activity.
 */
class AppUpdateGateway(private val context: () -> Context, private val activity: () -> Activity) {
    private val manager by lazy { AppUpdateManagerFactory.create(context()) }

    /** Hands Play's answer to [onInfo], or the exception to [onFailure]. */
    fun requestUpdateInfo(onInfo: (Any?) -> Unit, onFailure: (Any?) -> Unit) {
        manager.appUpdateInfo
            .addOnSuccessListener { onInfo(it) }
            .addOnFailureListener { onFailure(it) }
    }

    /** True when Play started the flow; its outcome reaches the activity under request code 46503. */
    fun launchImmediateUpdate(info: AppUpdateInfo): Boolean =
        manager.startUpdateFlowForResult(
            info, activity(), AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE), 46503
        )
}
