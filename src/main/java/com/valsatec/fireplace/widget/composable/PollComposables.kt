/*
 * Draws poll result rows in Compose. Each answer gets a rounded bar whose filled width is its vote
 * fraction, plus the answer text, an optional check icon and a whole-number percentage.
 * AnsweredScreen receives fractions that are already computed, animates each one from zero and
 * passes the animated value to PollResultItem, which paints the bar behind
 * EmbeddedResultComponents. PollAnswerComposable draws the same pieces on one Canvas and runs its
 * own Animatable. The top-level values and previews feed fixed sample answers into these
 * composables.
 */
package com.valsatec.fireplace.widget.composable

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valsatec.fireplace.core.datamodel.SelectableItem
import com.valsatec.fireplace.utils.Dimens
import com.valsatec.fireplace.utils.FireplacePollValues
import com.valsatec.fireplace.utils.FireplaceTheme
import com.valsatec.fireplace.utils.VoteCountFormatter
import kotlinx.coroutines.delay

/**
 * Sample content for the preview: three answers with the first one checked. Each answer keeps
 * PollResultItem's default fraction of 0.5, so every bar is drawn half filled.
 */
val pollsContent: @Composable () -> Unit = {
  Column(
      modifier = Modifier.padding(16.dp),
      verticalArrangement = Arrangement.spacedBy(8.dp),
      horizontalAlignment = Alignment.CenterHorizontally
  ) {
    PollsYTitle()
    PollsHeader("Testing Polls")
    PollResultItem("Yes", true)
    PollResultItem("No")
    PollResultItem("Unsure")

    Row(
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
    ) {
      // Yields the fixed label "11 votes", which is not derived from the rows above.
      Text(text = String.format("%d votes", 11))
    }
  }

}

private val pollsSurface = @Composable {
    Surface(content = pollsContent)
}

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
@Preview(name = "Answered Polls")
@Composable
fun previewPolls() {
    pollsSurface()
}

/**
 * Draws one result row on a 30dp Canvas instead of composed children. percentage is a fraction
 * from 0 to 1: the bar fills that share of the width and the label shows it times 100, so 0.42
 * gives "42%".
 */
@Composable
fun PollAnswerComposable(percentage: Float, title: String, checked: Boolean) {
    val vectorPainter = rememberVectorPainter(image = Icons.Default.CheckCircle)

    val animationTarget = remember { Animatable(0f) }
    var percentageState by remember { mutableStateOf(1f) }
    percentageState = percentage
    val textMeasure = rememberTextMeasurer()
    val titleText = buildAnnotatedString {
        withStyle(style = VoteCountFormatter.spanStyle(checked)) {
            append(title)
        }
    }
    val percentageText = buildAnnotatedString {
        withStyle(style = VoteCountFormatter.spanStyle(checked)) {
            append(String.format("%.0f%%", 100 * percentage))
        }
    }

    // Keyed on the remembered Animatable, so the effect launches once while this row stays
    // composed. It animates from 0 to the value percentageState holds at that moment, over 2000 ms
    // after a 250 ms delay. Later changes to percentage update the label but do not launch the
    // effect again.
    LaunchedEffect(key1 = animationTarget) {
        animationTarget.animateTo(
            percentageState,
            animationSpec = tween(
                durationMillis = 2000,
                delayMillis = 250,
                easing = LinearOutSlowInEasing,
            ),
        )
    }

    Canvas(modifier = Modifier
        .fillMaxWidth()
        .height(30.dp)) {
        val size = size
        // A single rounded path with 28dp corners serves as both the clip and the gray track, so
        // the bar takes the track's rounded left end.
        val path = Path()

        (path).addRoundRect(
            RoundRect(
                left = 0f,
                top = 0f,
                right = size.width,
                bottom = size.height,
                cornerRadius = CornerRadius(
                    x = 28.dp.toPx(),
                    y = 28.dp.toPx(),
                )))

        val level: Int = FireplacePollValues.barLevel

        clipPath(path = path) {
            drawPath(path = path, color = Color.LightGray)
            // Width is the animated fraction of the canvas width; for example, 0.42 on a 500px
            // canvas fills 210px.
            drawRect(
                color = FireplacePollValues.barColor,
                size = Size(size.width * animationTarget.value, size.height),
            )
        }

        drawText(
            textMeasurer = textMeasure, text = titleText,
            topLeft = Offset(x = 10.dp.toPx(), y = 3.dp.toPx())
        )

        if (checked) {

            // Measures the title with the same styled text that was drawn, so the icon always sits
            // 30px past its end, whatever the title length.
            translate(
                textMeasure.measure(titleText).size.width.toFloat() + 30f, 2.dp.toPx()) {
                with(vectorPainter) {
                    draw(size = vectorPainter.intrinsicSize)
                }
            }
        }

        face(size, textMeasure, percentageText, checked = checked)

    }
}

/**
 * Places text 100px left of the right edge and 4dp down, so on a 400px canvas it starts at x =
 * 300; the start point does not depend on the text's width.
 */
private fun DrawScope.face(
    size: Size,
    measurer: TextMeasurer,
    text: AnnotatedString,
    checked: Boolean = false,
) {
    translate(size.width - 100, 4.dp.toPx()) {
        drawText(textMeasurer = measurer, text = text)
    }
}

@Composable
fun PreviewPolls() {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
    }
    FireplaceTheme {
    }
}

/**
 * Lays out the answered view: a header, one animated PollResultItem per dataList entry, then the
 * totalVotes label. In each Triple, third is the displayed fraction and second supplies the text
 * and id; first is not read here. Rows keep dataList's order.
 */
@Composable
fun AnsweredScreen(
    dataList: List<Triple<Int, SelectableItem, Float>>,
    title: String,
    totalVotes: String,
    isAnswer: (String) -> Boolean
) {

    Surface(elevation = 8.dp) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PollsYTitle()
            PollsHeader(title = title)

            dataList.forEach {
                // Survives recreation through rememberSaveable. A restored true flag makes
                // animateFloatAsState start at its first target, the final fraction, so the bar
                // does not replay.
                val isAnimationDone = rememberSaveable { mutableStateOf(false) }
                // The target stays 0 until the flag flips, then becomes the fraction, for example
                // 0.75, reached over 1500 ms after a 250 ms delay; each frame recomposes the item.
                val state =
                    animateFloatAsState(
                        targetValue = if (isAnimationDone.value) it.third else 0f,
                        animationSpec = tween(
                            durationMillis = 1500,
                            delayMillis = 250,
                            easing = LinearOutSlowInEasing,
                        ))

                // text is force-unwrapped, so an item with null text throws here. isAnswer picks
                // which rows get the check icon and h2 type.
                PollResultItem(
                    answer = it.second.text!!,
                    checked = isAnswer(it.second.selectableItemId),
                    percentage = state.value
                )

                // Starts the bar animation shortly after the item is composed
                LaunchedEffect(key1 = it.hashCode()) {
                    // This wait comes before the tween's own 250 ms delay, so bars begin moving
                    // about 400 ms after composition.
                    delay(150L)
                    isAnimationDone.value = true
                }

            }

            Row {
                Text(
                    text = totalVotes,
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.subtitle1
                )
            }
        }


    }
}

/**
 * Row text layer: the answer on the left, a check icon only when checked, and the percentage at
 * the far end. checked switches both texts from body1 to h2.
 */
@Composable
fun EmbeddedResultComponents(
    answer: String,
    checked: Boolean,
    percentage: Float,
) {
    Row(Modifier.fillMaxWidth()) {

        Text(
            text = answer,
            modifier = Modifier.padding(start = 24.dp, top = 6.dp, end = 4.dp),
            color = MaterialTheme.colors.onBackground,
            textAlign = TextAlign.Center,
            style = if (checked) {
                MaterialTheme.typography.h2
            } else {
                MaterialTheme.typography.body1
            }
        )
        if(checked) {
            Icon(
                Icons.Default.CheckCircle,
                "Checked",
                Modifier
                    .size(20.dp)
                    .align(Alignment.CenterVertically),
                MaterialTheme.colors.onBackground,
            )
        }
        // Takes all leftover width, which pushes the percentage text to the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        // Java's %.0f rounds half up, so 0.666 becomes 66.6 and shows as "67%".
        Text(
            text = String.format("%.0f%%", 100 * percentage),
            modifier = Modifier.padding(start = 8.dp, top = 8.dp, end = 24.dp, bottom = 8.dp),
            color = MaterialTheme.colors.onBackground,
            style = if(checked) {
            MaterialTheme.typography.h2
        } else {
            MaterialTheme.typography.body1
        }
        )
    }
}

@Composable
fun PollResultItem(
    answer: String,
    checked: Boolean = false,
    percentage: Float = 0.5f,
) {
    // Theme colors are read during composition because the drawBehind lambda runs outside it and
    // cannot read MaterialTheme.
    val bgColor = MaterialTheme.colors.primaryVariant
    val fgColor = MaterialTheme.colors.primary
    Column(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .drawBehind {
            val shape = (Path()).apply {
                addRoundRect(
                    RoundRect(
                        left = 0f,
                        top = 0f,
                        right = size.width,
                        bottom = size.height,
                        cornerRadius = CornerRadius(
                            x = Dimens.cornerRadiusX.toPx(),
                            y = Dimens.cornerRadiusY.toPx(),
                        )
                    )
                )
            }

            val strokeWidth = 12f

            // The 12px stroke is centered on the path and then clipped to it, so only its inner
            // 6px shows as the outline.
            clipPath(shape) {
                drawPath(
                    path = shape,
                    color = bgColor,
                    style = Stroke(width = strokeWidth)
                )
                // The filled share follows percentage, drawn over the left part of the outline;
                // 0.5 fills half the row.
                drawRect(fgColor, size = Size(width = size.width * percentage, size.height))

            }
        }
    ) {
        EmbeddedResultComponents(answer, checked, percentage)
    }
}
