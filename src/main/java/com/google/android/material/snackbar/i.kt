package com.google.android.material.snackbar

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.appcompat.widget.AppCompatButton

import com.dratemex.mobile.client.android.analytics.events.player.AdMoreInfoButtonTapEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.FullScreenToggleEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.ui.FullscreenToggleControlView
import com.dratemex.mobile.client.android.player.ui.MoreInfoView
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import java.util.concurrent.TimeUnit

import io.didomi.sdk.ab
import io.didomi.sdk.ae
import io.didomi.sdk.bh
import io.didomi.sdk.cb
import io.didomi.sdk.cj
import io.didomi.sdk.ef
import io.didomi.sdk.ej
import io.didomi.sdk.fj
import io.didomi.sdk.ge
import io.didomi.sdk.ie
import io.didomi.sdk.k6
import io.didomi.sdk.kj
import io.didomi.sdk.lf
import io.didomi.sdk.lg
import io.didomi.sdk.lh
import io.didomi.sdk.mg
import io.didomi.sdk.oe
import io.didomi.sdk.oh
import io.didomi.sdk.qe
import io.didomi.sdk.qg
import io.didomi.sdk.qj
import io.didomi.sdk.rg
import io.didomi.sdk.ug
import io.didomi.sdk.va
import io.didomi.sdk.vd
import io.didomi.sdk.vg
import io.didomi.sdk.wa
import io.didomi.sdk.xd

/**
 * Click listener that dispatches to one of several handlers, selected by [a],
 * using the two captured values [b_4] and [c].
 */
class i(
    @JvmField val a: Int,
    @JvmField val b_4: Any?,
    @JvmField val c: Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (a) {
            0 -> {
                // Case 0 (a snackbar's action) runs the action listener first and only then dismisses
                // the bar, so that listener sees the bar before it is dismissed.
                val bar: BaseTransientBottomBar<*> = b_4 as Snackbar
                (c as View.OnClickListener).onClick(view)
                bar.dispatchDismiss(BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION)
            }

            1 -> {
                // The dialog listener always receives BUTTON_NEGATIVE, whichever view was clicked.
                val l = b_4 as DialogInterface.OnClickListener
                val dialog = c as DialogInterface
                l.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
            }

            2 -> {
                val fullscreenToggleControlView = b_4 as FullscreenToggleControlView
                val context = c as Context

                // With no player attached the click does nothing: no event is sent and the icon is
                // not changed.
                fullscreenToggleControlView.player?.let { player ->
                    val fullScreenEvent = FullScreenToggleEvent(
                        fullscreenToggleControlView.isFullScreen,
                        TimeUnit.MILLISECONDS.toSeconds(player.playheadPosition),
                        FullScreenToggleEvent.FullScreenToggleAction.TAP
                    )

                    (player as VDMSPlayerImpl).postTelemetryEvent(fullScreenEvent)
                    // The event above is built from isFullScreen before the toggle, so it reports the state
                    // the tap started from.
                    if (fullscreenToggleControlView.isFullScreen) {
                        fullscreenToggleControlView.startFullscreen()
                    } else {
                        // When isFullScreen is false the activity behind the context is finished, if one is
                        // found; a null result skips the call.
                        com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(context)?.finish()
                    }
                    // isFullScreen is read again after the toggle call, so the icon follows the state as it
                    // stands now.
                    if (fullscreenToggleControlView.isFullScreen) {
                        fullscreenToggleControlView.setImageResource(fullscreenToggleControlView.fullscreenIconRes)
                    } else {
                        fullscreenToggleControlView.setImageResource(fullscreenToggleControlView.fullscreenExitIconRes)
                    }
                }
            }

            3 -> {
                val moreInfoView = b_4 as MoreInfoView
                val clickUrl = c as String
                val player = moreInfoView.player

                if (player != null) {
                    // These casts are not null-safe: if the current item or break is null, or another type,
                    // the click throws before any event is sent.
                    val mediaItem = (moreInfoView.player as VDMSPlayerImpl?)?.getCurrentMediaItem() as MediaItem<*, *, *, *, *, *>
                    val currentBreak = (moreInfoView.player as VDMSPlayerImpl?)?.currentBreak as BreakItem
                    val adMoreInfoEvent = AdMoreInfoButtonTapEvent(mediaItem, currentBreak)
                    (player as VDMSPlayerImpl).postTelemetryEvent(adMoreInfoEvent)
                }
                // The browser intent is sent whether or not a player exists; a clickUrl no
                // activity can handle makes startActivity throw.
                view.context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(clickUrl)
                    )
                )
            }

            4 -> {
                ab.c(b_4 as va, c as ab, view)
            }

            5 -> {
                cb.c(b_4 as cb, c as wa, view)
            }

            6 -> {
                cj.A(b_4 as cj, c as AppCompatButton, view)
            }

            7 -> {
                ej.d(b_4 as ej, c as kj.a, view)
            }

            8 -> {
                ie.c(b_4 as ge.f, c as ae.a, view)
            }

            9 -> {
                lf.b(b_4 as ef.a, c as vd.f, view)
            }

            10 -> {
                lg.b(b_4 as Function1<lh, Unit>, c as lh.a, view)
            }

            11 -> {
                mg.B(b_4 as mg, c as k6, view)
            }

            12 -> {
                oh.A(b_4 as oh, c as k6, view)
            }

            13 -> {
                qe.m(b_4 as qe, c as oe.b, view)
            }

            14 -> {
                qj.d(b_4 as kj.a, c as fj.e, view)
            }

            15 -> {
                rg.b(b_4 as bh.a, c as qg.a, view)
            }

            16 -> {
                ug.b(b_4 as qg.a, c as bh.d, view)
            }

            17 -> {
                vg.b(b_4 as qg.a, c as bh.e, view)
            }

            else -> {
                // Any value of a above 17, or below 0, falls through to this handler.
                xd.b(b_4 as Function1<oe.c, Unit>, c as oe.c, view)
            }
        }
    }
}
