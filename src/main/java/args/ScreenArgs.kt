package args

import kotlinx.parcelize.Parcelize
import landaZo.common.options.ConversationOptions
import landaZo.core.sample.ui.base.BaseArgs

/** The arguments of a conversation SDK screen: the conversation options it was opened with. */
@Parcelize
class ScreenArgs(override val conversationOptions: ConversationOptions) : BaseArgs
