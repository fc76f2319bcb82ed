/*
 * Draws one link post's detail from the state it is given, holding no state of its own: a back
 * button, then a spinner, or the post's title and tappable link, and a bottom strip with the likes
 * count.
 */
package ai.zalvilix.wire.usercontent.links.detail

import ai.zalvilix.wire.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import back.BackPressCallback

/**
 * The post detail with its own top (a back button) and bottom bar ([snackbarBottomOffset] pixels
 * high, the post's likes): the post's title over its link, which [linkActionHandler] opens.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
fun UserLinkPostDetailScreen(
    postId: String,
    contentViewState: PostContentViewState,
    bottomBarViewState: PostBottomBarViewState,
    snackbarBottomOffset: Int,
    backHandler: BackPressCallback,
    linkActionHandler: LinkActionHandler,
    listAnalyticsLogger: ListAnalyticsLogger,
    profileNavigator: ProfileNavigator,
) {
    // Read here in composition, because the click lambda below runs outside it and cannot read
    // LocalContext itself.
    val context = LocalContext.current
    val post = contentViewState.post
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.padding(16.dp)) {
            TextButton({ backHandler.handleOnBackPressed() }) { Text(stringResource(R.string.link_post_back)) }
            // Loading wins over a post: while loading is true the spinner shows even if post is
            // already set.
            if (contentViewState.loading) {
                CircularProgressIndicator()
            } else if (post != null) {
                Text(post.title, style = MaterialTheme.typography.headlineSmall)
                Text(post.url, Modifier.clickable { linkActionHandler.openLink(context, post.url) }, color = MaterialTheme.colorScheme.primary)
            }
        }
        // snackbarBottomOffset is in pixels, so it is turned into dp with the current density; at
        // density 2, 112 px gives a 56 dp bar.
        val barHeight = with(LocalDensity.current) { snackbarBottomOffset.toDp() }
        Box(Modifier.align(Alignment.BottomStart).fillMaxWidth().height(barHeight).padding(horizontal = 16.dp), contentAlignment = Alignment.CenterStart) {
            // The count is passed twice: once to pick the plural form, once to fill the number
            // into the text.
            Text(pluralStringResource(R.plurals.link_post_likes, bottomBarViewState.likes, bottomBarViewState.likes))
        }
    }
}
