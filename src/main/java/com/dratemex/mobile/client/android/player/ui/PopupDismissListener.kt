package com.dratemex.mobile.client.android.player.ui

import android.widget.PopupWindow

/**
 * The playback speed popup's dismiss listener: the controls that the opened popup kept showing
 * hide after their delay again.
 */
class PopupDismissListener(private val view: PlayBackSpeedControlView) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        view.controlsLayout?.apply {
            setIndefinite(false)
            scheduleHide(hideDelay, false)
        }
    }
}
