/*
 * Defines parcelable filter options that each carry a type key and optional display text. Eight
 * data classes pass a fixed key to the base constructor, while Other uses the caller's id as the
 * key and needs its text argument passed explicitly.
 */
package landaZo.common.filters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The text property is null unless customText is given. Equality comes from each data class, so
 * All("x") and Other("all", "x") are not equal even though they share a type and text.
 */
abstract class FilterType(val type: String, val text: String?) : Parcelable {
    @Parcelize
    data class All @JvmOverloads constructor(val customText: String? = null) :
        FilterType("all", customText)

    @Parcelize
    data class AllNewest @JvmOverloads constructor(val customText: String? = null) :
        FilterType("all_newest", customText)

    @Parcelize
    data class AllOldest @JvmOverloads constructor(val customText: String? = null) :
        FilterType("all_oldest", customText)

    @Parcelize
    data class Controversial @JvmOverloads constructor(val customText: String? = null) :
        FilterType("controversial", customText)

    @Parcelize
    data class Featured @JvmOverloads constructor(val customText: String? = null) :
        FilterType("featured", customText)

    @Parcelize
    data class MostDiscussed @JvmOverloads constructor(val customText: String? = null) :
        FilterType("most_discussed", customText)

    @Parcelize
    data class MyComments @JvmOverloads constructor(val customText: String? = null) :
        FilterType("my_comments", customText)

    @Parcelize
    data class Popular @JvmOverloads constructor(val customText: String? = null) :
        FilterType("popular", customText)

    // Filter whose type is given by a caller-supplied id
    @Parcelize
    data class Other(
        val customId: String,
        val customText: String?
    ) :
        FilterType(customId, customText)
}
