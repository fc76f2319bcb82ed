/*
 * Enumerates the two style keys for configuring a related-stories custom view.
 */
package com.valsatec.article.ui.config

enum class RelatedStoriesCustomViewStyle {
    VIEW_BACKGROUND_COLOR,
    VIEW_HEADER_ICON_COLOR
}
