package com.yahoo.canvass.stream.data.entity.post

import android.net.Uri

import j.k.i.d0.b

/**
 * provides the attributes for post that user wants to send
 */
class Post() {
    @Transient
    var localUri: Uri? = null
    @Transient
    var base64Uri: String? = null

    @b("userText")
    var userText: String? = null
    @b("mentions")
    var mentions: List<Mention>? = null
    @b("tags")
    var tags: Array<String>? = null
    @b("title")
    var title: String? = null
    /**
     * Starts as an empty mutable list, never null, so details can be appended without a null
     * check.
     */
    @b("details")
    var postDetailsList: MutableList<PostDetails> = mutableListOf()
    @b("userLabels")
    var userLabels: List<String>? = null
    /**
     * Type is inferred as String from DEFAULT_POST_VISIBILITY, so a post is PUBLIC unless this is
     * changed.
     */
    @b("visibilityType")
    var visibilityType = DEFAULT_POST_VISIBILITY
    @b("contextDisplayText")
    var contextDisplayText: String? = null
    @b("contextUrl")
    var contextUrl: String? = null

    companion object {
        const val DEFAULT_POST_VISIBILITY = "PUBLIC"
    }
}
