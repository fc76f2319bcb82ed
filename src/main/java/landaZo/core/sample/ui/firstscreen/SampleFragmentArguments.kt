/*
 * Carries a post id and conversation options as Parcelable fragment arguments, written field by
 * field and read back through an indexed creator.
 */
package landaZo.core.sample.ui.firstscreen

import android.os.Parcel
import android.os.Parcelable
import creators.IndexedParcelableCreator
import landaZo.common.options.ConversationOptions
import landaZo.core.sample.ui.base.BaseArgs

data class SampleFragmentArguments(
    val postId: String,
    override val conversationOptions: ConversationOptions
) : BaseArgs {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SampleFragmentArguments> = IndexedParcelableCreator(11)
    }

    override fun describeContents() = 0
    /**
     * Writes postId before conversationOptions, so the creator must read them back in that same
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(postId)
        writeParcelable(conversationOptions, flags)
    }
}
