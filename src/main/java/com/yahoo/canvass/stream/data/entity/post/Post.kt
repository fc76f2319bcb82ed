/*
 * Collects what a user sends as a post (text, mentions, tags, title, details, labels, visibility
 * and context), which Gson serializes under the given names, while the local and base64 image URIs
 * are kept out of the JSON.
 */
package com.yahoo.canvass.stream.data.entity.post

import android.net.Uri

import com.google.gson.annotations.SerializedName

/**
 * provides the attributes for post that user wants to send
 */
class Post() {
    @Transient
    var localUri: Uri? = null
    @Transient
    var base64Uri: String? = null

    @SerializedName("userText")
    var userText: String? = null
    @SerializedName("mentions")
    var mentions: List<Mention>? = null
    @SerializedName("tags")
    var tags: Array<String>? = null
    @SerializedName("title")
    var title: String? = null
    /**
     * Starts as an empty list rather than null, so details can be appended without a null check.
     */
    @SerializedName("details")
    var postDetailsList: MutableList<PostDetails> = mutableListOf()
    @SerializedName("userLabels")
    var userLabels: List<String>? = null
    /**
     * Is PUBLIC unless a caller sets another visibility.
     */
    @SerializedName("visibilityType")
    var visibilityType = DEFAULT_POST_VISIBILITY
    @SerializedName("contextDisplayText")
    var contextDisplayText: String? = null
    @SerializedName("contextUrl")
    var contextUrl: String? = null

    companion object {
        const val DEFAULT_POST_VISIBILITY = "PUBLIC"
    }
}
