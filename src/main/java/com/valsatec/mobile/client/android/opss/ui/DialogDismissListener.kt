/*
 * Hides the owning DebugStatsView's full-screen state whenever the dialog it listens to is
 * dismissed.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.content.DialogInterface

// DialogInterface.OnDismissListener subclass
class DialogDismissListener(val owner: DebugStatsView) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) = owner.hideFullScreen()
}
