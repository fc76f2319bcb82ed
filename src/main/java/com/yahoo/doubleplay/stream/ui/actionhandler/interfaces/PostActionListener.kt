package com.yahoo.doubleplay.stream.ui.actionhandler.interfaces

import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem

/** Hears a tap on a post's card. */
interface PostActionListener {
    fun onPostAction(postStreamItem: PostStreamItem) = onPostClick(postStreamItem)

    /** The tap under the name that the search screen's listener takes it. */
    fun onPostClick(post: PostStreamItem) {}
}
