/*
 * Names the two user actions that leave full-screen spotlight video playback.
 */
package ai.zalvilix.wire.video.spotlight

enum class SpotlightVideoFullScreenExitAction {
	BACK_PRESS,
	CLOSE_BUTTON,
}
