package com.yahoo.news.common.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

object ContextUtils {

    /**
     * Walks from this context through each ContextWrapper's base context, ending at the first
     * context that is not a wrapper.
     */
    fun Context.allUnwrapped(): Sequence<Context> = generateSequence(this) { (it as? ContextWrapper)?.baseContext }

    /**
     * Check to see if [view] is backed by an Activity which is not marked as destroyed based on [Activity.isDestroyed]
     */
    fun hasLiveActivity(view: View?): Boolean {
        return view?.context?.let{
            // Takes the nearest Activity in the wrapper chain; returns false when the view, its
            // context or any Activity is absent.
            it.allUnwrapped().firstOrNull{ ctx -> ctx is Activity } as? Activity?
        }?.isDestroyed == false
    }

    /**
     * Check to see if [Context.getResources] can be called safely
     */
    fun hasResources(context: Context?): Boolean {
        return context != null && context.resources != null
    }
}
