/*
 * Shows a top-comment item's comments one at a time and rotates to the next one every 5000 ms with
 * a cross-fade. It uses two text/avatar pairs: even comment indexes render into the primary pair
 * and odd ones into the secondary pair, so each RotateTask fills both pairs and fades from the
 * current pair to the next before it schedules the following index. bind resets all rotation and
 * animation state for the newly bound item. The pending task is kept in a field so that detaching
 * stops it and attaching posts it again. Clicks are throttled and report the post uuid and adapter
 * position; onFinishInflate must run before bind because it creates the handler and finds the
 * views.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.core.content.ContextCompat;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.ui.EllipsizedTextView;
import com.yahoo.doubleplay.common.ui.UserAvatarOrbView;
import com.yahoo.doubleplay.common.util.AnimatorUtils;
import com.yahoo.doubleplay.common.util.CollectionUtils;
import com.yahoo.doubleplay.common.util.MathUtils;
import com.yahoo.doubleplay.common.util.ViewUtils;
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;
import com.yahoo.doubleplay.stream.presentation.adapter.TopCommentDelegate;
import com.yahoo.doubleplay.stream.presentation.model.Author;
import com.yahoo.doubleplay.stream.presentation.model.Comment;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("WeakerAccess")
public class DefaultTopCommentView extends RelativeLayout
        implements Bindable, ActionHandlerHolder<TopCommentDelegate.ActionHandler> {
    private static final String TAG = "DefaultTopCommentView";

    /**
     * Item from the last bind; it stays null until then, and onCommentClicked ignores clicks while
     * it is null.
     */
    private StreamItems.TopCommentItem data;

    /**
     * Starts as NO_OP so clicks never need a null check; setActionHandler maps null back to NO_OP.
     */
    private TopCommentDelegate.ActionHandler actionHandler = TopCommentDelegate.ActionHandler.NO_OP;

    /**
     * Created in onFinishInflate on the main looper, so rotation tasks run on the UI thread where
     * they can touch views.
     */
    private Handler handler;

    /**
     * Most recently scheduled RotateTask, or null when bind has found fewer than two comments.
     */
    private Runnable pendingRotation;

    /**
     * Adapter position reported with clicks; -1 until the first bind.
     */
    private int position = -1;

    private EllipsizedTextView primaryTextView;

    private EllipsizedTextView secondaryTextView;

    private UserAvatarOrbView primaryAvatarView;

    private UserAvatarOrbView secondaryAvatarView;

    public DefaultTopCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultTopCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DefaultTopCommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void bind(Object data, int position) {
        this.data = (StreamItems.TopCommentItem) data;
        this.position = position;
        // A recycled view may still have a rotation queued for its previous item; the null token
        // removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        pendingRotation = null;
        // Resets both pairs to match showComment(0), which renders into the primary views because
        // index 0 is even; an interrupted cross-fade could otherwise leave a pair half faded.
        ViewUtils.clearAnimation(primaryAvatarView);
        ViewUtils.clearAnimation(secondaryAvatarView);
        ViewUtils.setVisible(primaryAvatarView, true);
        ViewUtils.setVisible(secondaryAvatarView, false);
        ViewUtils.clearAnimation(primaryTextView);
        ViewUtils.clearAnimation(secondaryTextView);
        ViewUtils.setVisible(primaryTextView, true);
        ViewUtils.setVisible(secondaryTextView, false);
        // Hides the whole view when the item has no comments.
        showComment(0);
        // Rotation needs at least two comments; with one comment it stays static, and with none
        // the view is already gone.
        if (CollectionUtils.size(this.data.getComments()) > 1) {
            scheduleRotation(0);
        }
    }

    @Override
    public void setActionHandler(TopCommentDelegate.ActionHandler actionHandler) {
        this.actionHandler = (actionHandler == null) ? TopCommentDelegate.ActionHandler.NO_OP : actionHandler;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Main looper so postDelayed tasks update views on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        primaryTextView = (EllipsizedTextView) findViewById(R.id.top_comment_text_view1);
        secondaryTextView = (EllipsizedTextView) findViewById(R.id.top_comment_text_view2);
        primaryAvatarView = (UserAvatarOrbView) findViewById(R.id.top_comment_author_avatar_view1);
        secondaryAvatarView = (UserAvatarOrbView) findViewById(R.id.top_comment_author_avatar_view2);
        // throttleFirst passes the first click and drops any further clicks in the next 500 ms.
        com.jakewharton.rxbinding.view.RxView.clicks(this).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(aVoid -> onCommentClicked(aVoid));
    }

    private void onCommentClicked(Void v) {
        if (data != null) {
            actionHandler.onTopCommentClicked(data.getPostUuid(), position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A rotation stopped on detach carries on once the view is attached again.
        if (pendingRotation != null) {
            // Removing the task first keeps a second copy from being queued; the full 5000 ms
            // delay starts over after attach.
            handler.removeCallbacks(pendingRotation);
            handler.postDelayed(pendingRotation, 5000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the pending rotation is removed; it is kept so that attaching again restarts it.
        handler.removeCallbacks(pendingRotation);
    }
    
    /**
     * The index wraps by list size: with 3 comments, index 4 shows comment 1 and renders into the
     * primary views because 4 is even. A missing author, name, text or image URL becomes an empty
     * string rather than null.
     */
    private void showComment(int index) {
        List<Comment> comments = data.getComments();
        if (CollectionUtils.isEmpty((Collection) comments)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        Comment commentModel = comments.get(index % comments.size());
        Author author = commentModel != null ? commentModel.author : null;
        String authorName = author != null && author.displayName != null ? author.displayName : "";
        String commentText = commentModel != null && commentModel.text != null ? commentModel.text : "";

        // The author name comes first, followed by a newline and the comment text, so the span
        // range [0, authorName.length()) covers only the name; for "Ann" it is 0 to 3, and the
        // newline is at index 3.
        String combinedComment = String.format(Locale.getDefault(), "%s\n%s", authorName, commentText);

        EllipsizedTextView textView = getTextView(index);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        int endNamePosition = authorName.length();
        textView.styleSpan = boldSpan;
        textView.spanStart = 0;
        textView.spanEnd = endNamePosition;
        textView.needsEllipsis = true;

        // The name span's color comes from the default_card_primary_text resource.
        int textViewColor = ContextCompat.getColor(getContext(), R.color.default_card_primary_text);
        textView.spanColor = textViewColor;
        textView.spanStart = 0;
        textView.spanEnd = endNamePosition;
        textView.colorSpan = new ForegroundColorSpan(textView.spanColor);
        textView.needsEllipsis = true;

        textView.setText(combinedComment);

        String avatarUrl =  author != null && author.imageUrl != null ? author.imageUrl : "";
        // bindUser gets an empty URL when there is no author image, but the name is still passed.
        getAvatarView(index).bindUser(avatarUrl, authorName);
    }

    /**
     * Even indexes map to the primary views and odd ones to the secondary views, so consecutive
     * indexes always land in different views.
     */
    private EllipsizedTextView getTextView(int index) {
        if (MathUtils.isEven(index)) {
            return primaryTextView;
        }
        return secondaryTextView;
    }

    private UserAvatarOrbView getAvatarView(int index) {
        if (MathUtils.isEven(index)) {
            return primaryAvatarView;
        }
        return secondaryAvatarView;
    }

    /**
     * Records the new task in pendingRotation, which lets onDetachedFromWindow and
     * onAttachedToWindow stop and repost it, and posts it to run after 5000 ms.
     */
    private void scheduleRotation(int index) {
        if (pendingRotation != null) {
            handler.removeCallbacksAndMessages(pendingRotation);
        }
        pendingRotation = new RotateTask(index);
        handler.postDelayed(pendingRotation, 5000);
    }

    /**
     * Holds the index of the comment now on screen. Example with 2 comments: task 0 puts comment 0
     * in the primary pair and comment 1 in the secondary pair, then fades primary to secondary;
     * task 1 then puts comment 0 (2 % 2) back into the primary pair and fades secondary to
     * primary.
     */
    final class RotateTask implements Runnable {
        private final int position;

        public RotateTask(int position) {
            this.position = position;
        }

        @Override
        public final void run() {
            // Returns without rescheduling while detached; pendingRotation still points at this
            // task, so attaching again reposts it.
            if (!isAttachedToWindow()) {
                return;
            }
            showComment(position);
            showComment(position + 1);
            AnimatorUtils.crossFade(getTextView(position), getTextView(position + 1), 500);
            AnimatorUtils.crossFade(getAvatarView(position), getAvatarView(position + 1), 500);
            scheduleRotation(position + 1);
        }
    }
}
