/*
 * Lists the two category icon sizes, a default one and a small one.
 */
package ai.zalvilix.wire.ui.common.category

enum class CategoryIconSize {
  DEFAULT,
  SMALL,
}
