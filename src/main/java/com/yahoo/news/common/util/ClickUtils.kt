package com.yahoo.news.common.util

import android.app.Activity
import android.view.View
import com.yahoo.news.common.util.ContextUtils.allUnwrapped

/** Helpers for the stream rows' click handlers. */
object ClickUtils {
    /** The activity that [view]'s context wraps, or null when the view is not in one. */
    fun getActivity(view: View): Activity? = view.context.allUnwrapped().firstOrNull { it is Activity } as? Activity

    /** Runs [onClick] on each click of [view]. */
    fun setClickListener(view: View, onClick: (View) -> Unit) = view.setOnClickListener(onClick)

    /** The same as [setClickListener]. */
    fun setClick(view: View, onClick: (View) -> Unit) = setClickListener(view, onClick)
}
