package com.valsatec.fireplace.widget.composable

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valsatec.fireplace.utils.FireplaceColors

/**
 * fillMaxWidth with centered text keeps the label centered across the whole button width rather
 * than hugging the text.
 */
private val yesButtonContent: @Composable (RowScope.() -> Unit) = {
    Text(
        text = "Yes",
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colors.onBackground,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body1
    )
}

/**
 * Unanswered state shows only the vote button, a prompt and the total; results stay hidden until a
 * vote is cast, per the prompt text.
 */
private val unansweredContent: @Composable () -> Unit = {
  Column(
      modifier = Modifier
          .padding(16.dp)
          .fillMaxWidth(),
      verticalArrangement = Arrangement.spacedBy(16.dp),
      horizontalAlignment = Alignment.CenterHorizontally
  ) {
    PollsYTitle()
    PollsHeader("Polls")

    // The click handler is empty, so tapping "Yes" changes nothing here.
    OutlinedButton(onClick = { },
        elevation = ButtonDefaults.elevation(2.dp),
        shape = RoundedCornerShape(25.dp),
        border = BorderStroke(4.dp, FireplaceColors.buttonBorder),
        content = yesButtonContent)

    Text(
      text = "Please vote to see results. All votes are anonymous.",
      modifier = Modifier.fillMaxWidth(),
      color = MaterialTheme.colors.onBackground,
      textAlign = TextAlign.Center,
      style = MaterialTheme.typography.subtitle1
    )

    Row(
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
    ) {
      Text(
          text = "11 Votes",
          color = MaterialTheme.colors.onBackground,
          style = MaterialTheme.typography.subtitle1
      )
    }
  }
}

/**
 * A transparent 8.dp border adds spacing inside the Surface without a visible outline, while the
 * 10.dp elevation draws the shadow.
 */
private val surfaceWrapper: @Composable () -> Unit = {
  Surface(
      border = BorderStroke(
          width = 8.dp,
          color = Color.Transparent
      ),
      elevation = 10.dp,
      content = unansweredContent
  )
}

/**
 * Preview entry point; renders the static unanswered layout inside the elevated surface.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
@Preview(name = "Unanswered Polls")
@Composable
fun previewUnansweredPolls() {
  surfaceWrapper()
}
