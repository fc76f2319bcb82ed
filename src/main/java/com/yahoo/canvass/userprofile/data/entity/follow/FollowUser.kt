/*
 * Gson entity for one user in a follow list, which can be turned into an Author; isSelf is
 * transient, so Gson skips it.
 */
package com.yahoo.canvass.userprofile.data.entity.follow

import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.Image

import com.google.gson.annotations.SerializedName

internal data class FollowUser(
    @SerializedName("guid")
    val guid: String?,
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("image")
    val image: Image?,
    @SerializedName("userCategory")
    val userCategory: String?,
    @SerializedName("isFollowing")
    var isFollowing: Boolean,
    @Transient
    var isSelf: Boolean = false
) {
    /**
     * Copies only guid, nickname and image; userCategory and the follow flags are not carried
     * over.
     */
    fun toAuthor(): Author {
        return Author().apply {
            id = guid
            nickname = this@FollowUser.nickname
            profileImage = image
        }
    }
}
