/*
 * Shows a commentary text and reports taps on it with the commentary id and position. bind stores
 * the commentary and shows its trimmed text, and the click listener set at inflation reads those
 * fields at tap time. setEllipsized switches between a three-line preview and the full text.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import shared.news.core.stream.presentation.component.Commentary;
import shared.news.core.stream.presentation.component.commentary.CommentaryActionHandler;
import shared.news.core.stream.presentation.view.ActionHandlerAware;
import shared.news.core.stream.presentation.view.Bindable;

public class DefaultCommentaryView extends AppCompatTextView implements Bindable<Commentary>,
        ActionHandlerAware<CommentaryActionHandler> {

    public Commentary commentary;
    public CommentaryActionHandler actionHandler = CommentaryActionHandler.DEFAULT;
    public StreamPosition position;

    public DefaultCommentaryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DefaultCommentaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(Commentary commentary, StreamPosition position) {
        this.commentary = commentary;
        this.position = position;
        String commentaryText = commentary.getText();
        // Surrounding whitespace is trimmed; a null text is passed on as null, which a TextView
        // shows as empty.
        setText(commentaryText != null ? commentaryText.trim() : null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        setOnClickListener(view -> {
            // Taps before the first bind are ignored because commentary is still null.
            if (commentary != null) {
                actionHandler.onCommentaryClick(commentary.getId(), position);
            }
        });
    }

    /**
     * When set to false, expands text.
     */
    public void setEllipsized(boolean ellipsized) {
        // true caps the view at three lines ending in an ellipsis. false lifts the cap to
        // Integer.MAX_VALUE lines and clears the ellipsis so the full text shows.
        if (ellipsized) {
            setMaxLines(3);
            setEllipsize(TextUtils.TruncateAt.END);
        } else {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        }
    }

    @Override
    public void setActionHandler(CommentaryActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? CommentaryActionHandler.DEFAULT : actionHandler;
    }
}
