package com.dratemex.mobile.client.android.om

import android.content.Context

/**
 * Stand-in for the video SDK's optional Open Measurement module (an ad-measurement SDK that is
 * not part of this project and can't be had): activating it only records that it is active; no
 * measurement script is loaded and nothing is reported.
 */
class OMSDK {
    companion object {
        @Volatile
        private var activated = false

        @JvmStatic
        fun createAndActivateOMSDK(context: Context) {
            activated = true
        }

        @JvmStatic
        fun isActivated(): Boolean = activated
    }
}
