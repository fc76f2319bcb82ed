/*
 * Names the three sizes a user avatar can be drawn at.
 */
package ai.zalvilix.wire.ui.common

enum class UserAvatarSize {
  Small,
  Medium,
  Large,
}
