package landaZo.core.data.source.conversation

import androidx.lifecycle.LiveData
import landaZo.core.domain.model.Conversation

/** The conversation of a post as the screens watch it. */
internal fun interface ConversationLiveDataSource {
    fun getLiveData(postId: String): LiveData<Conversation?>
}
