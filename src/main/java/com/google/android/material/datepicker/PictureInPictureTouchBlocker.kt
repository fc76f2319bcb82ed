package com.google.android.material.datepicker

import android.app.Activity
import android.os.Build
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.yvideosdk.ui.extension.InlineVideoPlayerManager

/**
 * The lightbox list's touch listener that the shrinker placed in this package: while
 * the lightbox plays in picture-in-picture (the activity's mode, or the manager ignoring scrolls,
 * which the activity sets on entering it) the list takes every touch, so none reaches an item's
 * controls and the list does not move; otherwise touches pass on.
 */
internal class PictureInPictureTouchBlocker(private val activity: Activity, private val manager: InlineVideoPlayerManager) :
    RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean =
        manager.ignoreScroll || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInPictureInPictureMode
}
