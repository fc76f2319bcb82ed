/*
 * Gson builds this from a user profile's JSON response, reading each property from the key in its
 * SerializedName rather than the Kotlin name. The top object holds a Base, a Summary and a mutual
 * count.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class ProfileRemote(
    @SerializedName("base") val base: Base,
    @SerializedName("summary") val summary: Summary,
    @SerializedName("mutual") val mutual: Int
) {
    /**
     * Identity, relationship and role fields; following and followed are two separate booleans,
     * each read from its own key.
     */
    data class Base(
        @SerializedName("id") val id: String,
        @SerializedName("image_id") val imageId: String,
        @SerializedName("display_name") val displayName: String,
        @SerializedName("following") val following: Boolean,
        @SerializedName("followed") val followed: Boolean,
        @SerializedName("number_of_likes_received") val numberOfLikesReceived: Int,
        @SerializedName("user_name") val userName: String,
        @SerializedName("score") val score: Int,
        @SerializedName("is_online") val isOnline: Boolean,
        @SerializedName("private_profile") val privateProfile: Boolean,
        @SerializedName("registered") val registered: Boolean,
        @SerializedName("location") val location: String,
        @SerializedName("is_admin") val isAdmin: Boolean,
        @SerializedName("is_super_admin") val isSuperAdmin: Boolean,
        @SerializedName("is_moderator") val isModerator: Boolean,
        @SerializedName("is_journalist") val isJournalist: Boolean
    )

    /**
     * Activity totals, distinct from the number_of_likes_received key carried in Base.
     */
    data class Summary(
        @SerializedName("total_likes") val totalLikes: Int,
        @SerializedName("total_likes_received") val totalLikesReceived: Int,
        @SerializedName("total_comments") val totalComments: Int
    )
}
