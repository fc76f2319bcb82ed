package com.valsatec.android.module.relatedstories.ui.enums

/**
 * Types of items in related stories list.
 *
 */
enum class RelatedStoryType {
    /**
     * The same five constants, in the same order, appear in ArticleType.
     */
    STORY, VIDEO, SLIDE_SHOW, OFFNET, WEBPAGE
}
