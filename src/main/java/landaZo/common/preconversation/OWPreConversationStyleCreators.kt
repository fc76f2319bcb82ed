/*
 * Parcelable creators for the pre-conversation styles. Each reads values in the order the matching
 * writeToParcel wrote them. Compact, CtaButtonOnly and CtaWithSummary return their single instance
 * after consuming one int. Regular reads one int into a new instance, and Custom reads two ints
 * and then three enum names.
 */
package landaZo.common.preconversation

import android.os.Parcel
import android.os.Parcelable
import landaZo.common.conversation.OWCommunityGuidelinesStyle
import landaZo.common.conversation.OWCommunityQuestionsStyle

/** Reads a pre-conversation style back from the parcel that its writeToParcel wrote. */
abstract class OWPreConversationStyleCreator : Parcelable.Creator<OWPreConversationStyle> {
    override fun newArray(size: Int): Array<OWPreConversationStyle?> = arrayOfNulls(size)
}

class CompactCreator : OWPreConversationStyleCreator() {
    /**
     * The int is read only to move the parcel past it; its value does not affect the returned
     * style.
     */
    override fun createFromParcel(source: Parcel) = OWPreConversationStyle.Compact.also { source.readInt() }
}

class RegularCreator : OWPreConversationStyleCreator() {
    override fun createFromParcel(source: Parcel) = OWPreConversationStyle.Regular(source.readInt())
}

class CustomCreator : OWPreConversationStyleCreator() {
    /**
     * valueOf throws on a name no constant has, and !! throws on a missing string, so the writer's
     * order and names must match these reads.
     */
    override fun createFromParcel(source: Parcel) = OWPreConversationStyle.Custom(
        source.readInt(),
        source.readInt(),
        OWPreConversationSummaryStyle.valueOf(source.readString()!!),
        OWCommunityGuidelinesStyle.valueOf(source.readString()!!),
        OWCommunityQuestionsStyle.valueOf(source.readString()!!),
    )
}

class CtaButtonOnlyCreator : OWPreConversationStyleCreator() {
    override fun createFromParcel(source: Parcel) = OWPreConversationStyle.CtaButtonOnly.also { source.readInt() }
}

class CtaWithSummaryCreator : OWPreConversationStyleCreator() {
    override fun createFromParcel(source: Parcel) = OWPreConversationStyle.CtaWithSummary.also { source.readInt() }
}
