/*
 * Draws a feedback snackbar as a card, with a colored icon strip on the left and the message text
 * on the right, all colored from LocalAdFeedbackColors. The SnackbarData a host passes in must
 * carry AdFeedbackSnackbarVisuals. The message, sub-header and icon are read from those visuals.
 * The row's height comes from its children's intrinsic size, so the strip and the text column
 * stretch to the same height.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.snackbar_toast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quatador.mobile.ads.adFeedback.presentation.theme.LocalAdFeedbackColors

/**
 * @param snackbarData the [SnackbarData] that represents the feedback snackbar data
 */
@Composable
internal fun FeedbackSnackbarToast(snackbarData: SnackbarData) {
    // This is an unchecked cast, so any other SnackbarVisuals implementation throws
    // ClassCastException here.
    val data = snackbarData.visuals as AdFeedbackSnackbarVisuals
    Card(
        modifier = Modifier
            .padding(16.dp)
            .wrapContentSize(),
        shape = RoundedCornerShape(3.dp),
        colors = CardDefaults.cardColors(
            containerColor = LocalAdFeedbackColors.current.sheetSurfaceBackground
        )
    ) {
        // heightIn sets a 75dp floor, and IntrinsicSize.Min makes the row the taller of that floor
        // and its children's minimum intrinsic height. This gives the fillMaxHeight children below
        // a fixed height to fill, so the strip matches the text. fillMaxWidth takes 95% of the
        // width available inside the card.
        Row(
            modifier = Modifier
                .heightIn(min = 75.dp)
                .height(IntrinsicSize.Min)
                .fillMaxWidth(0.95f),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The strip is a fixed 40dp wide and fills the row height. The icon overrides the
            // TopStart content alignment with its own Center alignment.
            Box(
                modifier = Modifier
                    .background(LocalAdFeedbackColors.current.confirmationBackground)
                    .width(40.dp)
                    .fillMaxHeight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // Color.Unspecified draws the painter with its own colors instead of tinting it.
                Icon(
                    painter = painterResource(data.icon.a),
                    contentDescription = "",
                    tint = Color.Unspecified,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
            // With only one child, SpaceAround leaves equal space above and below the inner
            // Column, so the text block is vertically centered within the row height.
            Column(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .fillMaxHeight(1f),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.Start
            ) {
                Column {
                    Text(
                        text = data.message,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        color = LocalAdFeedbackColors.current.feedbackHeaderTextColor
                    )
                    // The sub-header line is drawn only when it is non-null; an empty string still
                    // produces a Text.
                    data.subHeader?.let {
                        Text(
                            text = it,
                            fontSize = 13.sp,
                            overflow = TextOverflow.Ellipsis,
                            color = LocalAdFeedbackColors.current.feedbackHeaderTextColor
                        )
                    }
                }
            }
        }
    }
}
