package landaZo.core.domain.appenum

import landaZo.core.data.remote.model.ContentRemote
import landaZo.core.data.remote.model.ContentRemoteType
import org.junit.Assert.assertEquals
import org.junit.Test

// The type of a comment as the service's content list gives it.
class CommentTypeTest {
    @Test
    fun aCommentHoldingOnlyAMentionIsText() {
        assertEquals(CommentType.TEXT, CommentType.from(listOf(ContentRemote(type = ContentRemoteType.USER_MENTION))))
    }
}
