/*
 * Builds ready-made ad-feedback menu items from the library's string resources and drawables. Each
 * factory needs a Context only to resolve text through getString. The option factories share one
 * row modifier, and defaultBasicAdFeedbackMenu puts the two default options into a key-ordered map
 * that fits the option menu of the menu configuration.
 */
package com.quatador.mobile.ads.adFeedback.presentation.defaults

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quatador.mobile.ads.adFeedback.AdFeedbackDrawables
import com.quatador.mobile.ads.adFeedback.AdFeedbackStrings
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableHeading
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableOption
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType
import java.util.TreeMap

/**
 * Holds no state; each call constructs new item instances.
 */
object AdFeedbackComposableDefaults {
    /**
     * Creates the basic option menu; permits customizing the callback of the "Why This Ad" option
     */
    fun defaultBasicAdFeedbackMenu(
        context: Context,
        onItemSelected: Function2<Context, FeedbackType, Unit> = { _, _ -> }
    ): TreeMap<Int, AdFeedbackComposableItem> {
        // TreeMap keeps its entries sorted by integer key, so iteration returns the options in
        // ascending key order whatever the insertion order. It also fits the SortedMap type that
        // the menu config expects.
        return TreeMap<Int, AdFeedbackComposableItem>().apply {
            // Key 0 places "Why This Ad" first, and only this option receives the caller's
            // callback.
            put(0, defaultWhyThisAdOption(context, onItemSelected))
            // The dislike option keeps its default no-op callback. A caller who needs a handler
            // for it must build it with defaultDislikeThisAdOption instead.
            put(1, defaultDislikeThisAdOption(context))
        }
    }

    /**
     * A default "Why This Ad" option, accepting an onItemSelected
     */
    fun defaultWhyThisAdOption(
        context: Context,
        onItemSelected: Function2<Context, FeedbackType, Unit> = { _, _ -> }
    ) = AdFeedbackComposableOption(
        optionText = context.getString(AdFeedbackStrings.fb_why_ad),
        startIcon = AdFeedbackDrawables.ic_money_icon,
        feedbackOptionType = FeedbackType.WHY_THIS_AD,
        optionRowModifier = defaultItemModifier,
        onItemSelected = onItemSelected
    )

    /**
     * A default "Dislike This Ad" option, accepting an onItemSelected
     */
    fun defaultDislikeThisAdOption(
        context: Context,
        onItemSelected: Function2<Context, FeedbackType, Unit> = { _, _ -> }
    ) = AdFeedbackComposableOption(
        optionText = context.getString(AdFeedbackStrings.fb_ad_dislike),
        startIcon = AdFeedbackDrawables.thumbs_down_filled,
        feedbackOptionType = FeedbackType.NEGATIVE,
        optionRowModifier = defaultItemModifier,
        onItemSelected = onItemSelected
    )

    /**
     * A default heading item
     */
    fun defaultHeadingItem(context: Context) = AdFeedbackComposableHeading(
        headingText = context.getString(AdFeedbackStrings.fb_why_dislike_ad),
        headingTextColor = null,
        textFontSize = 16.sp,
        // 14 horizontal and 12 vertical padding
        headerModifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp)
    )


    /**
     * The default modifier for an item: full width, 28 start padding, 48 high
     */
    val defaultItemModifier: Modifier
        get() = Modifier.fillMaxWidth(1.0f).padding(start = 28.dp).height(48.dp)
}
