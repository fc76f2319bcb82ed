/*
 * Lists four click action kinds; they carry no data.
 */
package com.valsatec.article.ui.enums

enum class ActionType {
    COMMENTS_CLICK,
    PUBLISHER_CLICK,
    AUTHOR_CLICK,
    SHARE_CLICK
}
