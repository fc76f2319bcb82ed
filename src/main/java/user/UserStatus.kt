package user

/**
 * Whether the SDK's user is signed in.
 */
enum class UserStatus {
    LOGGED_IN,
    LOGGED_OUT
}
