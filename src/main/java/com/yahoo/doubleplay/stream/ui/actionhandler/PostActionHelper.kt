package com.yahoo.doubleplay.stream.ui.actionhandler

import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.stream.domain.StreamSpec
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.PostActionListener
import com.yahoo.doubleplay.tracking.TrackingManager

/** A tap on a post's card: logged as a slot click of its stream, then the post opens. */
object PostActionHelper {
    /** Logs the tap on [item] through its element [elm], at its slot of the stream [spec]. */
    fun trackClick(item: PostStreamItem, elm: String, spec: StreamSpec, tracker: TrackingManager) =
        tracker.track(
            "stream_slot_click", Config.EventType.STANDARD, Config.EventTrigger.TAP,
            mapOf("p_sec" to spec.streamName, "cpos" to item.position.index, "mpos" to item.position.section, "g" to item.content.group, "slk" to item.content.slk, "elm" to elm)
        )

    /** Opens [item] through [navigator], the screen's post listener, which knows its stream ([streamName]). */
    fun open(item: PostStreamItem, navigator: PostActionListener, @Suppress("UNUSED_PARAMETER") streamName: String) = navigator.onPostClick(item)
}
