/*
 * Builds one of several context-dependent objects on each call, choosing by the index fixed at
 * construction; callers must cast the Any? result to the type their index yields.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.widget.FrameLayout
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsId
import com.dratemex.mobile.client.android.player.ui.R
import expo.modules.location.taskConsumers.LocationTaskConsumer

class ContainerFactory(
    private val context: Context?,
    private val index: Int) : () ->Any?
{
    override fun invoke(): Any? {

        return when(index)
        {
            // Only index 0 checks for a null context and throws IllegalStateException; indexes 1
            // to 3 use !! and fail with NullPointerException instead.
            0-> {
                context?.let {
                    FrameLayout(it).apply {
                        id = SponsoredMomentsId.taboola_native_ad_container
                    }
                }
                    ?: throw IllegalStateException("Context is null when passing to SMTaboolaNativeAdView")

            }

            // A resource of "0.5,1,2" gives [0.5f, 1.0f, 2.0f]; an empty element throws
            // NumberFormatException.
            1-> context!!.getString(R.string.vdms_playback_speed_values).split(",").map { it.toFloat() }
            2-> Dialog(context!!, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            3-> context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            else-> LocationTaskConsumer.a(context)
        }
    }


}
