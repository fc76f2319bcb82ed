package com.yahoo.doubleplay.stream.ui.actionhandler

import com.yahoo.doubleplay.stream.domain.StreamSpec
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.PostActionListener
import com.yahoo.doubleplay.tracking.TrackingManager

/** What the news 360 card's tap needs: the stream it stands in, the tracker that logs the tap and what opens the post. */
interface YahooNews360ActionHandler {
    val streamSpec: StreamSpec
    val tracker: TrackingManager
    val navigator: PostActionListener
}
