/*
 * Draws one tappable row of a context menu in Compose. The row holds a fixed-size icon, a gap and
 * a text label, laid out in a line and centred vertically.
 */
package common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** A row of a context menu: [iconRes] before [label]; a tap runs [onClick]. */
@Composable
fun ContextMenuItem(iconRes: Int, label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier is applied first, then full width, the click handler and the inner
    // padding. Because clickable comes before padding, taps on the padded area also run onClick.
    Row(
        modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, so accessibility services announce only the label.
        Image(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(24.dp))
        Spacer(Modifier.width(16.dp))
        Text(label)
    }
}
