package com.valsatec.fireplace.widget.composable

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Static content for the answered-poll layout: first option marked with true, the rest use the
 * default of pollResultItem, and a fixed vote count.
 */
val pollsContent: @Composable () -> Unit = {
  Column(
      modifier = Modifier.padding(16.dp),
      verticalArrangement = Arrangement.spacedBy(8.dp),
      horizontalAlignment = Alignment.CenterHorizontally
  ) {
    renderPollsYTitle()
    renderPollsHeader("Testing Polls")
    pollResultItem("Yes", true)
    pollResultItem("No")
    pollResultItem("Unsure")

    Row(
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
    ) {
      // String.format uses the default locale, so the digits in "11 votes" follow the device
      // locale.
      Text(text = String.format("%d votes", 11))
    }
  }

}

/**
 * Wraps pollsContent in a Surface so the preview gets the theme's surface background and content
 * color.
 */
private val pollsSurface = @Composable {
    Surface(content = pollsContent)
}

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
@Preview(name = "Answered Polls")
@Composable
fun previewPolls() {
    pollsSurface()
}
