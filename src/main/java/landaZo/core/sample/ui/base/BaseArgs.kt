/*
 * Common contract for parcelable argument objects that carry conversation options.
 */
package landaZo.core.sample.ui.base

import android.os.Parcelable
import landaZo.common.options.ConversationOptions

interface BaseArgs : Parcelable {
    val conversationOptions: ConversationOptions
}
