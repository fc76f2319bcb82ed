/*
 * Sets up a single replies toggle for a comment and decides, once at construction, whether it
 * offers to load more replies, show hidden ones or hide loaded ones. The choice comes from the
 * comment's reply counts and flags and is stored in state. The click listener reads state to pick
 * one of the three callbacks. Wording is singular when at most one reply is involved and uses
 * "previous" forms for top-level comments.
 */
package landaZo.core.view

import android.graphics.PorterDuff
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import landaZo.core.CoreStringResources
import landaZo.core.DrawableIds
import landaZo.core.ViewIds
import landaZo.core.domain.model.Comment

/**
 * The view must contain the progress bar, arrow and text views looked up by these ids; each cast
 * fails if one is missing or of another type.
 */
class ShowHideRepliesController(
    private val view: View,
    comment: Comment,
    isHidden: Boolean,
    @ColorInt private val progressColor: Int,
    private val onViewMore: () -> Unit,
    private val onHide: () -> Unit,
    private val onViewHidden: () -> Unit
) {

    /**
     * Set only in the two branches that show the button; when the view is hidden it stays
     * unassigned.
     */
    lateinit var state: VisibilityState

    init {
        // Starts from a known layout: container and text visible, spinner and arrow gone. The
        // branches below then adjust it.
        view.visibility = VISIBLE
        (view.findViewById(ViewIds.landazo_core_replies_progress) as ProgressBar).apply {
            visibility = GONE
        }
        val arrow = (view.findViewById(ViewIds.landazo_core_arrow) as ImageView).apply {
            visibility = GONE
        }
        val showHidesButton = (view.findViewById(ViewIds.landazo_core_view_more_replies) as TextView).apply {
            visibility = VISIBLE
        }

        // top-level comments already show a preview of two replies
        val previewableNum = if (comment.parentId.isNullOrEmpty()) {
            // Replies nested under a reply have no preview, so 0 applies there.
            2
        } else {
            0
        }
        if (isHidden) {
            view.visibility = GONE
        } else if (comment.hasNextReplies || comment.wasSomeRepliesHiden) {
            // Singular wording applies, for example, when 5 replies exist and 4 are loaded (5 − 4
            // = 1), or when a top-level comment with hidden replies has 3 replies and 2 are
            // previewed (3 − 2 = 1).
            val hasSingleHiddenReply =
                (comment.hasNextReplies && comment.totalRepliesCount - (comment.replies?.size ?: 0) <= 1) ||
                    (comment.wasSomeRepliesHiden && comment.commentRepliesSize - previewableNum <= 1)
            showHidesButton.text = if (comment.parentId.isNullOrEmpty()) {
                view.context.getString(
                    if (hasSingleHiddenReply) CoreStringResources.landazo_core_view_more_previous_reply
                    else CoreStringResources.landazo_core_view_more_previous_replies
                )
            } else {
                view.context.getString(
                    if (hasSingleHiddenReply) CoreStringResources.landazo_core_view_more_reply
                    else CoreStringResources.landazo_core_view_more_replies
                )
            }
            arrow.visibility = VISIBLE
            arrow.setImageResource(DrawableIds.landazo_core_ic_arrow_view)
            // Hidden replies take priority over more unloaded replies, so a comment with both gets
            // VIEW_HIDDEN.
            state = if (comment.wasSomeRepliesHiden) {
                VisibilityState.VIEW_HIDDEN
            } else {
                VisibilityState.VIEW
            }
        } else if (!comment.hasNextReplies && comment.commentRepliesSize > previewableNum && !comment.wasSomeRepliesHiden) {
            showHidesButton.text = if (comment.parentId.isNullOrEmpty()) {
                if (comment.commentRepliesSize - previewableNum <= 1) {
                    view.context.getString(CoreStringResources.landazo_core_hide_previous_reply)
                } else {
                    view.context.getString(CoreStringResources.landazo_core_hide_previous_replies)
                }
            } else {
                if (comment.commentRepliesSize - previewableNum <= 1) {
                    view.context.getString(CoreStringResources.landazo_core_hide_reply)
                } else {
                    view.context.getString(CoreStringResources.landazo_core_hide_replies)
                }
            }
            arrow.visibility = VISIBLE
            arrow.setImageResource(DrawableIds.landazo_core_ic_arrow_hide)
            state = VisibilityState.HIDE
        } else {
            // With nothing to load, reveal or hide, the toggle is not shown.
            view.visibility = GONE
        }

        // Only VIEW changes the layout before its callback: it tints and shows the spinner and
        // hides the arrow. Nothing here hides the spinner again.
        view.setOnClickListener {
            when (state) {
                VisibilityState.VIEW -> {
                    (view.findViewById(ViewIds.landazo_core_replies_progress) as ProgressBar)
                        .indeterminateDrawable?.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN)
                    (view.findViewById(ViewIds.landazo_core_replies_progress) as ProgressBar).visibility = VISIBLE
                    (view.findViewById(ViewIds.landazo_core_arrow) as ImageView).visibility = GONE
                    onViewMore()
                }
                VisibilityState.HIDE -> onHide()
                VisibilityState.VIEW_HIDDEN -> onViewHidden()
            }
        }
    }

    enum class VisibilityState {
        VIEW,
        HIDE,
        VIEW_HIDDEN
    }
}
