package invites

import android.os.Bundle

/** Which title the invite screen shows. */
enum class InviteTitle { INVITE_FRIENDS, FIND_FRIENDS }

/** The arguments of the invite screen: its [title], the [inviteLink] to share when the caller has one, and the [source] that opened it. */
class InviteArgs(val title: InviteTitle, val inviteLink: String?, val source: String?) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InviteArgs = InviteArgs(
            bundle.getString("title")?.let { InviteTitle.valueOf(it) } ?: InviteTitle.INVITE_FRIENDS,
            bundle.getString("invite_link"),
            bundle.getString("source"),
        )
    }
}

/** One of the device's contacts, as the invite screen lists it. */
class ContactRowItem(
    val name: String,
    val givenName: String?,
    val familyName: String?,
    val imageUri: String?,
    val detail: String?,
)

/** How an invite link was shared: [action] names it in the logs. */
enum class ShareType(val action: String) {
    COPY("copy"),
    MESSAGE("message"),
    OTHER("other"),
}
