package com.yahoo.doubleplay.inject

import android.widget.ImageView
import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.mobile.client.android.yahoo.R

/** Shows whether [topic] is followed: a filled star, selected, when it is; an empty star when not. */
fun ImageView.bindFollowState(topic: Topic) {
    isSelected = topic.isFollowing
    setImageResource(if (topic.isFollowing) R.drawable.ic_star_filled else R.drawable.ic_star)
}

/** A topic's icon in my feed is its follow state. */
fun ImageView.bindTopicIcon(topic: Topic) = bindFollowState(topic)
