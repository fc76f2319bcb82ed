package ai.zalvilix.wire.userlist

import ai.zalvilix.wire.R
import ai.zalvilix.wire.models.FullUser
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

/** One user of a user list: the name and, under it, the @username; the signed-in user is marked as such. */
@Composable
fun UserListRow(user: FullUser, currentUserId: String) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        val name = user.name ?: user.username.orEmpty()
        Text(if (user.id == currentUserId) "$name (you)" else name, color = colorResource(R.color.textColorPrimary))
        user.username?.let { Text("@$it", color = colorResource(R.color.textColorSecondary)) }
    }
}
