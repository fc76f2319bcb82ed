// Stand-in for @expo/ui's text options (npm-only, see README): the line break and overflow types
// that a text view's props take, in the order of the switch maps over them.
package expo.modules.ui

enum class TextLineBreakType { SIMPLE, HEADING, PARAGRAPH }

enum class TextOverflowType { CLIP, ELLIPSIS, VISIBLE }
