/*
 * Inflates a fixed layout resource into the root view that AndroidView hosts.
 */
package com.dratemex.mobile.client.android.player.ui.composable

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

internal class InflateViewFactory(
    private val context: Context,
    @LayoutRes private val layout: Int,
    private val root: ViewGroup?,
    private val attachToRoot: Boolean
) : (Context) -> View {
    
    /**
     * The Context passed in by AndroidView is ignored. Inflation uses the constructor's context,
     * and root and attachToRoot go straight to LayoutInflater.inflate.
     */
    override fun invoke(it: Context): View {
        return LayoutInflater.from(context)
                .inflate(
                    layout,
                    root,
                    attachToRoot
                )
    }

}
