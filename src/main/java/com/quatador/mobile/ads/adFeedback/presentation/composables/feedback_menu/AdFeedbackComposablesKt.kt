/*
 * Draws an ad feedback menu as a column with a close button on top and the caller's menu items
 * below it, plus a reusable row of an optional icon and text for a single option. The caller
 * supplies the items in a SortedMap, and they are drawn in ascending key order. When an option
 * item is selected, it reports to onOptionSelected only if its default-callback flag is true, and
 * it then always runs its own onItemSelected handler. onDismiss is wired only to the close button.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.feedback_menu

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quatador.mobile.ads.adFeedback.AdFeedbackDimens
import com.quatador.mobile.ads.adFeedback.AdFeedbackDrawables
import com.quatador.mobile.ads.adFeedback.AdFeedbackStrings
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableOption
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType

import java.util.SortedMap

@Composable
fun AdFeedbackHeaderMenuSheet(
    modifier: Modifier = Modifier,
    adFeedbackMenu: SortedMap<Int, out AdFeedbackComposableItem>,
    closeIconModifier: Modifier,
    onOptionSelected: (feedbackType: FeedbackType, displayToast: Boolean, position: Int, negativeFeedbackToast: (@Composable (Modifier, () -> Unit) -> Unit)?) -> Unit = {_, _, _, _, -> },
    onDismiss: () -> Unit = {},
) {
    // Read here, in composable scope, so the selection lambda below can pass it to onItemSelected
    // without reading a composition local itself.
    val context = LocalContext.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .navigationBarsPadding(),
    ) {
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(48.dp),
        ) {
            // closeIconModifier has no default, so every caller must supply the close button's
            // modifier.
            IconButton(
                onClick = { onDismiss.invoke() },
                modifier = closeIconModifier,
            ) {
                Icon(
                    painter = painterResource(AdFeedbackDrawables.ic_close),
                    contentDescription = stringResource(AdFeedbackStrings.close_btn),
                )
            }
        }
        // A SortedMap iterates by ascending key, so the key order, not insertion order, sets the
        // order in which items appear on screen.
        adFeedbackMenu.entries.forEach { entry ->
            // The item renders itself; the callback runs when it is selected
            val itemContent = entry.value.getComposable {
                val item = entry.value
                // Items that are not AdFeedbackComposableOption still render, but their selection
                // lambda does nothing.
                if (item is AdFeedbackComposableOption) {
                    val feedbackType = item.feedbackOptionType
                    val defaultCallback = item.invokeDefaultCallback
                    // Comparing with true treats both false and null as "skip", so
                    // onOptionSelected only ever receives true for displayToast.
                    if (defaultCallback == true) {
                        onOptionSelected.invoke(
                            feedbackType,
                            defaultCallback,
                            adFeedbackMenu.entries.indexOf(entry),
                            item.negativeFeedbackToast
                        )
                    }
                    // This runs for every selected option, after onOptionSelected when the flag is
                    // set.
                    item.onItemSelected(context, feedbackType)
                }
            }
            itemContent()
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(bottom = 12.dp),
        ) {

        }
    }
}

@Composable
fun AdFeedbackOptionComposable(
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier,
    iconTint: Color = LocalContentColor.current,
    textModifier: Modifier = Modifier,
    @DrawableRes startIcon: Int? = AdFeedbackDrawables.advertise_with_us_icon,
    optionText: String = "I like this ad",
    fontSize: TextUnit? = null,
    fontWeight: FontWeight? = null
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        // With a null startIcon only the text is drawn, and it stays start-aligned.
        startIcon?.let { icon ->
            Icon(
                painter = painterResource(icon),
                contentDescription = stringResource(AdFeedbackStrings.close_btn),
                modifier = iconModifier,
                tint = iconTint
            )
        }
        Text(
            text = optionText,
            fontSize = fontSize ?: dimensionResource(AdFeedbackDimens.sixteen_sp).value.sp,
            modifier = textModifier,
            fontWeight = fontWeight ?: FontWeight.Bold
        )
    }
}
