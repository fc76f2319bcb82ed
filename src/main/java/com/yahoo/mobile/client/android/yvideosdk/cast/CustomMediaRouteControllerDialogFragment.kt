/*
 * Makes the media router use the dialog with the Play/Pause buttons: the controller-dialog factory
 * is overridden to build it with the default theme.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast

import android.content.Context
import android.os.Bundle

import androidx.mediarouter.app.MediaRouteControllerDialog
import androidx.mediarouter.app.MediaRouteControllerDialogFragment

class CustomMediaRouteControllerDialogFragment : MediaRouteControllerDialogFragment() {
    override fun onCreateControllerDialog(
        context: Context,
        savedInstanceState: Bundle?
    ): MediaRouteControllerDialog {
        return CustomMediaRouteControllerDialog(context)
    }
}
