package sdk.canvass.core.userprofile.enums

/**
 * Which list of users a follow list shows.
 */
enum class FollowUsersListType {
    FOLLOWERS
}
