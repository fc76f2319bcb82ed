package com.yahoo.doubleplay.common.ui.fragment

import androidx.fragment.app.Fragment
import com.yahoo.doubleplay.consumption.presentation.view.activity.PostConsumptionActivity

/** Opens the article at [link] in the article screen, from the stream [streamName] of the screen's section. */
fun Fragment.openArticle(link: String, section: String, subsection: String, streamName: String) {
    PostConsumptionActivity.startPostConsumption(
        requireActivity(), streamName, "", "", link, 0, false, "$section/$subsection", false, null, 0, 0
    )
}
