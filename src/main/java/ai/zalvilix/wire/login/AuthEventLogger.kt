package ai.zalvilix.wire.login

/** Names of the sign-in events. */
object AuthEventLogger {
    /** How a sign-in ended. */
    enum class LogInState { SUCCESS, FAILURE }
}
