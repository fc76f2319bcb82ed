package follow

import ai.zalvilix.wire.models.FollowSourceMapping
import ai.zalvilix.wire.models.responses.FollowBody
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.bumptech.glide.CurrentUserSession
import com.yahoo.mobile.client.android.yahoo.R
import api.HttpMethod
import api.apiRequest

/**
 * Follows the user [userId] when tapped: POST /user/follow/ID with where the follow came from
 * ([mapping]); once the server agrees the button says the user is followed.
 */
@Composable
fun FollowButton(userId: String, mapping: FollowSourceMapping) {
    var following by remember(userId) { mutableStateOf(false) }
    TextButton(
        onClick = {
            val call = apiRequest(CurrentUserSession.y()).apply {
                method(HttpMethod.POST)
                path("/user/follow/$userId")
                body(FollowBody(mapping))
            }.build()
            call.subscribe<Any?> { following = true }
            call.send(null)
        },
        enabled = !following,
    ) {
        Text(stringResource(if (following) R.string.wire_following else R.string.wire_follow))
    }
}
