package com.yahoo.doubleplay.video.action

import androidx.fragment.app.Fragment
import com.yahoo.doubleplay.consumption.presentation.view.activity.PostConsumptionActivity

/** Plays a video post: its article screen opens with the video playing. */
class VideoAction(private val uuid: String?, private val link: String) {
    fun perform(fragment: Fragment) {
        PostConsumptionActivity.startPostConsumption(
            fragment.requireActivity(), "", uuid.orEmpty(), "", link, 0, false, "", true, null, 0, 0
        )
    }
}
