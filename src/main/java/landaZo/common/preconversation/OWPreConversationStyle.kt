/*
 * Describes the pre-conversation display variants as a sealed hierarchy: each variant fixes how
 * many comments to show, plus a community-guidelines style and a community-questions style, and
 * can be written to a Parcel. Compact, CtaButtonOnly and CtaWithSummary are singletons that write
 * only a constant 1, so their fixed properties are never written. Regular writes just its comment
 * count. Custom writes two ints followed by three style names, and any reader of the parcel has to
 * read them in that same order.
 */
package landaZo.common.preconversation

import android.os.Parcel
import android.os.Parcelable
import `is`.DefaultStyles
import landaZo.common.conversation.OWCommunityGuidelinesStyle
import landaZo.common.conversation.OWCommunityQuestionsStyle
import preconversation.PreConversationStyle

sealed class OWPreConversationStyle : PreConversationStyle() {

    abstract val numberOfComments: Int

    abstract val communityGuidelinesStyle: OWCommunityGuidelinesStyle

    abstract val communityQuestionStyle: OWCommunityQuestionsStyle

    /**
     * Forces every variant to supply its own text: the singletons and Regular return a bare label,
     * while Custom lists all its fields.
     */
    abstract override fun toString(): String

    object Compact : OWPreConversationStyle() {
        /**
         * Shows a single comment and pairs it with the compact guidelines and questions styles
         * rather than the defaults.
         */
        override val numberOfComments: Int = 1
        override val communityGuidelinesStyle: OWCommunityGuidelinesStyle =
            OWCommunityGuidelinesStyle.Compact
        override val communityQuestionStyle: OWCommunityQuestionsStyle =
            OWCommunityQuestionsStyle.Compact

        @JvmField
        val CREATOR = CompactCreator()

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The constant 1 carries no data; the object's properties are fixed, so nothing else
            // needs writing.
            out.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String {
            return "Compact"
        }
    }

    /**
     * Only the comment count varies per instance; every Regular takes both community styles from
     * DefaultStyles.
     */
    class Regular constructor(
        override val numberOfComments: Int
    ) : OWPreConversationStyle() {
        /**
         * The no-argument form yields a count of 2.
         */
        constructor(): this(numberOfComments = 2)
        override val communityGuidelinesStyle: OWCommunityGuidelinesStyle =
            DefaultStyles.communityGuidelinesStyle
        override val communityQuestionStyle: OWCommunityQuestionsStyle =
            DefaultStyles.communityQuestionStyle

        /**
         * Ignores the count, so Regular(2) and Regular(5) print alike even though equals tells
         * them apart.
         */
        override fun toString(): String {
            return "Regular"
        }

        companion object {
            @JvmField
            val CREATOR = RegularCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Compares only the count, because the community styles are not constructor inputs.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Regular) return false
            return numberOfComments == other.numberOfComments
        }

        override fun hashCode(): Int {
            // Uses the count itself, which stays consistent with equals: Regular(3) hashes to 3.
            return numberOfComments
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(numberOfComments)
        }
    }

    /**
     * Every setting is a constructor input; collapsableTextLineLimit and the summary style are
     * internal to the module.
     */
    class Custom(
        override val numberOfComments: Int,
        internal val collapsableTextLineLimit: Int,
        internal val preConversationSummaryStyle: OWPreConversationSummaryStyle,
        override val communityGuidelinesStyle: OWCommunityGuidelinesStyle,
        override val communityQuestionStyle: OWCommunityQuestionsStyle
    ) : OWPreConversationStyle() {
        /**
         * Defaults are 2 comments, a 4-line limit, the Regular summary style and the DefaultStyles
         * community styles.
         */
        constructor() : this(
            numberOfComments = 2,
            collapsableTextLineLimit = 4,
            preConversationSummaryStyle = OWPreConversationSummaryStyle.Regular,
            communityGuidelinesStyle = DefaultStyles.communityGuidelinesStyle,
            communityQuestionStyle = DefaultStyles.communityQuestionStyle
        )

        companion object {
            @JvmField
            val CREATOR = CustomCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Custom) return false

            if (numberOfComments != other.numberOfComments) return false
            if (collapsableTextLineLimit != other.collapsableTextLineLimit) return false
            if (preConversationSummaryStyle != other.preConversationSummaryStyle) return false
            if (communityGuidelinesStyle != other.communityGuidelinesStyle) return false
            if (communityQuestionStyle != other.communityQuestionStyle) return false

            return true
        }

        /**
         * Folds each field in equals order with multiplier 31; for 2 comments and a limit of 4,
         * the first two steps give 31*2+4 = 66.
         */
        override fun hashCode(): Int {
            var result = numberOfComments
            result = 31 * result + collapsableTextLineLimit
            result = 31 * result + preConversationSummaryStyle.hashCode()
            result = 31 * result + communityGuidelinesStyle.hashCode()
            result = 31 * result + communityQuestionStyle.hashCode()
            return result
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Ints go first, then the three styles by name; reordering these breaks any reader
            // that expects this layout.
            out.writeInt(numberOfComments)
            out.writeInt(collapsableTextLineLimit)
            out.writeString(preConversationSummaryStyle.name)
            out.writeString(communityGuidelinesStyle.name)
            out.writeString(communityQuestionStyle.name)
        }

        override fun toString(): String {
            return "Custom(" +
                    "numberOfComments=$numberOfComments, " +
                    "collapsableTextLineLimit=$collapsableTextLineLimit, " +
                    "preConversationSummaryStyle=$preConversationSummaryStyle, " +
                    "communityGuidelinesStyle=$communityGuidelinesStyle, " +
                    "communityQuestionStyle=$communityQuestionStyle)"
        }
    }

    object CtaButtonOnly : OWPreConversationStyle() {
        /**
         * No comments, and both community styles are set to None.
         */
        override val numberOfComments: Int = 0
        override val communityGuidelinesStyle: OWCommunityGuidelinesStyle =
            OWCommunityGuidelinesStyle.None
        override val communityQuestionStyle: OWCommunityQuestionsStyle =
            OWCommunityQuestionsStyle.None

        @JvmField
        val CREATOR = CtaButtonOnlyCreator()

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String {
            return "CtaButtonOnly"
        }
    }

    object CtaWithSummary : OWPreConversationStyle() {
        /**
         * Also zero comments, but unlike CtaButtonOnly it keeps the DefaultStyles community
         * styles.
         */
        override val numberOfComments: Int = 0
        override val communityGuidelinesStyle: OWCommunityGuidelinesStyle =
            DefaultStyles.communityGuidelinesStyle
        override val communityQuestionStyle: OWCommunityQuestionsStyle =
            DefaultStyles.communityQuestionStyle

        @JvmField
        val CREATOR = CtaWithSummaryCreator()

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String {
            return "CtaWithSummary"
        }
    }
}
