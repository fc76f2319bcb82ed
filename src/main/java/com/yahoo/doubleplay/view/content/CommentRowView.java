/*
 * Renders one comment row. Each constructor calls styleDownvoted, which inflates the row layout
 * into this view, injects dependencies and caches the child views. bind then fills those views
 * from a CommentItem. The replies label depends on repliesExpanded, which setReplyClickListener
 * sets, and on a pending-request flag that replyManager keeps per comment id and tab. updateVote
 * records that flag and asks replyManager to fetch replies, while styleUpvoted and resetVoteState
 * show and hide the progress container that marks a pending request.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.DimenRes;
import com.yahoo.doubleplay.DrawableRes2;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StringRes;
import com.yahoo.doubleplay.di.ServiceLocator;
import com.yahoo.doubleplay.di.component.DoubleplayComponent;
import com.yahoo.doubleplay.manager.CommentFormatter;
import com.yahoo.doubleplay.model.content.CommentItem;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.mobile.common.util.CommonHelper;
import com.yahoo.mobile.common.util.DateFormatUtils;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.OrbImageView;

import java.util.Date;

public class CommentRowView extends BaseCommentRowView {

    /**
     * Label that toggles replies: "show replies (n)" when collapsed, "hide replies" when expanded,
     * and gone when the comment has no replies.
     */
    private TextView repliesView;

    /**
     * Only setReplyClickListener changes this; setHideOrShowReplies reads it to pick the label, so
     * it should be set before bind for the label to match.
     */
    private boolean repliesExpanded = false;

    /**
     * Shown by styleUpvoted and hidden by resetVoteState; both null-check it, so a layout without
     * this id only loses the progress indicator.
     */
    private LinearLayout progressContainer;

    CommonHelper imageLoader;

    /**
     * Filled by dpsdk.inject in styleDownvoted; setHideOrShowReplies and updateVote dereference
     * it, so neither may run before injection.
     */
    CommentFormatter replyManager;

    /**
     * Every constructor ends in styleDownvoted, so the child views exist before bind or
     * setFontSize is called.
     */
    public CommentRowView(Context context) {
        super(context);
        styleDownvoted();
    }

    public CommentRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        styleDownvoted();
    }

    public CommentRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        styleDownvoted();
    }

    /**
     * attachToRoot is false, so the caller must add the row itself; the cast requires the root of
     * comment_row_view to be a CommentRowView.
     */
    public static CommentRowView createInstance(ViewGroup parent) {
        return (CommentRowView) LayoutInflater.from(parent.getContext()).inflate(
            LayoutIds.comment_row_view, parent, false);
    }

    @Override
    public void bind(CommentItem commentItem) {
        super.bind(commentItem);
        String dateString = null;
        // createdAt is a string of epoch seconds; when it is empty, dateString stays null and the
        // time view is emptied. A non-numeric value makes parseLong throw NumberFormatException.
        if (StringUtils.isNotEmpty((CharSequence)commentItem.getCreatedAt())) {
            // The 1000L literal keeps the multiplication in long arithmetic, converting seconds to
            // the milliseconds Date expects, e.g. "1500000000" becomes 1500000000000.
            long createdAt = Long.parseLong(commentItem.getCreatedAt()) * 1000L;
            dateString = DateFormatUtils.getRelativeTime(new Date(createdAt), getContext());
        }
        setTextOrEmpty(timeView, dateString);
        setBodyText(commentItem.getContent());
        // This also hides the progress container first, so a recycled row shows it only if this
        // comment's request is still pending.
        setHideOrShowReplies(commentItem);
        if (userImageView != null) {
            // An avatar URL containing profile_b48.png gets the bundled purple avatar drawable
            // instead of a network load.
            if (commentItem.getUserImage() != null && commentItem.getUserImage().contains("profile_b48.png")) {
                userImageView.setImageDrawable(getResources().getDrawable(DrawableRes2.icn_comment_avatar_purple));
            } else {
                // Load the avatar in a later message on the main thread.
                new android.os.Handler(Looper.getMainLooper()).post(new AvatarLoadRunnable(this, commentItem));
            }
        }
        setAuthorText(usernameView, commentItem.getUserName());
        // Counts are shown as plain integers, so zero appears as "0" rather than an empty view.
        setTextOrEmpty(downvoteCountView, Integer.toString(commentItem.getThumbsDownCount()));
        setTextOrEmpty(upvoteCountView, Integer.toString(commentItem.getThumbsUpCount()));
        setTextOrEmpty(upvoteCountView, Integer.toString(commentItem.getThumbsUpCount()));
        setActionClickListeners();
    }

    /**
     * With 3 replies and the row collapsed, the label reads "<show replies text> (3)". With 0
     * replies the label is hidden and the pending flag for this comment is cleared.
     */
    public void setHideOrShowReplies(CommentItem commentItem) {
        resetVoteState();
        if (commentItem.getReplyCount() > 0) {
            if (!repliesExpanded) {
                String commentRepliesText = getResources().getString(StringRes.dpsdk_comments_show_replies);
                int replyCount = commentItem.getReplyCount();
                setTextOrEmpty(repliesView, commentRepliesText + " (" + replyCount + ")");
            } else {
                String hideComments = getResources().getString(StringRes.dpsdk_comments_hide_replies);
                setTextOrEmpty(repliesView, hideComments);
            }
            repliesView.setVisibility(View.VISIBLE);

            // A reply request still pending for this comment in the current tab brings the
            // progress indicator back after the reset above.
            boolean sentAlready = replyManager.isRequestPending(commentItem.getCommentId(), currentTabType);
            if (sentAlready) {
                styleUpvoted();
            }
        } else {
            repliesView.setVisibility(View.GONE);
            // Clearing the flag here stops a stale pending state from showing progress on a
            // comment that has no replies.
            replyManager.setRequestPending(commentItem.getCommentId(), false);
        }
    }

    /**
     * The size is converted from sp to pixels once, then applied with COMPLEX_UNIT_PX so it is not
     * scaled again. replyToView and showMoreOrLessView keep their size.
     */
    @Override
    public void setFontSize(int sp) {
        Context context = getContext();
        float newPixelSize = DisplayUtils.getTextSizePx(context, sp);
        usernameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newPixelSize);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newPixelSize);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newPixelSize);
        downvoteCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newPixelSize);
        upvoteCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newPixelSize);
        repliesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newPixelSize);
    }

    /**
     * Inflates main_comment_row into this view, injects fields, then looks up the children. The
     * inflation has to come before the findViewById calls. repliesView, replyToView, bodyView and
     * both count views are dereferenced here, so the layout must contain those ids.
     */
    protected void styleDownvoted() {
        Context context = getContext();
        inflate(context, LayoutIds.main_comment_row, this);

        DoubleplayComponent dpsdk = ServiceLocator.getComponent(context);
        dpsdk.inject(this);

        usernameView = (TextView) findViewById(IdRes.tvUsername);
        timeView = (TextView) findViewById(IdRes.tvCommentRelativeTime);
        bodyView = (TextView) findViewById(IdRes.tvCommentBody);
        downvoteCountView = (TextView) findViewById(IdRes.tvDownvoteCount);
        downvoteCountView.setTypeface(Typeface.DEFAULT);
        upvoteCountView = (TextView) findViewById(IdRes.tvUpvoteCount);
        upvoteCountView.setTypeface(Typeface.DEFAULT);
        repliesView = (TextView) findViewById(IdRes.tvCommentReplies);
        replyToView = (TextView) findViewById(IdRes.tvCommentReplyTo);
        showMoreOrLessView = (TextView) findViewById(IdRes.tvShowMoreOrLess);
        upvoteContainer = (LinearLayout) findViewById(IdRes.llUpVoteContainer);
        downvoteContainer = (LinearLayout) findViewById(IdRes.llDownVoteContainer);
        userImageView = (OrbImageView) findViewById(IdRes.ivUserImage);
        showMoreOrLessIcon = (ImageView) findViewById(IdRes.ivShowMoreOrLessIcon);
        flagIcon = (ImageView) findViewById(IdRes.ivFlagIcon);
        downvoteIcon = (ImageView) findViewById(IdRes.ivDownvote);
        upvoteIcon = (ImageView) findViewById(IdRes.ivUpvote);
        progressContainer = (LinearLayout) findViewById(IdRes.llCommentsProgressBarContainer);
        // The category color tints both reply links.
        int categoryColor = getCategoryColor();
        repliesView.setTextColor(categoryColor);
        replyToView.setTextColor(categoryColor);
        // Adds a fixed extra line spacing from the dimension resource, with the multiplier left at
        // 1.
        bodyView.setLineSpacing(getResources().getDimension(DimenRes.comment_body_line_spacing), 1);
    }

    /**
     * Also records isRepliesView as the expanded state, which the next setHideOrShowReplies reads
     * to choose the label.
     */
    public void setReplyClickListener(View clickableRow, int rowPosition, boolean isRepliesView) {
        this.repliesExpanded = isRepliesView;
        repliesView.setOnClickListener(new RepliesClickListener(this, isRepliesView, clickableRow, rowPosition));
    }

    /**
     * addToCache true shows progress and marks the request pending; false clears the pending flag.
     * The fetch is always issued, and commentItem must already be bound.
     */
    protected void updateVote(int action, boolean reSend, boolean addToCache) {
        if (addToCache) {
            styleUpvoted();
        }
        replyManager.setRequestPending(commentItem.getCommentId(), addToCache);
        replyManager.fetchReplies(action, commentItem.getCommentId(),
                commentItem.getContextId(), currentTabType, reSend);
    }

    public void styleUpvoted() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    public void resetVoteState() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Does nothing when the layout has no reply-to view.
     */
    public void setupReplyToComment(int rowPosition) {
        if (replyToView != null) {
            replyToView.setOnClickListener(new ReplyToClickListener(this, rowPosition));
        }
    }

    @Override
    public void setPostingView(boolean disable) {
        super.setPostingView(disable);
    }

}
