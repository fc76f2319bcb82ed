/*
 * Lists engagement-bar items, each with a lowercase string form.
 */
package com.valsatec.article.ui.enums

import java.util.Locale

enum class EngagementBarFlexItem {
    NONE,
    FACEBOOK,
    TWITTER,
    COPY_LINK,
    SHARE,
    FONT_SIZE,
    COMMENTS_ICON;

    fun value(): String {
        // Locale.ROOT keeps casing independent of the device locale, so COPY_LINK always becomes
        // copy_link.
        return name.lowercase(Locale.ROOT)
    }

}
