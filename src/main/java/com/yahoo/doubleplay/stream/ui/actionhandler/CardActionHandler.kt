package com.yahoo.doubleplay.stream.ui.actionhandler

import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.PostActionListener
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.TopicActionListener

/** Hands the taps on a stream's cards to the screen's listeners. */
class CardActionHandler(
    val postActionListener: PostActionListener,
    val topicActionListener: TopicActionListener
) {
    /** A tap on a post's card opens the post. */
    fun onPostClick(post: PostStreamItem) = postActionListener.onPostAction(post)
}
