/*
 * Shows a poll before the user has voted: one rounded outlined button per selectable item, a note
 * that votes are anonymous, and a vote count supplied by the caller. A tap by a signed-in user
 * becomes a PollEvent.AnswerSelected event. Any other tap starts the login activity through an
 * activity-result launcher. A RESULT_OK result refreshes login status and hands the result to
 * loginDelegate. While loading, LoadingComposable takes the place of the buttons, and the private
 * values and previews render the same layout from fixed sample data.
 */
package com.valsatec.fireplace.widget.composable

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valsatec.fireplace.core.common.AuthState
import com.valsatec.fireplace.core.datamodel.SelectableItem
import com.valsatec.fireplace.events.PollEvent
import com.valsatec.fireplace.utils.ButtonBorderColor
import com.valsatec.fireplace.utils.FireplaceColors
import com.valsatec.fireplace.utils.FireplaceTheme

/**
 * Label for the preview's single sample button. It is stretched to full width so the centered text
 * sits in the middle of the button.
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
 * Fixed preview layout following UnansweredScreen, with a button that does nothing and a
 * hard-coded "11 Votes" count.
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
 * Wraps the sample content the way UnansweredScreen wraps its own: elevation 10dp and a
 * transparent 8dp border.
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

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
@Preview(name = "Unanswered Polls")
@Composable
fun previewUnansweredPolls() {
  surfaceWrapper()
}

/**
 * Creates unanswered poll views.
 */
@Composable
fun UnansweredScreen(
    isLoading: Boolean,
    title: String,
    loggedIn: AuthState,
    updateLoginStatus: () -> Unit,
    dataList: List<SelectableItem>?,
    totalVotes: () -> String,
    onItemClicked: (PollEvent) -> Unit,
    loginIntent: (Context, String) -> Intent,
    loginDelegate: ((Int, Intent?) -> Unit)
) {
    // Registered on every composition, so the launcher exists before any tap. Only RESULT_OK is
    // handled, so a cancelled login changes nothing, and the launcher itself never sends an
    // answer.
    val startForResult = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Login status is refreshed before loginDelegate receives the result data.
            updateLoginStatus()
            loginDelegate.invoke(result.resultCode, result.data)
        }
    }

    Surface(
        border = BorderStroke(8.dp, Color.Transparent),
        elevation = 10.dp
    ) {

        // Read here because onClick lambdas cannot read composition locals, and loginIntent needs
        // a Context to build the Intent.
        val context = LocalContext.current

        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
    PollsYTitle()
    PollsHeader(title)

    // Only the option buttons are swapped out while loading; the note and the vote count below
    // still show.
    if (isLoading) {
        LoadingComposable()
            } else {
             // A null list renders no buttons. Each click uses the loggedIn value captured at the
             // last composition.
             dataList?.forEach { item->
                 OutlinedButton(
                    onClick = {
                        when (loggedIn) {
                            is AuthState.SignedIn -> {
                                // Signed in: the item's id goes straight to the caller as an
                                // answer event.
                                onItemClicked(PollEvent.AnswerSelected(item.selectableItemId))
                            }
                            else -> {
                                // Not signed in: start the login flow for the chosen item
                                startForResult.launch(loginIntent(context, item.selectableItemId))
                            }
                        }
                    },
                    shape = RoundedCornerShape(25.dp),
                    border = BorderStroke(1.dp, ButtonBorderColor),
                    elevation = ButtonDefaults.elevation(defaultElevation = 2.dp),
                ) {
                    // An item without text still gets a button, just without a label.
                    item.text?.let {
                        Text(
                            text = it,
                            textAlign = TextAlign.Center,
                            color = MaterialTheme.colors.onBackground,
                            style = MaterialTheme.typography.body1,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
            Text(
                text = "Please vote to see results. All votes are anonymous.",
                textAlign = TextAlign.Center,
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.subtitle1,
                modifier = Modifier.fillMaxWidth(),
            )
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // totalVotes is invoked during composition, again each time this Text recomposes.
                Text(
                    text = totalVotes(),
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.subtitle1
                )
            }
        }
    }
    }
}

@Composable
fun ImageBackground() {
}

/**
 * Previews three generated items in a signed-in state, so taps reach the no-op onItemClicked
 * rather than the login launcher.
 */
@Preview
@Composable
fun PreviewButton() {
    FireplaceTheme {
        val dataList = arrayListOf<SelectableItem>()
        for (i in 1..3) {
            dataList.add(SelectableItem("#$i", "Channel Name $i", null, "#$i", null))
        }
        (dataList as List<SelectableItem>?)?.let {
            UnansweredScreen(
                false,
                "Title",
                AuthState.SignedIn,
                { },
                it,
                { "23 Votes" },
                { },
                { _, _ -> Intent() },
                loginDelegate = { _: Int, _: Intent? -> },
            )
        }
    }
}
