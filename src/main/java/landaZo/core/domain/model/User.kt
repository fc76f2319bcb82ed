package landaZo.core.domain.model

/**
 * A user of the conversation: the current one or a comment's writer.
 */
data class User(
    val displayName: String?,
    val id: String,
    val imageId: String?,
    val isAdmin: Boolean,
    val isModerator: Boolean,
    val isSuperAdmin: Boolean,
    val isJournalist: Boolean,
    val online: Boolean,
    val isRegistered: Boolean,
    val username: String?,
    val isSelected: Boolean,
    val isMuted: Boolean,
    val ssoPrimaryKey: String? = null,
    val ssoData: SsoData? = null,
    val isCommunityModerator: Boolean = false
) {
    /** What the publisher's sign-in tells of the user. */
    data class SsoData(val isSubscriber: Boolean)

    val registered: Boolean get() = isRegistered

    @JvmName("hasAdminRole") fun isAdmin() = isAdmin || isSuperAdmin
    @JvmName("hasModeratorRole") fun isModerator() = isModerator
    @JvmName("hasJournalistRole") fun isJournalist() = isJournalist
    @JvmName("hasCommunityModeratorRole") fun isCommunityModerator() = isCommunityModerator

    /** Staff are the publisher's people: admins, moderators, journalists and community moderators. */
    fun isStaff() = isAdmin() || isModerator || isJournalist || isCommunityModerator
}
