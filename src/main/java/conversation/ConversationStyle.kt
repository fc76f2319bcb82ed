package conversation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** How the conversation screen is laid out. */
abstract class ConversationStyle : Parcelable

/** The conversation screen as the SDK lays it out. */
@Parcelize
object DefaultConversationStyle : ConversationStyle()
