package com.yahoo.news.common.util

import android.app.Activity
import android.view.View
import com.yahoo.news.common.util.ContextUtils.allUnwrapped

/** Helpers for the stream rows' click handlers. */
object ClickUtils {
    /** The activity that [view]'s context wraps, or null when the view is not in one. */
    fun getActivity(view: View): Activity? = view.context.allUnwrapped().firstOrNull { it is Activity } as? Activity

    /** Makes [listener] take the view's clicks. */
    @JvmStatic
    fun setClickListener(view: View, listener: (View) -> Unit) = view.setOnClickListener(listener)

    /** The same as [setClickListener]. */
    fun setClick(view: View, onClick: (View) -> Unit) = setClickListener(view, onClick)
}

/** Makes [listener] take this view's clicks. */
fun View.setClickListener(listener: (View) -> Unit) = ClickUtils.setClickListener(this, listener)

/** The click helpers under the name that the upsell and profile rows use. */
typealias ViewUtils = ClickUtils

/** Makes [listener] take this view's clicks, as [setClickListener]. */
fun View.setOnClick(listener: (View) -> Unit) = ClickUtils.setClickListener(this, listener)
