package q1

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The users that a user list shows: a user's followers or followings, the user's friends, or the users the user blocked. */
sealed class UserListSource : Parcelable {
    @Parcelize
    data class Followers(val userId: String) : UserListSource()

    @Parcelize
    data class Following(val userId: String) : UserListSource()

    @Parcelize
    data object Mutuals : UserListSource()

    @Parcelize
    data object BlockedUsers : UserListSource()
}
