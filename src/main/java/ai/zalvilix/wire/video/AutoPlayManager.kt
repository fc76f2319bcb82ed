package ai.zalvilix.wire.video

/**
 * Manages video auto-play behavior.
 */
class AutoPlayManager {

    enum class Settings {
        ALWAYS,
        NEVER,
        /**
         * Auto-play setting limited to unmetered Wi-Fi, as opposed to every network or none.
         */
        UNMETERED_WIFI
    }
}
