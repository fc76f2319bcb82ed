/*
 * Carries the arguments for a conversation screen through an Android Parcel so they survive
 * navigation and process restore. writeToParcel writes the fields in a fixed order and puts a 0/1
 * presence flag before each nullable value. The nested Creator reads them back in exactly that
 * order. CREATOR exposes that Creator to the framework, so any field added or reordered must
 * change both sides in step.
 */
package landaZo.core.presentation.navigation.args

import android.os.Parcel
import android.os.Parcelable
import landaZo.common.options.ConversationOptions
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.ReportReasonsInfo
import landaZo.core.domain.appenum.Tab
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.model.Comment
import landaZo.core.sample.ui.base.BreadcrumbWriter

/**
 * Only postId and conversationOptions are required. Every other argument defaults to null or
 * false, so callers set just the ones a given screen needs.
 */
data class Arguments(
    override val postId: String,
    override val conversationOptions: ConversationOptions,
    val userActionType: UserActionEventType? = null,
    val comment: Comment? = null,
    val createCommentInfo: CreateCommentInfo? = null,
    val replyCommentInfo: ReplyCommentInfo? = null,
    val editCommentInfo: EditCommentInfo? = null,
    val reportReasonsInfo: ReportReasonsInfo? = null,
    val totalMessageCount: Int? = null,
    val openedByPublisher: Boolean = false,
    val threadCommentId: String? = null,
    val filterTabs: List<Tab>? = null,
    val selectedFilterTab: Tab.ConversationFilter? = null
) : BreadcrumbWriter,
    Parcelable {
    /**
     * For a nullable field, 0 alone means null, and 1 means the value follows. For example, a null
     * userActionType writes just 0, while a set one writes 1 followed by its constant name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(postId)
        parcel.writeParcelable(conversationOptions, flags)
        if (userActionType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by name and restored with valueOf, so renaming a constant makes
            // older parcels fail to restore with an exception.
            parcel.writeString(userActionType.name)
        }
        if (comment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Nested models are written inline with their own writeToParcel rather than
            // writeParcelable, so no class name is stored. The reader must call the matching
            // CREATOR directly.
            comment.writeToParcel(parcel, flags)
        }
        if (createCommentInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            createCommentInfo.writeToParcel(parcel, flags)
        }
        if (replyCommentInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            replyCommentInfo.writeToParcel(parcel, flags)
        }
        if (editCommentInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            editCommentInfo.writeToParcel(parcel, flags)
        }
        if (reportReasonsInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            reportReasonsInfo.writeToParcel(parcel, flags)
        }
        if (totalMessageCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalMessageCount)
        }
        // The flag is non-null, so it needs no presence marker: 1 means true and 0 means false.
        parcel.writeInt(if (openedByPublisher) 1 else 0)
        // There is no presence flag here because Parcel.writeString stores null itself, and
        // readString returns it as null.
        parcel.writeString(threadCommentId)
        if (filterTabs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The layout is presence flag, then count, then items. For example, two tabs write 1,
            // 2, tab, tab. writeParcelable records each item's class, so Tab subtypes come back as
            // their own type.
            parcel.writeInt(filterTabs.size)
            filterTabs.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
        if (selectedFilterTab == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            selectedFilterTab.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Arguments> {
        override fun createFromParcel(parcel: Parcel): Arguments {
            // The !! holds because postId is non-null and therefore always written as a real
            // string.
            val postId = parcel.readString()!!
            val conversationOptions =
                parcel.readParcelable<ConversationOptions>(Arguments::class.java.classLoader)!!
            val userActionType =
                if (parcel.readInt() == 0) null else UserActionEventType.valueOf(
                    parcel.readString()!!
                )
            val comment = if (parcel.readInt() == 0) null else Comment.CREATOR.createFromParcel(
                parcel
            )
            val createCommentInfo =
                if (parcel.readInt() == 0) null else CreateCommentInfo.CREATOR.createFromParcel(
                    parcel
                )
            val replyCommentInfo =
                if (parcel.readInt() == 0) null else ReplyCommentInfo.CREATOR.createFromParcel(
                    parcel
                )
            val editCommentInfo =
                if (parcel.readInt() == 0) null else EditCommentInfo.CREATOR.createFromParcel(
                    parcel
                )
            val reportReasonsInfo =
                if (parcel.readInt() == 0) null else ReportReasonsInfo.CREATOR.createFromParcel(
                    parcel
                )
            // A parcel holding 1 then 42 restores 42, while a lone 0 restores null.
            val totalMessageCount = if (parcel.readInt() == 0) null else parcel.readInt()
            val openedByPublisher = parcel.readInt() != 0
            val threadCommentId = parcel.readString()
            val filterTabs: List<Tab>? = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val list = ArrayList<Tab?>(size)
                for (i in 0 until size) {
                    list.add(
                        parcel.readParcelable<Tab>(
                            Arguments::class.java.classLoader
                        )
                    )
                }
                // The list is filled from nullable reads but only ever holds items the writer
                // stored as non-null, so the cast to List<Tab> matches what was written.
                @Suppress("UNCHECKED_CAST")
                list as List<Tab>
            }
            val selectedFilterTab: Tab.ConversationFilter? =
                if (parcel.readInt() == 0) null else Tab.ConversationFilter.CREATOR.createFromParcel(
                    parcel
                )
            return Arguments(
                postId, conversationOptions, userActionType, comment, createCommentInfo,
                replyCommentInfo, editCommentInfo, reportReasonsInfo,
                totalMessageCount, openedByPublisher, threadCommentId, filterTabs,
                selectedFilterTab
            )
        }

        /**
         * Returns an array of nulls sized for the framework's array unparceling.
         */
        override fun newArray(size: Int): Array<Arguments?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Arguments> = Creator()
    }
}
