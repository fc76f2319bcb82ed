package com.valsatec.android.module.relatedstories.ui.enums

/**
 * Set customized view style.
 */
enum class RelatedStoriesCustomViewStyle {
    /**
     * Each constant selects one colour setting of the view to customise.
     */
    VIEW_BACKGROUND_COLOR, VIEW_HEADER_ICON_COLOR
}
