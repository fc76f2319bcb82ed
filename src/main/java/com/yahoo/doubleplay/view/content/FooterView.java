/*
 * List footer with three states: a progress bar while loading, an end-of-stream message, or
 * neither. The three public methods each set both children, so at most one of them is visible.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StreamColorRes;

public class FooterView extends RelativeLayout {

    private ProgressBar progressBar;

    private TextView emptyText;

    /**
     * The footer is made non-clickable and has no background.
     */
    public FooterView(Context context) {
        super(context);

        View.inflate(context, LayoutIds.content_listview_footer, this);

        progressBar = (ProgressBar)findViewById(IdRes.footerProgressBar);

        emptyText = (TextView)findViewById(IdRes.tvNoStories);
        setUpTextViewTextColorForMode(context);

        setClickable(false);
        setBackgroundDrawable(null);
    }

    private void setUpTextViewTextColorForMode(Context context) {
        // The message uses the stream's end-of-stream text color resource.
        emptyText.setTextColor(context.getResources().getColor(StreamColorRes.stream_activity_dense_view_end_of_stream_text_color));
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
    }

    public void showEndOfStream() {
        progressBar.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    public void hideAll() {
        progressBar.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

}
