package preconversation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** How the pre-conversation view in the article is laid out. */
abstract class PreConversationStyle : Parcelable

/** The pre-conversation view as the SDK lays it out. */
@Parcelize
class DefaultPreConversationStyle : PreConversationStyle()
