/*
 * Feeds a RecyclerView with a conversation's comments, replies, removed-comment placeholders, a
 * page-loading row and a full-conversation ad row, all read from commentsList.currentList().
 * getItemViewType picks one of the companion view-type codes for each position. onCreateViewHolder
 * builds the matching holder, usually by wrapping a CommentViewHolder or ReplyViewHolder in
 * content decorators, and onBindViewHolder dispatches on the holder's class. BaseViewHolder binds
 * user info, moderation status, votes, labels, badges and reply controls, sends most taps to
 * baseViewModel and sends vote changes through onCommentAction. Mutable adapter fields such as
 * isFlatMode, currentUserId, isReadOnly and customBrandColor are read at bind time, so a new value
 * shows only on rows bound after the change.
 */
package landaZo.core.presentation.flow.conversation

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.nex3z.flowlayout.FlowLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import landaZo.common.options.theme.ThemeParams
import landaZo.core.ColorResources
import landaZo.core.CoreStringResources
import landaZo.core.DrawableIds
import landaZo.core.LayoutIds
import landaZo.core.ViewIds
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.CommentType
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.appenum.LikeState
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabelConfig
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.TranslationTextOverrides
import landaZo.core.domain.model.config.VoteType
import landaZo.core.domain.viewmodels.CommentViewModel
import landaZo.core.presentation.base.BaseConversationViewModel
import landaZo.core.utils.ConversationViewHelper
import landaZo.core.utils.FormatHelper
import landaZo.core.utils.ViewUtils
import landaZo.core.utils.imageMaxWidth
import landaZo.core.utils.loadAvatar
import landaZo.core.utils.showModerationStatus
import landaZo.core.utils.toPx
import landaZo.core.utils.toShortFormat
import landaZo.core.view.CommentLabelView
import landaZo.core.view.HighlightAnimator
import landaZo.core.view.HighlightEndListener
import landaZo.core.view.HighlightUpdateListener
import landaZo.core.view.ResizableTextView
import landaZo.core.view.ResizeTextRunnable
import landaZo.core.view.ShowHideRepliesController
import landaZo.core.view.UserOnlineIndicatorView
import landaZo.core.view.rankview.CheckableBrandColorView
import landaZo.core.view.rankview.RankViewData
import landaZo.core.view.subscriberbadge.BadgeColorConsumer
import landaZo.core.view.subscriberbadge.BadgeImageConsumer
import landaZo.core.view.subscriberbadge.BadgeVisibilityConsumer
import landaZo.core.view.subscriberbadge.OWUserSubscriberBadgeView
import java.util.Locale

/**
 * labelConfigProvider, translationOverridesProvider, rankStateProvider and
 * isOnlineIndicatorDisabled are invoked while rows are being bound rather than read once here, so
 * each bound row reflects their answer at that moment.
 */
internal class ConversationAdapter(
    val onCommentAction: (CommentsAction) -> Unit,
    private val indentConfig: ConversationViewHelper,
    private val themeParams: ThemeParams,
    val onAddListFinished: () -> Unit,
    private val baseViewModel: BaseConversationViewModel,
    private val labelConfigProvider: (CommentLabels) -> CommentLabelConfig?,
    private val translationOverridesProvider: () -> Map<TranslationTextOverrides, String>?,
    private val onCloseFullConversationAd: () -> Unit,
    private val rankStateProvider: () -> RankViewData,
    private val isOnlineIndicatorDisabled: () -> Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every count, id, view type and bind lookup in the adapter goes through currentList() of this
     * holder, which also receives the adapter itself as its first argument.
     */
    val commentsList =
        CommentItemsHolder(
            this,
            ItemsProvider(),
            ItemsCallback(this)
        )

    init {
        // Stable ids come from getItemId, which hashes the comment id, so a comment keeps the same
        // item id when the list is replaced and RecyclerView can match its rows across updates.
        this.setHasStableIds(true)
    }

    /**
     * Compared through isCommentOwner to decide who sees moderation banners and who gets the
     * rejected placeholder, and compared with the comment user's id so the online dot always shows
     * on the user's own comments.
     */
    var currentUserId: String? = null
    /**
     * Switches between flat and threaded presentation: it changes view-type selection, separator
     * visibility, collapsed text lines, the text click action and whether new comments get the
     * time highlight.
     */
    var isFlatMode = false
    /**
     * When null, holders fall back to their dark sky blue defaultBrandColorColor for tags, votes,
     * reply controls and the highlight, and the loader row falls back to the same color resource.
     */
    var customBrandColor: Int? = null
    /**
     * In read-only mode the replies count uses its read-only string, the zero-replies label is
     * hidden, and bind attaches no click listener to the replies count.
     */
    var isReadOnly = false
    /**
     * A single externally supplied view that is moved into whichever FullConvAdViewHolder is being
     * bound.
     */
    var publisherAdView: FrameLayout? = null
    /**
     * isFullConvAdEnabled decides between expanding and collapsing the ad row. isAdShown records
     * that an expand has already run, so later binds restore full height directly instead of
     * animating again.
     */
    var isFullConvAdEnabled: Boolean = false
    var isAdShown: Boolean = false

    /**
     * Compares every current item against the argument with Comment equality, so the cost is one
     * full pass. An empty list returns false.
     */
    fun containsComment(comment: Comment): Boolean {
        return commentsList.currentList().map { it.outputs().comment }.asSequence().toList().contains(comment)
    }

    /**
     * Computed once from the default locale when the adapter is created. It drives image alignment
     * and the flow layout direction.
     */
    private val isRtl: Boolean = run {
        val direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
        direction == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * One formatter is shared by every holder to format the written-at time.
     */
    private val timeFormatter = FormatHelper()

    /**
     * Indexes currentList() directly, so position must be in range here. The comment id's Int
     * hashCode is widened to Long.
     */
    override fun getItemId(position: Int): Long {
        val comment = commentsList.currentList()[position].outputs().comment
        val uniqueId = comment.id.hashCode()

        return uniqueId.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions map to the loader type instead of indexing past the list.
        if (position >= commentsList.currentList().count() || position < 0) {
            return LOAD_MORE_VIEW
        }
        val comment = commentsList.currentList()[position].outputs().comment
        // Branch order sets the priority. The two marker objects, compared by identity, come
        // first, then the hidden, deleted, reported and muted states, and only then depth and
        // content type. For example, a reported image reply becomes REPORTED_VIEW, never
        // REPLY_IMAGE_VIEW.
        return when {
            comment === Comment.FULL_CONV_AD_MARKER -> FULL_CONV_AD_VIEW
            comment === Comment.NEXT_PAGE_LOADING_MARKER -> LOAD_MORE_VIEW
            comment.isHide -> HIDDEN_VIEW
            comment.deleted && comment.status == CommentStatus.DELETED -> DELETED_VIEW
            comment.isReported() -> REPORTED_VIEW
            // Muted ranks above rejected. The rejected case that follows covers only other users'
            // comments that are deleted, unpublished and BLOCKED or REJECT. The author's own
            // rejected comment falls through to a content type and gets its banner from
            // BaseViewHolder.bindCommentVM.
            comment.isMuted() -> MUTED_VIEW
            (comment.isCommentOwner(currentUserId).not() && comment.deleted && comment.published.not()) && (comment.status == CommentStatus.BLOCKED || comment.status == CommentStatus.REJECT) -> REJECTED_VIEW
            // && binds tighter than ||. So in flat mode every reply of any content type takes
            // REPLY_TEXT_VIEW, while in threaded mode only TEXT replies do. For example, a
            // flat-mode IMAGE reply at depth 2 lands here.
            isFlatMode && comment.depth > 0 ||
                    (isFlatMode.not() && comment.depth > 0) &&
                    comment.commentType === CommentType.TEXT -> REPLY_TEXT_VIEW
            // The reply branches that follow apply only in threaded mode, one per remaining
            // content type.
            isFlatMode.not() && comment.depth > 0 &&
                    comment.commentType === CommentType.IMAGE -> REPLY_IMAGE_VIEW
            isFlatMode.not() && comment.depth > 0 &&
                    comment.commentType === CommentType.TEXT_AND_IMAGE -> REPLY_TEXT_IMAGE_VIEW
            isFlatMode.not() && comment.depth > 0 &&
                    comment.commentType === CommentType.ANIMATION -> REPLY_ANIMATION_VIEW
            isFlatMode.not() && comment.depth > 0 &&
                    comment.commentType === CommentType.TEXT_AND_ANIMATION -> REPLY_TEXT_ANIMATION_VIEW
            isFlatMode.not() && comment.depth > 0 &&
                    comment.commentType === CommentType.LINK_PREVIEW -> REPLY_LINK_VIEW
            isFlatMode.not() && comment.depth > 0 &&
                    comment.commentType === CommentType.TEXT_AND_LINK_PREVIEW -> REPLY_TEXT_LINK_VIEW
            // In flat mode, root comments without image or animation content are shown as text
            isFlatMode && comment.depth == 0 &&
                    comment.commentType !== CommentType.IMAGE &&
                    comment.commentType !== CommentType.TEXT_AND_IMAGE &&
                    comment.commentType !== CommentType.ANIMATION &&
                    comment.commentType !== CommentType.TEXT_AND_ANIMATION ||
                    (isFlatMode.not() && comment.depth == 0) && comment.commentType === CommentType.TEXT -> COMMENT_TEXT_VIEW
            // Root image and animation comments reach these branches in both modes, because the
            // flat-mode text branch above excludes them. A flat-mode IMAGE root becomes
            // IMAGE_VIEW, while a flat-mode LINK_PREVIEW root has already become
            // COMMENT_TEXT_VIEW.
            comment.depth == 0 && comment.commentType === CommentType.IMAGE -> IMAGE_VIEW
            comment.depth == 0 &&
                    comment.commentType === CommentType.TEXT_AND_IMAGE -> TEXT_IMAGE_VIEW
            comment.depth == 0 &&
                    comment.commentType === CommentType.ANIMATION -> ANIMATION_VIEW
            comment.depth == 0 &&
                    comment.commentType === CommentType.TEXT_AND_ANIMATION -> TEXT_ANIMATION_VIEW
            // Link types keep their own root views only in threaded mode. Any other combination,
            // including content types not listed, falls back to the plain root text view.
            isFlatMode.not() && comment.depth == 0 &&
                    comment.commentType === CommentType.LINK_PREVIEW -> LINK_VIEW
            isFlatMode.not() && comment.depth == 0 &&
                    comment.commentType === CommentType.TEXT_AND_LINK_PREVIEW -> TEXT_LINK_VIEW
            else -> return COMMENT_TEXT_VIEW
        }
    }

    /**
     * Dispatches on holder class. HiddenViewHolder matches no branch and is left exactly as
     * inflated.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder) {
            is BaseRemovedViewHolder -> {
                // Removed placeholders keep their place in the thread. They are indented by depth
                // and still offer the show/hide replies controls, falling back to the holder's
                // default brand color.
                val comment = commentsList.currentList()[position].outputs().comment
                holder.applyIndent(comment)
                // The controller is created for its effect on viewMoreReplies, and the instance is
                // not kept.
                ShowHideRepliesController(
                    holder.viewMoreReplies,
                    comment,
                    isFlatMode,
                    customBrandColor ?: holder.defaultBrandColorColor,
                    { baseViewModel.showMoreReplies(comment) },
                    { baseViewModel.hideReplies(comment) },
                    { baseViewModel.showReplies(comment) }
                )
                // INVISIBLE keeps the separator's space in flat mode and on the first row.
                // Placeholder replies drop it with GONE, and root placeholders show it.
                val visibility = when {
                    isFlatMode || position == 0 -> View.INVISIBLE
                    else -> if (comment.depth > 0) View.GONE else View.VISIBLE
                }
                holder.removedCommentSeparator?.run {
                    this.visibility = visibility
                    // The theme background color is applied only when custom colors are in use for
                    // this context.
                    if (themeParams.shouldUseCustomColors(context)) {
                        setBackgroundColor(themeParams.backgroundColor)
                    }
                }
                holder.bindRemovedReason()
            }
            is BaseViewHolder -> {
                // The outermost holder of a decorator chain receives the item view model and
                // position, and it passes both down the chain.
                holder.bindCommentVM(commentsList.currentList()[position], position)
            }
            is LoadMoreViewHolder -> {
                // Tints the loader spinner with the brand color, or with dark sky blue when none
                // is set. SRC_IN keeps the drawable's shape and replaces its color.
                holder.pbLoadMore.indeterminateDrawable?.setColorFilter(
                    customBrandColor ?: ContextCompat.getColor(
                        holder.rootView.context,
                        ColorResources.landazo_core_dark_sky_blue
                    ),
                    PorterDuff.Mode.SRC_IN
                )
            }
            is FullConvAdViewHolder -> {
                // When enabled there are three cases. An already visible container with nonzero
                // height needs nothing. A row shown before is set visible at wrap-content height
                // with no animation. A first showing runs the expand and records it in isAdShown.
                // When disabled, the row is collapsed on every bind.
                when {
                    isFullConvAdEnabled -> if (holder.adViewContainer.visibility == View.VISIBLE && holder.adViewContainer.height != 0) {
                        // Nothing happens, it's already visible
                    } else if (isAdShown) {
                        holder.itemView.visibility = View.VISIBLE
                        holder.itemView.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                    } else {
                        ViewUtils.expand(holder.itemView)
                        isAdShown = true
                    }
                    else -> ViewUtils.collapse(holder.itemView)
                }

                // The close button only forwards to onCloseFullConversationAd; this bind does not
                // collapse the row itself.
                val closeButtonListener: View.OnClickListener = View.OnClickListener {
                    onCloseFullConversationAd()
                }

                holder.closeButton.setOnClickListener(closeButtonListener)
                // A view can have only one parent, so the shared publisher ad view is removed from
                // any other container before it is added here. If it already sits in this holder's
                // container, nothing changes.
                publisherAdView?.run {
                    val currentParent = parent
                    if (currentParent == null) {
                        // Add correct parent
                        holder.publisherAdContainer.addView(this)
                    } else if (currentParent != holder.publisherAdContainer) {
                        // Replace parent
                        (currentParent as ViewGroup).removeView(this)
                        holder.publisherAdContainer.addView(this)
                    }
                }
            }
        }
    }

    /**
     * Builds decorator chains from the inside out: the innermost CommentViewHolder or
     * ReplyViewHolder binds the common parts, image, animation or link decorators wrap it, and
     * TextContentDecorator is always outermost. For example, TEXT_IMAGE_VIEW yields
     * TextContentDecorator(ImageContentViewHolder(CommentViewHolder(view))). Binding runs comment,
     * then image, then text, because each decorator calls its wrapped holder first.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Image and animation types share one layout, and only the decorator decides what gets
            // loaded into the image slot.
            IMAGE_VIEW -> ImageContentViewHolder(CommentViewHolder(inflater.inflate(
                LayoutIds.landazo_core_item_comment_with_image, parent, false)))
            ANIMATION_VIEW -> AnimationContentViewHolder(CommentViewHolder(inflater.inflate(
                LayoutIds.landazo_core_item_comment_with_image, parent, false)))
            TEXT_IMAGE_VIEW -> TextContentDecorator(ImageContentViewHolder(CommentViewHolder(inflater.inflate(
                LayoutIds.landazo_core_item_comment_with_text_and_image, parent, false))))
            TEXT_ANIMATION_VIEW -> TextContentDecorator(AnimationContentViewHolder(CommentViewHolder(inflater.inflate(
                LayoutIds.landazo_core_item_comment_with_text_and_image, parent, false))))
            COMMENT_TEXT_VIEW -> TextContentDecorator(CommentViewHolder(inflater.inflate(
                LayoutIds.landazo_core_item_comment_with_text, parent, false)))
            REPLY_IMAGE_VIEW -> ImageContentViewHolder(ReplyViewHolder(inflater.inflate(
                LayoutIds.landazo_core_item_reply_with_image, parent, false)))
            REPLY_ANIMATION_VIEW -> AnimationContentViewHolder(ReplyViewHolder(inflater.inflate(
                LayoutIds.landazo_core_item_reply_with_image, parent, false)))
            REPLY_TEXT_IMAGE_VIEW -> TextContentDecorator(ImageContentViewHolder(ReplyViewHolder(inflater.inflate(
                LayoutIds.landazo_core_item_reply_with_text_and_image, parent, false))))
            REPLY_TEXT_ANIMATION_VIEW -> TextContentDecorator(AnimationContentViewHolder(ReplyViewHolder(inflater.inflate(
                LayoutIds.landazo_core_item_reply_with_text_and_image, parent, false))))
            REPLY_TEXT_VIEW -> TextContentDecorator(ReplyViewHolder(inflater.inflate(
                LayoutIds.landazo_core_item_reply_with_text, parent, false)))
            LINK_VIEW -> PreviewLinkViewHolder(CommentViewHolder(inflater.inflate(
                LayoutIds.landazo_core_item_comment_with_link, parent, false)))
            TEXT_LINK_VIEW -> TextContentDecorator(PreviewLinkViewHolder(CommentViewHolder(inflater.inflate(
                LayoutIds.landazo_core_item_comment_with_text_and_link, parent, false))))
            REPLY_LINK_VIEW -> PreviewLinkViewHolder(ReplyViewHolder(inflater.inflate(
                LayoutIds.landazo_core_item_reply_with_link, parent, false)))
            REPLY_TEXT_LINK_VIEW -> TextContentDecorator(PreviewLinkViewHolder(ReplyViewHolder(inflater.inflate(
                LayoutIds.landazo_core_item_reply_with_text_and_link, parent, false))))
            // The four removed states share one layout and differ only in the reason string that
            // bindRemovedReason sets. Any unmatched type, including LOAD_MORE_VIEW, gets the
            // loader row.
            HIDDEN_VIEW -> HiddenViewHolder(inflater.inflate(LayoutIds.landazo_core_item_hidden_view, parent, false))
            DELETED_VIEW -> DeletedViewHolder(inflater.inflate(LayoutIds.landazo_core_item_comment_hidden, parent, false))
            REPORTED_VIEW -> ReportedViewHolder(inflater.inflate(LayoutIds.landazo_core_item_comment_hidden, parent, false))
            REJECTED_VIEW -> RejectedViewHolder(inflater.inflate(LayoutIds.landazo_core_item_comment_hidden, parent, false))
            MUTED_VIEW -> MutedViewHolder(inflater.inflate(LayoutIds.landazo_core_item_comment_hidden, parent, false))
            FULL_CONV_AD_VIEW -> FullConvAdViewHolder(inflater.inflate(LayoutIds.landazo_core_item_full_conv_ad, parent, false))
            else -> LoadMoreViewHolder(
                inflater.inflate(LayoutIds.landazo_core_item_loader, parent, false))
        }
    }

    /**
     * RecyclerView holds the outermost decorator, but the highlight animator is stored on the
     * innermost holder, because BaseViewHolder.bindCommentVM runs there through the chain. The
     * loop therefore unwraps decorators before it cancels the animation and clears the reference,
     * so the fade stops once the row leaves the window.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is BaseViewHolder) {
            var target: BaseViewHolder = holder
            while (target is ContentDecoratorViewHolder) target = target.wrappedHolder
            target.highlightAnimator?.also {
                it.animator?.cancel()
                it.isHighlighted = false
            }
            target.highlightAnimator = null
        }
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Counts every entry of the current list, including the ad and next-page marker rows.
     */
    override fun getItemCount(): Int {
        return commentsList.currentList().count()
    }

    /**
     * View-type codes. getItemViewType and onCreateViewHolder agree only through these values, so
     * each must stay distinct, and 0 also serves as the loader fallback.
     */
    companion object {
        private const val LOAD_MORE_VIEW = 0
        private const val COMMENT_TEXT_VIEW = 1
        private const val REPLY_TEXT_VIEW = 2
        private const val DELETED_VIEW = 3
        private const val HIDDEN_VIEW = 4
        private const val REPORTED_VIEW = 5
        private const val REJECTED_VIEW = 6
        private const val IMAGE_VIEW = 7
        private const val TEXT_IMAGE_VIEW = 8
        private const val ANIMATION_VIEW = 9
        private const val TEXT_ANIMATION_VIEW = 10
        private const val REPLY_IMAGE_VIEW = 11
        private const val REPLY_TEXT_IMAGE_VIEW = 12
        private const val REPLY_ANIMATION_VIEW = 13
        private const val REPLY_TEXT_ANIMATION_VIEW = 14
        private const val LINK_VIEW = 15
        private const val TEXT_LINK_VIEW = 16
        private const val REPLY_LINK_VIEW = 17
        private const val REPLY_TEXT_LINK_VIEW = 18
        private const val FULL_CONV_AD_VIEW = 19
        private const val MUTED_VIEW = 20
    }

    /**
     * The loader row has no bind logic beyond the spinner tint applied in onBindViewHolder.
     */
    private inner class LoadMoreViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val pbLoadMore: ProgressBar = rootView.findViewById(ViewIds.landazo_core_load_more)
    }

    /**
     * Base holder for root comments. Its separator is INVISIBLE at position 0, and also at
     * position 1 in threaded mode, since && groups before ||. It is visible everywhere else.
     */
    private inner class CommentViewHolder(view: View) : BaseViewHolder(view) {
        val separatorView: View? = view.findViewById(ViewIds.landazo_core_view_comment_separator)
        val tvReply: AppCompatTextView = userInfoLayout.findViewById(ViewIds.landazo_core_reply)

        override fun bindCommentVM(commentVM: CommentViewModel, position: Int) {
            val visibility = when {
                position == 0 || position == 1 && isFlatMode.not() -> View.INVISIBLE
                else -> View.VISIBLE
            }
            separatorView?.let { it.visibility = visibility }
            super.bindCommentVM(commentVM, position)
            // tvReply is looked up in the same user info layout that replies use, and root
            // comments keep it GONE.
            tvReply.visibility = View.GONE
        }
    }

    /**
     * Base holder for replies. It shows the replying-to line on every bind, with String.format
     * filling the template with parentUserName.
     */
    private inner class ReplyViewHolder(view: View) : BaseViewHolder(view) {
        val tvReply: AppCompatTextView = userInfoLayout.findViewById(ViewIds.landazo_core_reply)

        override fun bindCommentVM(commentVM: CommentViewModel, position: Int) {
            super.bindCommentVM(commentVM, position)
            val comment = commentVM.outputs().comment
            tvReply.visibility = View.VISIBLE
            tvReply.text = String.format(
                view.context.getString(CoreStringResources.landazo_core_replying_to),
                comment.parentUserName
            )
        }
    }

    // Wraps another holder bound to the same item view and adds content-specific binding on top of it
    open inner class ContentDecoratorViewHolder(
        val wrappedHolder: BaseViewHolder
    ) : BaseViewHolder(wrappedHolder.view)

    /**
     * Adds image content on top of its wrapped holder's binding. It uses only the first IMAGE
     * entry of the comment's content, and loads nothing when there is none.
     */
    private inner class ImageContentViewHolder(
        holder: BaseViewHolder
    ) : ContentDecoratorViewHolder(holder) {
        val imageContentLayout: ImageView =
            holder.view.findViewById(ViewIds.landazo_core_image_content_layout)

        override fun bindCommentVM(commentVM: CommentViewModel, position: Int) {
            wrappedHolder.bindCommentVM(commentVM, position)
            // FIT_END in right-to-left locales and FIT_START otherwise pin the image to the
            // reading start edge.
            imageContentLayout.scaleType =
                if (isRtl) ImageView.ScaleType.FIT_END
                else ImageView.ScaleType.FIT_START
            val comment = commentVM.outputs().comment
            val content = comment.content.find { it.type == ContentType.IMAGE }
            if (content != null) {
                // Width keeps the original aspect ratio at a fixed height of 180. For example, a
                // 1200 by 800 original gives 180 * 1.5 = 270. If either original dimension is
                // missing, width stays null.
                val originalWidth = content.originalWidth
                val width: Int? = if (originalWidth != null) {
                    val originalHeight = content.originalHeight
                    if (originalHeight != null) {
                        (180 * (originalWidth.toInt().toFloat() / originalHeight.toInt())).toInt()
                    } else {
                        null
                    }
                } else {
                    null
                }
                val context = view.context
                val imageId = content.imageId
                val height = 180
                var imageUrl = "https://images.example/image/upload/f_png/" +
                    imageId?.replace("#", "avatars/")
                // Size parameters are appended only when width is known and positive. The base
                // prefix loses its final slash so that the height and width follow as extra
                // comma-separated parameters, for example h_180,w_270, before the image id.
                // Otherwise the unsized URL built above is kept. In both forms any '#' in imageId
                // becomes the avatars/ segment.
                if (width != null && height > 0 && width > 0) {
                    imageUrl = "https://images.example/image/upload/f_png/".dropLast(1) +
                        ",h_" + height + ",w_" + width + "/" + imageId?.replace("#", "avatars/")
                }
                val placeholder = DrawableIds.landazo_core_ic_image_content_placeholder
                // The placeholder also serves as the error drawable. override caps the decoded
                // size at imageMaxWidth and the view's maxHeight, and RoundedCorners uses a 16
                // pixel radius.
                Glide.with(context)
                    .load(imageUrl)
                    .fitCenter()
                    .transform(RoundedCorners(16))
                    .placeholder(ContextCompat.getDrawable(context, placeholder))
                    .error(ContextCompat.getDrawable(context, placeholder))
                    .override(imageMaxWidth, imageContentLayout.maxHeight)
                    .into(imageContentLayout)
            }
        }
    }

    /**
     * Uses the same slot and alignment as the image holder but loads the first ANIMATION entry's
     * originalUrl as a GIF. It does no URL rewriting and no aspect calculation.
     */
    private inner class AnimationContentViewHolder(
        holder: BaseViewHolder
    ) : ContentDecoratorViewHolder(holder) {
        val imageContentLayout: ImageView =
            holder.view.findViewById(ViewIds.landazo_core_image_content_layout)

        override fun bindCommentVM(commentVM: CommentViewModel, position: Int) {
            wrappedHolder.bindCommentVM(commentVM, position)
            imageContentLayout.scaleType =
                if (isRtl) ImageView.ScaleType.FIT_END
                else ImageView.ScaleType.FIT_START
            val comment = commentVM.outputs().comment
            val content = comment.content.find { it.type == ContentType.ANIMATION }
            if (content != null) {
                val context = view.context
                val placeholder = DrawableIds.landazo_core_ic_image_content_placeholder
                Glide.with(context)
                    .asGif()
                    .load(content.originalUrl)
                    .transform(RoundedCorners(16))
                    .placeholder(ContextCompat.getDrawable(context, placeholder))
                    .error(ContextCompat.getDrawable(context, placeholder))
                    .override(imageMaxWidth, imageContentLayout.maxHeight)
                    .into(imageContentLayout)
            }
        }
    }

    /**
     * Always the outermost holder in a chain, so text binding runs after every other part of the
     * row has been bound.
     */
    inner class TextContentDecorator(
        holder: BaseViewHolder
    ) : ContentDecoratorViewHolder(holder) {

        val textContentView: ResizableTextView =
            holder.view.findViewById(ViewIds.landazo_core_text_content)

        override fun bindCommentVM(commentVM: CommentViewModel, position: Int) {
            wrappedHolder.bindCommentVM(commentVM, position)
            val comment = commentVM.outputs().comment
            val content = comment.content.find { it.type == ContentType.TEXT }
            if (content != null) {
                // A null or empty text hides the view, as does a comment with no TEXT entry.
                val inputText = content.text
                if (!inputText.isNullOrEmpty()) {
                    textContentView.visibility = View.VISIBLE
                    textContentView.setLandaZoErrorHandler(baseViewModel)
                    // The collapsed height is 4 lines in flat mode and 16 in threaded mode. Both
                    // the collapsed limit and the current maxLines are reset, and isExpanded is
                    // cleared, so a recycled view that was expanded starts collapsed.
                    val collapsedHeight = if (isFlatMode) 4 else 16
                    textContentView.collapsedMaxLines = collapsedHeight
                    textContentView.maxLines = collapsedHeight
                    textContentView.isEdited = comment.edited
                    textContentView.isExpanded.set(false)
                    textContentView.fullText = inputText
                    // needsLayout and the posted ResizeTextRunnable defer the truncation work
                    // until the view has been laid out. The runnable's callback forwards to
                    // baseViewModel.onReadMoreClicked for this comment.
                    textContentView.needsLayout = true
                    textContentView.post(ResizeTextRunnable(textContentView) {
                        baseViewModel.onReadMoreClicked(comment)
                    })
                    // An empty listener replaces any collapse-change listener attached earlier.
                    textContentView.setIsViewCollapsedChangedListener { }
                } else {
                    textContentView.visibility = View.GONE
                }
            } else {
                textContentView.visibility = View.GONE
            }
            // Only flat mode attaches a click that opens the in-app media activity for the
            // comment.
            if (isFlatMode) {
                textContentView.setOnClickListener {
                    baseViewModel.openInAppMediaActivity(comment)
                }
            }
            // Returning isTextSelectable consumes the long press whenever the text is selectable.
            textContentView.setOnLongClickListener {
                // disable click if has text selection
                textContentView.isTextSelectable
            }
        }
    }

    /**
     * Binds the first PREVIEW_LINK entry: the preview image, title, domain, and a click on the
     * whole layout that opens the link through baseViewModel.
     */
    private inner class PreviewLinkViewHolder(
        holder: BaseViewHolder
    ) : ContentDecoratorViewHolder(holder) {
        val previewLinkLayout: RelativeLayout =
            holder.view.findViewById(ViewIds.landazo_core_preview_link_content_layout)
        val previewLinkImage: ImageView =
            previewLinkLayout.findViewById(ViewIds.landazo_core_preview_link_image)
        val previewLinkTitle: AppCompatTextView =
            previewLinkLayout.findViewById(ViewIds.landazo_core_preview_link_text)
        val previewLinkDomain: AppCompatTextView =
            previewLinkLayout.findViewById(ViewIds.landazo_core_domain_name)
        override fun bindCommentVM(commentVM: CommentViewModel, position: Int) {
            wrappedHolder.bindCommentVM(commentVM, position)
            val comment = commentVM.outputs().comment
            val content = comment.content.find { it.type == ContentType.PREVIEW_LINK }
            if (content != null) {
                val context = view.context
                val imageId = content.imageId
                val placeholder = DrawableIds.landazo_core_ic_image_content_placeholder
                // Unlike the image holder, this adds no size parameters to the URL and sets no
                // override. CenterCrop runs before RoundedCorners, so the corners are cut on the
                // cropped bitmap.
                Glide.with(context)
                    .load("https://images.example/image/upload/f_png/" + imageId?.replace("#", "avatars/"))
                    .transform(
                        MultiTransformation<Bitmap>(
                            com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            RoundedCorners(16)
                        )
                    )
                    .placeholder(ContextCompat.getDrawable(context, placeholder))
                    .error(ContextCompat.getDrawable(context, placeholder))
                    .into(previewLinkImage)
                previewLinkTitle.text = content.title
                previewLinkDomain.text = content.domain
                previewLinkLayout.setOnClickListener {
                    baseViewModel.openPreviewLink(content)
                }
            }
        }
    }

    /**
     * Has no fields and no bind branch, so the inflated hidden layout is shown as is.
     */
    private inner class HiddenViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView)

    /**
     * Shared base for the four removed-comment placeholders. onBindViewHolder applies the indent,
     * builds the replies controller, sets the separator and finally calls bindRemovedReason.
     */
    abstract inner class BaseRemovedViewHolder(
        view: View
    ): BaseIndentViewHolder(view) {
        val viewMoreReplies: View = view.findViewById(ViewIds.landazo_view_more_replies)
        val removedCommentSeparator: View? = view.findViewById(ViewIds.landazo_core_view_removed_comment_separator)
        abstract fun bindRemovedReason()
    }

    /**
     * Each removed holder sets only its reason text, and all other binding comes from the shared
     * path in onBindViewHolder.
     */
    private inner class DeletedViewHolder(view: View) : BaseRemovedViewHolder(view) {
        val tvCauseRemoval: TextView = view.findViewById(ViewIds.landazo_core_cause_removal)
        override fun bindRemovedReason() {
            tvCauseRemoval.text = view.context.getString(CoreStringResources.landazo_core_this_message_was_deleted)
        }
    }

    private inner class ReportedViewHolder(view: View) : BaseRemovedViewHolder(view) {
        val tvCauseRemoval: TextView = view.findViewById(ViewIds.landazo_core_cause_removal)
        override fun bindRemovedReason() {
            tvCauseRemoval.text = view.context.getString(CoreStringResources.landazo_core_this_message_was_reported)
        }
    }

    private inner class MutedViewHolder(view: View) : BaseRemovedViewHolder(view) {
        val tvCauseRemoval: TextView = view.findViewById(ViewIds.landazo_core_cause_removal)
        override fun bindRemovedReason() {
            tvCauseRemoval.text = view.context.getString(CoreStringResources.landazo_core_this_user_is_muted)
        }
    }

    private inner class RejectedViewHolder(view: View) : BaseRemovedViewHolder(view) {
        val tvCauseRemoval: TextView = view.findViewById(ViewIds.landazo_core_cause_removal)
        override fun bindRemovedReason() {
            tvCauseRemoval.text = view.context.getString(CoreStringResources.landazo_core_this_message_was_rejected)
        }
    }

    /**
     * Common root for comment and placeholder holders. Every layout used with it must contain the
     * start anchor guideline, because the lookup is stored in a non-null property and construction
     * fails otherwise.
     */
    abstract inner class BaseIndentViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val rootView: View get() = view
        val adapter: ConversationAdapter get() = this@ConversationAdapter
        private val startAnchor: Guideline = view.findViewById(ViewIds.landazo_core_gl_start_anchor)
        /**
         * Resolved once per holder, on first use.
         */
        val defaultBrandColorColor: Int by lazy {
            ContextCompat.getColor(
                view.context,
                ColorResources.landazo_core_dark_sky_blue
            )
        }

        // Indentation grows with the depth up to the third level of replies
        fun applyIndent(comment: Comment) {
            // Depth 3 and deeper share one offset, and a negative depth also takes the else
            // branch. For example, with replyStartMargin 40 and a step of 16, depths 1, 2 and 5
            // give 40, 56 and 72.
            val offset = when (comment.depth) {
                0 -> indentConfig.commentStartMargin
                1 -> indentConfig.replyStartMargin
                2 -> indentConfig.replyStartMargin + indentConfig.nestedReplyStartMarginStep
                else -> indentConfig.replyStartMargin + indentConfig.nestedReplyStartMarginStep * 2
            }
            // setGuidelineBegin takes the offset in pixels from the layout's start edge.
            startAnchor.setGuidelineBegin(offset)
        }
    }

    /**
     * Holds every view of a full comment row. Decorators inherit it too, so their constructors
     * look up the same views again on the shared item view, and every layout they wrap must
     * contain all of them.
     */
    abstract inner class BaseViewHolder(view: View) : BaseIndentViewHolder(view) {
        val userInfoLayout: ConstraintLayout = view.findViewById(ViewIds.landazo_core_user_info)
        val tvName: AppCompatTextView = userInfoLayout.findViewById(ViewIds.landazo_core_name)
        val flowLayout: FlowLayout = view.findViewById(ViewIds.landazo_core_flow_layout)
        val ivOnlineIndicator: UserOnlineIndicatorView = userInfoLayout.findViewById(ViewIds.landazo_core_user_online_indicator)
        val avatarView: ImageView = userInfoLayout.findViewById(ViewIds.landazo_core_avatar)
        val tagView: AppCompatTextView = userInfoLayout.findViewById(ViewIds.landazo_core_tag)
        val timeView: AppCompatTextView =
            userInfoLayout.findViewById(ViewIds.landazo_core_created_time)
        val moreCommentsIcon: ImageView =
            userInfoLayout.findViewById(ViewIds.landazo_core_more_comments)
        val commentFooter: RelativeLayout =
            view.findViewById(ViewIds.landazo_core_comment_footer_info)
        val tvRepliesCount: AppCompatTextView =
            commentFooter.findViewById(ViewIds.landazo_core_replies_count)
        val tvLikesCount: AppCompatTextView =
            commentFooter.findViewById(ViewIds.landazo_core_likes_count)
        val tvDislikesCount: AppCompatTextView =
            commentFooter.findViewById(ViewIds.landazo_core_dislikes_count)
        val likeCheckbox: CheckableBrandColorView =
            commentFooter.findViewById(ViewIds.landazo_core_cb_like)
        val dislikeCheckbox: CheckableBrandColorView =
            commentFooter.findViewById(ViewIds.landazo_core_cb_dislike)
        val viewMoreReplies: View =
            view.findViewById(ViewIds.landazo_view_more_replies)
        private val statusLayout: RelativeLayout =
            view.findViewById(ViewIds.landazo_core_status)
        val statusIcon: ImageView =
            statusLayout.findViewById(ViewIds.landazo_core_moderation_status_icon)
        private val statusMessage: AppCompatTextView =
            statusLayout.findViewById(ViewIds.landazo_core_moderation_status_message)
        private val disabledLayoutView: View =
            view.findViewById(ViewIds.landazo_core_comment_disabled_view)
        private val commentLabelView: CommentLabelView? = view.findViewById(ViewIds.landazo_core_comment_label)
        private val subscriberBadgeView: OWUserSubscriberBadgeView = userInfoLayout.findViewById(
            ViewIds.landazo_core_user_subscriber_badge)

        /**
         * Set only on the innermost holder of a chain. The non-new branch of bindCommentVM and
         * onViewDetachedFromWindow both cancel and clear it.
         */
        var highlightAnimator: HighlightAnimator? = null

        /**
         * Runs on the innermost holder of a chain. It binds, in order, moderation status, user
         * info, staff tag, time, replies count, votes, indent, comment label, subscriber badge,
         * reply controls and the new-comment highlight.
         */
        open fun bindCommentVM(commentVM: CommentViewModel, position: Int) {
            val comment = commentVM.outputs().comment

            val brandColor = customBrandColor ?: defaultBrandColorColor
            val userId = currentUserId
            // Moderation banners appear only to the comment's owner. BLOCKED or REJECT shows the
            // rejected banner. PENDING or REQUIRE_APPROVAL shows the waiting banner only while the
            // comment is unpublished, and strictMode picks the stricter message.
            if ((comment.status == CommentStatus.BLOCKED || comment.status == CommentStatus.REJECT) &&
                comment.isCommentOwner(userId)
            ) {
                statusLayout.visibility = View.VISIBLE
                disabledLayoutView.visibility = View.VISIBLE
                showModerationStatus(
                    statusLayout,
                    statusIcon,
                    statusMessage,
                    disabledLayoutView,
                    themeParams,
                    DrawableIds.landazo_core_ic_rejected,
                    CoreStringResources.landazo_core_comment_rejected_message,
                    { baseViewModel.showRejectedCommentInfo(comment) },
                    { baseViewModel.openUserActionsScreen(comment) }
                )
            } else if ((comment.status == CommentStatus.PENDING || comment.status == CommentStatus.REQUIRE_APPROVAL) &&
                !comment.published && comment.isCommentOwner(userId)
            ) {
                statusLayout.visibility = View.VISIBLE
                disabledLayoutView.visibility = View.VISIBLE
                showModerationStatus(
                    statusLayout,
                    statusIcon,
                    statusMessage,
                    disabledLayoutView,
                    themeParams,
                    DrawableIds.landazo_core_icon_pending,
                    if (comment.strictMode) CoreStringResources.landazo_core_comment_waiting_approval_strict
                    else CoreStringResources.landazo_core_comment_waiting_approval,
                    { baseViewModel.showPendingCommentInfo(comment) },
                    { baseViewModel.openUserActionsScreen(comment) }
                )
            } else {
                // Both views are hidden explicitly, because this holder may have shown a banner
                // for a previously bound comment.
                statusLayout.visibility = View.GONE
                disabledLayoutView.visibility = View.GONE
            }

            tvName.text = comment.commentUser?.displayName
            //name
            tvName.setOnClickListener {
                baseViewModel.openBrandCommentScreen(comment)
            }
            avatarView.setOnClickListener {
                baseViewModel.openBrandCommentScreen(comment)
            }
            loadAvatar(view.context, comment.commentUser?.imageId, avatarView)
            // The online dot shows for online users, and always on the current user's own
            // comments, unless the indicator is disabled. Its stroke follows the theme only when
            // custom colors are in use.
            if (comment.commentUser?.online == true || userId == comment.commentUser?.id) {
                if (isOnlineIndicatorDisabled()) {
                    ivOnlineIndicator.visibility = View.GONE
                } else {
                    ivOnlineIndicator.visibility = View.VISIBLE
                    if (themeParams.shouldUseCustomColors(view.context)) {
                        ivOnlineIndicator.setOuterStrokeColor(themeParams.strokeColor)
                    }
                }
            } else {
                ivOnlineIndicator.visibility = View.GONE
            }

            // Only staff get a label. A translation override chosen by role wins, with roles
            // checked in the order admin, journalist, moderator, community moderator. Otherwise
            // community moderators get their own string and other staff the generic one. The
            // result is upper-cased in the default locale, and a null or blank label hides the
            // tag. The tag background must be a GradientDrawable, and its stroke takes the brand
            // color.
            comment.commentUser?.let {
                tagView.apply {
                    setTextColor(brandColor)
                    (background as GradientDrawable).setStroke(1.toPx(context), brandColor)
                    val label = when {
                        (it.isStaff()) -> {
                            val map = translationOverridesProvider.invoke()
                            val customText =
                                when {
                                    it.isAdmin() -> map?.get(TranslationTextOverrides.USER_BADGES_ADMIN)
                                    it.isJournalist() -> map?.get(TranslationTextOverrides.USER_BADGES_JOURNALIST)
                                    it.isModerator() -> map?.get(TranslationTextOverrides.USER_BADGES_MODERATOR)
                                    it.isCommunityModerator() -> map?.get(TranslationTextOverrides.USER_BADGES_COMMUNITY_MODERATOR)
                                    else -> null
                                }

                            (customText ?: when {
                                it.isCommunityModerator() -> context.getString(CoreStringResources.landazo_core_user_label_community_moderator)
                                it.isStaff() -> context.getString(CoreStringResources.landazo_core_user_label_staff)
                                else -> null
                            })?.uppercase(Locale.getDefault())
                        }
                        else -> null
                    }
                    visibility = if (label.isNullOrBlank()) View.GONE else View.VISIBLE
                    text = label
                }
            }
            flowLayout.setRtl(isRtl)
            timeView.text = timeFormatter.formatTime(comment.writtenAt, timeView.context)
            moreCommentsIcon.setOnClickListener {
                baseViewModel.openUserActionsScreen(comment)
            }

            // Depth 6 or more hides the replies count. Otherwise a positive total shows the count
            // in short format, with a read-only variant of the string. A zero total shows the
            // plain reply label, which read-only mode hides. That visibility change happens inside
            // the text expression.
            if (comment.depth >= 6) {
                tvRepliesCount.visibility = View.GONE
            } else {
                tvRepliesCount.visibility = View.VISIBLE
                comment.totalInnerRepliesCount.let { count ->
                    tvRepliesCount.text =
                        if (count > 0) {
                            if (isReadOnly) {
                                view.context.getString(
                                    CoreStringResources.landazo_core_replies_count_read_only,
                                    count.toShortFormat()
                                )
                            } else {
                                view.context.getString(
                                    CoreStringResources.landazo_core_replies_count,
                                    count.toShortFormat()
                                )
                            }
                        } else {
                            if (isReadOnly)
                                tvRepliesCount.visibility = View.GONE
                            view.context.getString(CoreStringResources.landazo_core_reply)

                        }
                }
            }
            likeCheckbox.setSelectedColor(brandColor)
            dislikeCheckbox.setSelectedColor(brandColor)

            // Rank state is read here for counts, visibility and icons, and updateRankCount reads
            // it again for the vote type.
            val rankState = rankStateProvider()

            // A null rank shows zero counts and leaves both boxes unchecked. The checked state
            // comes from comparing rankedByCurrentUser with the LIKE and DISLIKE state values.
            updateRankCount(comment.rank?.ranksUp ?: 0, tvLikesCount, rankState.hideLikes)
            updateRankCount(comment.rank?.ranksDown ?: 0, tvDislikesCount, rankState.hideDislikes)
            likeCheckbox.setChecked(comment.rank?.rankedByCurrentUser == LikeState.LIKE.state)
            dislikeCheckbox.setChecked(comment.rank?.rankedByCurrentUser == LikeState.DISLIKE.state)
            // Listeners are replaced on each bind so that they act on the comment currently bound.
            likeCheckbox.setOnCheckedChangeListener {
                onLikeChanged(comment)
            }
            dislikeCheckbox.setOnCheckedChangeListener {
                onDislikeChanged(comment)
            }

            likeCheckbox.visibility = if (rankState.hideLikes) View.GONE else View.VISIBLE
            dislikeCheckbox.visibility = if (rankState.hideDislikes) View.GONE else View.VISIBLE

            // LIKE and UPDOWN set icons on both boxes, while HEART and RECOMMEND set only the like
            // box's icons. Any other vote type leaves the icons as they were.
            when (rankState.voteType) {
                VoteType.LIKE -> {
                    likeCheckbox.apply {
                        setSelectedIcon(
                            ContextCompat.getDrawable(
                                view.context,
                                DrawableIds.landazo_core_ic_like_selected
                            )!!
                        )
                        setUnselectedIcon(
                            ContextCompat.getDrawable(
                                view.context,
                                DrawableIds.landazo_core_ic_like
                            )!!
                        )
                    }
                    dislikeCheckbox.apply {
                        setSelectedIcon(
                            ContextCompat.getDrawable(
                                view.context,
                                DrawableIds.landazo_core_ic_dislike_selected
                            )!!
                        )
                        setUnselectedIcon(
                            ContextCompat.getDrawable(
                                view.context,
                                DrawableIds.landazo_core_ic_dislike
                            )!!
                        )
                    }
                }
                VoteType.UPDOWN -> {
                    likeCheckbox.apply {
                        setSelectedIcon(
                            ContextCompat.getDrawable(
                                view.context,
                                DrawableIds.landazo_core_ic_upvote_selected
                            )!!
                        )
                        setUnselectedIcon(
                            ContextCompat.getDrawable(
                                view.context,
                                DrawableIds.landazo_core_ic_upvote
                            )!!
                        )
                    }
                    dislikeCheckbox.apply {
                        setSelectedIcon(
                            ContextCompat.getDrawable(
                                view.context,
                                DrawableIds.landazo_core_ic_downvote_selected
                            )!!
                        )
                        setUnselectedIcon(
                            ContextCompat.getDrawable(
                                view.context,
                                DrawableIds.landazo_core_ic_downvote
                            )!!
                        )
                    }
                }
                VoteType.HEART -> {
                    likeCheckbox.apply {
                        setSelectedIcon(
                            ContextCompat.getDrawable(
                                view.context,
                                DrawableIds.landazo_core_ic_heart_selected
                            )!!
                        )
                        setUnselectedIcon(
                            ContextCompat.getDrawable(
                                view.context,
                                DrawableIds.landazo_core_ic_heart
                            )!!
                        )

                    }
                }
                VoteType.RECOMMEND -> {
                    likeCheckbox.apply {
                        setSelectedIcon(
                            ContextCompat.getDrawable(
                                view.context,
                                DrawableIds.landazo_core_ic_recommend_selected
                            )!!
                        )
                        setUnselectedIcon(
                            ContextCompat.getDrawable(
                                view.context,
                                DrawableIds.landazo_core_ic_recommend
                            )!!
                        )
                    }

                }
                else -> Unit
            }
            likeCheckbox.setSelectedColor(brandColor)
            dislikeCheckbox.setSelectedColor(brandColor)
            // The indent depends only on depth, using the same rule as the placeholders.
            applyIndent(comment)
            // The label view is optional in the layout. Labels are mapped through
            // labelConfigProvider, and a null labels field or a null config hides the view.
            commentLabelView?.run {
                val commentLabel = comment.labels?.let { labelConfigProvider(it) }
                    ?.run {
                        CommentLabelView.LabelParams(
                            id,
                            colorInt,
                            text,
                            imageUrlString
                        )
                    }
                if (commentLabel != null)  {
                    bind(commentLabel, themeParams, CommentLabelView.State.READING)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
            // The badge view model comes from the item view model and gets the brand color first.
            // The badge disposables are emptied before the three new subscriptions, so a recycled
            // holder stops holding its previous comment's visibility, image and color streams.
            // Results are delivered on the main thread.
            val item = commentVM.outputs()
            val subscriberBadgeDisplay = item.subscriberBadgeViewModel
            subscriberBadgeDisplay.inputs.setBrandColor(brandColor)
            subscriberBadgeView.viewModel = subscriberBadgeDisplay
            val badgeDisposables = subscriberBadgeView.disposables
            badgeDisposables.clear()
            badgeDisposables.add(
                subscriberBadgeView.viewModel.outputs().isVisible
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BadgeVisibilityConsumer(subscriberBadgeView))
            )
            badgeDisposables.add(
                subscriberBadgeView.viewModel.outputs().badgeImage
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BadgeImageConsumer(subscriberBadgeView))
            )
            badgeDisposables.add(
                subscriberBadgeView.viewModel.outputs().badgeColor
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BadgeColorConsumer(subscriberBadgeView))
            )

            // The replies controller gets the same brand color as the rest of the row.
            ShowHideRepliesController(
                viewMoreReplies,
                comment,
                isFlatMode,
                brandColor,
                { baseViewModel.showMoreReplies(comment) },
                { baseViewModel.hideReplies(comment) },
                { baseViewModel.showReplies(comment) }
            )

            val coolGreyColor = ContextCompat.getColor(view.context, ColorResources.landazo_core_cool_grey)
            // Only threaded mode highlights new comments. The time starts in the brand color and,
            // after a 2000 ms start delay, fades to cool grey over 1000 ms through ArgbEvaluator
            // with an anticipate curve. onUpdate reports whether the comment is still new and this
            // view is still a bound child of a RecyclerView. onEnd clears isNewBlitzComment, so a
            // later bind takes the grey branch.
            if (!isFlatMode && comment.isNewBlitzComment) {
                // New comments get their time highlighted with the brand color, fading to grey
                timeView.setTextColor(brandColor)
                val newCommentAnimator = HighlightAnimator()
                highlightAnimator = newCommentAnimator
                val onUpdate = {
                    val boundHolder = (view.parent as? RecyclerView)?.getChildViewHolder(view)
                    comment.isNewBlitzComment && boundHolder != null &&
                        boundHolder.bindingAdapterPosition != RecyclerView.NO_POSITION
                }
                val onEnd = {
                    comment.isNewBlitzComment = false
                }
                newCommentAnimator.animator?.cancel()
                newCommentAnimator.isHighlighted = false
                newCommentAnimator.animator = ValueAnimator.ofObject(ArgbEvaluator(), brandColor, coolGreyColor)
                newCommentAnimator.animator?.duration = 1000L
                newCommentAnimator.animator?.interpolator = AnticipateInterpolator()
                newCommentAnimator.animator?.addUpdateListener(
                    HighlightUpdateListener(newCommentAnimator, onUpdate, timeView)
                )
                newCommentAnimator.animator?.addListener(HighlightEndListener(newCommentAnimator, onEnd))
                newCommentAnimator.animator?.startDelay = 2000L
                newCommentAnimator.animator?.start()
            } else {
                // Rows that are not new cancel any highlight left from a previous bind and show
                // the time in cool grey.
                highlightAnimator?.also {
                    it.animator?.cancel()
                    it.isHighlighted = false
                }
                highlightAnimator = null
                timeView.setTextColor(coolGreyColor)
            }
            // The replies count opens the reply screen only when the conversation is not
            // read-only.
            if (!isReadOnly) {
                tvRepliesCount.setOnClickListener {
                    baseViewModel.openReplyScreen(comment)
                }
            }
        }

        /**
         * Public entry points that run the same toggle logic as the checkbox listeners.
         */
        fun handleLike(comment: Comment) = onLikeChanged(comment)
        fun handleDislike(comment: Comment) = onDislikeChanged(comment)

        /**
         * Works from the box's current checked state: checked adds one to ranksDown, unchecked
         * removes one, and the count is redrawn with hidden false. Checking dislike while like is
         * checked unchecks like and runs onLikeChanged with like's tag set to false. That call
         * then adjusts ranksUp without sending RANK_LIKE. A null rank returns before anything
         * changes.
         */
        private fun onDislikeChanged(comment: Comment) {
            if (comment.rank == null) {
                return
            }
            with(dislikeCheckbox) {
                if (isChecked) {

                    comment.rank?.run {
                        ranksDown++
                        updateRankCount(ranksDown, tvDislikesCount, false)
                    }
                    if (likeCheckbox.isChecked) {
                        likeCheckbox.tag = false
                        likeCheckbox.isChecked = false
                        onLikeChanged(comment)
                    }
                } else {
                    comment.rank?.run {
                        ranksDown--
                        updateRankCount(ranksDown, tvDislikesCount, false)
                    }
                }
                // A tag of false marks a change made by the opposite box: no action is sent and
                // the tag goes back to true. A null or true tag sends RANK_DISLIKE. For example,
                // when liked with ranksUp 5 and ranksDown 2, tapping dislike gives ranksDown 3 and
                // ranksUp 4, and these two methods send only RANK_DISLIKE.
                if ((tag as? Boolean?) != false) {
                    onCommentAction.invoke(
                        CommentsAction(
                            CommentsActionType.RANK_DISLIKE,
                            comment,
                            null
                        )
                    )
                } else {
                    tag = true
                }
            }
        }

        /**
         * Mirrors onDislikeChanged with the boxes swapped. Checking like while dislike is checked
         * unchecks dislike with its tag false, so only RANK_LIKE is sent. Here the dislike check
         * sits inside the rank block, which behaves the same because rank was already found
         * non-null.
         */
        private fun onLikeChanged(comment: Comment) {
            if (comment.rank == null) {
                return
            }
            likeCheckbox.apply {
                if (isChecked) {
                    comment.rank?.run {
                        ranksUp++
                        updateRankCount(ranksUp, tvLikesCount, false)
                        if (dislikeCheckbox.isChecked) {
                            dislikeCheckbox.tag = false
                            dislikeCheckbox.isChecked = false
                            onDislikeChanged(comment)
                        }
                    }
                } else {
                    comment.rank?.run {
                        ranksUp--
                        updateRankCount(ranksUp, tvLikesCount, false)
                    }
                }
                if ((tag as? Boolean?) != false) {
                    onCommentAction.invoke(
                        CommentsAction(
                            CommentsActionType.RANK_LIKE,
                            comment,
                            null
                        )
                    )
                } else {
                    tag = true
                }
            }
        }

        /**
         * A hidden count returns early, before the RECOMMEND override. A zero count hides the view
         * but still writes its text. With RECOMMEND the view is always shown with the recommend
         * label, plus the short-format count in parentheses when positive, so a count of 0 shows
         * the label alone.
         */
        private fun updateRankCount(
            count: Int,
            view: AppCompatTextView,
            hidden: Boolean
        ) {
            when {
                hidden -> {
                    view.visibility = View.GONE
                    return
                }
                count == 0 -> {
                    view.visibility = View.GONE
                    view.text = count.toShortFormat()
                }
                else -> {
                    view.visibility = View.VISIBLE
                    view.text = count.toShortFormat()
                }
            }
            if (rankStateProvider().voteType == VoteType.RECOMMEND) {
                view.visibility = View.VISIBLE
                view.text = this.view.context.getString(CoreStringResources.landazo_core_recommend_vote)
                if (count > 0) {
                    view.text = "${view.text} (${count.toShortFormat()})"
                }
            }
        }
    }

    /**
     * Sets the collapsed or expanded state once, at creation, from isFullConvAdEnabled, and marks
     * isAdShown when it expands. onBindViewHolder repeats this decision on every bind, using
     * isAdShown to skip a second expand.
     */
    inner class FullConvAdViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val closeButton: ImageButton = rootView.findViewById(ViewIds.close_btn)
        val adViewContainer: ConstraintLayout = rootView.findViewById(ViewIds.full_conv_ad_container)
        val publisherAdContainer: FrameLayout = rootView.findViewById(ViewIds.landazo_core_publisher_ad_view)

        init {
            if (!isFullConvAdEnabled) {
                ViewUtils.collapse(itemView)
            } else {
                ViewUtils.expand(itemView)
                isAdShown = true
            }
        }
    }
}
