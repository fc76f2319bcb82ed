package providers

import android.app.Activity
import args.ScreenArgs
import landaZo.common.options.ConversationOptions

/**
 * What a conversation SDK screen reads lazily from the intent that opened it, by kind:
 * 13, the screen arguments (the conversation options that the extras carry, or the default
 * ones); null when the intent has no extras at all.
 */
class ArgsProvider(private val activity: Activity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        13 -> activity.intent.extras?.let { ScreenArgs(ConversationOptions.fromBundle(it)) }
        else -> throw IllegalArgumentException("No screen value of kind $kind")
    }
}
