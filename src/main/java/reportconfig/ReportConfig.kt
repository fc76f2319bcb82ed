package reportconfig

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import landaZo.common.options.ConversationOptions

/** What the report flow is set up with: the conversation options, whose theme its screens take. */
@Parcelize
class ReportConfig(val config: ConversationOptions = ConversationOptions.default()) : Parcelable
