/*
 * Reply row built on BaseCommentRowView: its constructors inflate the row layout and find every
 * child view, then bind fills name, relative time, body, vote counts and avatar on top of the base
 * vote and tab-state handling. Because Java runs the base constructor first, injection has
 * finished before setupViews calls getCategoryColor.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.DimenRes;
import com.yahoo.doubleplay.DrawableRes2;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.model.content.CommentItem;
import com.yahoo.mobile.common.util.DateUtil;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.OrbImageView;

import java.util.Date;

public class CommentReplyRowView extends BaseCommentRowView {

    public static CommentReplyRowView create(ViewGroup parent) {
        // The layout's root must be this class for the cast to hold; attachToRoot is false, so the
        // caller adds the row to the parent.
        return (CommentReplyRowView) LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.comment_reply_row_view,
                        parent,
                        false);
    }

    @Override
    public void bind(CommentItem item) {
        // The base bind runs first so the vote styling is reset and the item is stored before the
        // fields below are filled.
        super.bind(item);
        setAuthorText(usernameView, item.getUserName());

        String time = null;
        if (StringUtils.isNotEmpty(item.getCreatedAt())) {
            // createdAt holds seconds since the epoch as a decimal string; multiplying by 1000
            // gives milliseconds, so "60" becomes 60000 ms. An empty value leaves the time view
            // blank.
            time = DateUtil.formatRelativeTime(new Date(Long.parseLong(item.getCreatedAt()) * 1000), getContext());
        }
        setTextOrEmpty(timeView, time);
        setBodyText(item.getContent());
        setTextOrEmpty(downvoteCountView, Integer.toString(item.getThumbsDownCount()));
        setTextOrEmpty(upvoteCountView, Integer.toString(item.getThumbsUpCount()));

        if (userImageView != null) {
            // A non-null image URL that does not contain the default profile file name is loaded
            // by AvatarLoadRunnable posted to the main looper; otherwise the purple placeholder is
            // shown.
            if (item.getUserImage() != null
                    && !item.getUserImage().contains("profile_b48.png")) {
                new Handler(Looper.getMainLooper()).post(new AvatarLoadRunnable(this, item));
            } else {
                userImageView.setImageDrawable(
                        getResources().getDrawable(DrawableRes2.icn_comment_avatar_purple));
            }
        }
        // Listeners are attached last, on every bind.
        setActionClickListeners();
    }

    public void setupReplyToMainComment(int pos) {
        if (replyToView != null) {
            // The listener keeps pos, the position the row was set up with.
            replyToView.setOnClickListener(new ReplyClickListener(this, pos));
        }
    }

    @Override
    public void setPostingView(boolean selected) {
        super.setPostingView(selected);
    }

    public CommentReplyRowView(Context context) {
        super(context);
        setupViews();
    }

    public CommentReplyRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public CommentReplyRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    protected void setupViews() {
        // Inflates the row content into this view; create inflates a different layout whose root
        // is this class.
        inflate(getContext(), LayoutIds.comment_reply_row, this);

        usernameView = (TextView) findViewById(IdRes.tvUsername);
        timeView = (TextView) findViewById(IdRes.tvCommentRelativeTime);
        bodyView = (TextView) findViewById(IdRes.tvCommentBody);

        downvoteCountView = (TextView) findViewById(IdRes.tvDownvoteCount);
        // The default typeface matches the neutral state that resetVoteState restores.
        downvoteCountView.setTypeface(Typeface.DEFAULT);
        upvoteCountView = (TextView) findViewById(IdRes.tvUpvoteCount);
        upvoteCountView.setTypeface(Typeface.DEFAULT);

        showMoreOrLessView = (TextView) findViewById(IdRes.tvShowMoreOrLess);
        replyToView = (TextView) findViewById(IdRes.tvCommentReplyTo);

        upvoteContainer = (LinearLayout) findViewById(IdRes.llUpVoteContainer);
        downvoteContainer = (LinearLayout) findViewById(IdRes.llDownVoteContainer);

        // user icon
        userImageView = (OrbImageView) findViewById(IdRes.ivUserImage);
        showMoreOrLessIcon = (ImageView) findViewById(IdRes.ivShowMoreOrLessIcon);
        flagIcon = (ImageView) findViewById(IdRes.ivFlagIcon);
        downvoteIcon = (ImageView) findViewById(IdRes.ivDownvote);
        upvoteIcon = (ImageView) findViewById(IdRes.ivUpvote);

        // The reply label takes the current category's colour; the body's line spacing adds the
        // dimension value and keeps the 1.0 multiplier.
        replyToView.setTextColor(getCategoryColor());
        bodyView.setLineSpacing(getResources().getDimension(DimenRes.comment_body_line_spacing),
                1.0f);
    }
}
