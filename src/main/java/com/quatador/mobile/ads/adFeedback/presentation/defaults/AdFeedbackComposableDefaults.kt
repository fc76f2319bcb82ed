package com.quatador.mobile.ads.adFeedback.presentation.defaults

import android.content.Context
import androidx.compose.foundation.layout.b
import androidx.compose.foundation.layout.i2
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.x
import androidx.compose.ui.p
import com.google.android.gms.dynamite.e
import com.quatador.mobile.ads.adFeedback.AdFeedbackDrawables
import com.quatador.mobile.ads.adFeedback.AdFeedbackStrings
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableHeading
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableOption
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType
import java.util.TreeMap

/**
 * Each call builds new options, strings and modifiers from the given context and shares no state
 * between calls.
 */
object AdFeedbackComposableDefaults {
    /**
     * Creates the basic option menu; permits customizing the callback of the "Why This Ad" option
     */
    fun defaultBasicAdFeedbackMenu(
        context: Context,
        onItemSelected: Function2<Context, FeedbackType, Unit> = { _, _ -> }
    ): TreeMap<Int, AdFeedbackComposableOption> {
        // Keys 0 and 1 put "Why This Ad" first; options added later need keys that do not clash
        // with these unless they are meant to replace them.
        return TreeMap<Int, AdFeedbackComposableOption>().apply {
            // Only this option gets the caller's callback; the dislike option keeps the no-op
            // default.
            put(0, defaultWhyThisAdOption(context, onItemSelected))
            // Dislike is tagged NEGATIVE, which the secondary menu is offered for.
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
        titleText = context.getString(AdFeedbackStrings.fb_why_ad),
        drawableResID = AdFeedbackDrawables.ic_money_icon,
        feedbackType = FeedbackType.WHY_THIS_AD,
        modifier = defaultItemModifier,
        onItemSelected = onItemSelected
    )

    /**
     * A default "Dislike This Ad" option, accepting an onItemSelected
     */
    fun defaultDislikeThisAdOption(
        context: Context,
        onItemSelected: Function2<Context, FeedbackType, Unit> = { _, _ -> }
    ) = AdFeedbackComposableOption(
        titleText = context.getString(AdFeedbackStrings.fb_ad_dislike),
        drawableResID = AdFeedbackDrawables.thumbs_down_filled,
        feedbackType = FeedbackType.NEGATIVE,
        modifier = defaultItemModifier,
        onItemSelected = onItemSelected
    )

    /**
     * A default heading item
     */
    fun defaultHeadingItem(context: Context) = AdFeedbackComposableHeading(
        headingText = context.getString(AdFeedbackStrings.fb_why_dislike_ad),
        headingTextColor = x(x.g),
        textFontSize = e.y(16),
        // 14 horizontal and 12 vertical padding
        headerModifier = b.B(p.a, 14f, 12f)
    )


    /**
     * The default modifier for an item: full width, 28 start padding, 48 high
     */
    val defaultItemModifier: Modifier
        get() = i2.f(b.E(i2.e(p.a, 1.0f), 28f, 0.0f, 0.0f, 0.0f, 14), 48f)
}
