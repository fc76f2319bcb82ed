package com.yahoo.mobile.client.android.yvideosdk.manager

import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.SmartTopVideoPresentation
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation

/**
 * View pager auto-play manager for the smart top view pager; creates
 * [SmartTopVideoPresentation] instances for its containers.
 */
class SmartTopViewPagerAutoPlayManager(activity: FragmentActivity) :
        ViewPagerAutoPlayManager(activity) {

    /**
     * Called for each container that needs a player view. Every page in this pager gets the
     * smart-top presentation.
     */
    override fun createPresentation(container: FrameLayout, experienceName: String): VideoPresentation {
        return SmartTopVideoPresentation(context, container, experienceName)
    }
}
