/*
 * Names the kinds of content part that the service sends; Gson reads each JSON name into the
 * matching constant for ContentRemote's type.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ContentRemoteType {
    @SerializedName("text") TEXT,
    @SerializedName("image") IMAGE,
    @SerializedName("animation") ANIMATION,
    @SerializedName("preview-link") PREVIEW_LINK,
    @SerializedName("user-mention") USER_MENTION,
    @SerializedName("video") VIDEO
}
