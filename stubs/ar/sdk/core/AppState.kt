// Stand-in for the AR engine's app state (the AR engine can't be had here): the catalog of the
// experiences it knows, each by its uid and url, the experience on screen with its display mode,
// system UI flags and orientation override, and whether the experience's window has focus.
package ar.sdk.core

class AppState(
    val catalog: Catalog = Catalog(),
    val experience: Experience? = null,
    val windowFocused: Boolean = false,
) {
    class Catalog(val experiences: List<Experience> = emptyList())

    class Experience(
        val uid: String?,
        val url: String?,
        val displayMode: DisplayMode = DisplayMode.Preview,
        val uiFlags: Int? = null,
        val orientationOverride: OrientationOverride? = null,
    ) {
        enum class DisplayMode { Preview, Ar, Capture, Share }
    }

    /** An orientation (a Configuration.ORIENTATION_ value) that capture and share modes follow. */
    class OrientationOverride(val orientation: Int, val lock: Boolean? = null)
}

/** How the camera sees the experience. */
enum class ExperienceMode { BACK_PLACE, BACK_FACE, FRONT_FACE }
