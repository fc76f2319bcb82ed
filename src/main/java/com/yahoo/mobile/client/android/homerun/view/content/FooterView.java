/*
 * Shows the list footer as either a loading spinner or an end-of-stream message. The constructor
 * inflates the layout, colors the message and makes the footer non-clickable with no background.
 * showLoading, showEndOfStream and hideAll each set both children's visibility, so whatever the
 * previous state was, at most one of them shows.
 */
package com.yahoo.mobile.client.android.homerun.view.content;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * A footer view that indicates loading progress or end of stream.
 */
public class FooterView extends RelativeLayout {

    private ProgressBar progressBar;
    private TextView endOfStreamText;

    public FooterView(Context context) {
        super(context);

        inflate(context, R.layout.content_listview_footer, this);
        progressBar = (ProgressBar) findViewById(R.id.footerProgressBar);
        endOfStreamText = (TextView) findViewById(R.id.tvNoStories);

        setUpTextViewTextColorForMode(context);

        // Footer is not clickable and has no background
        setClickable(false);
        // Passing null removes any background, so a pressed state or theme drawable is not drawn
        // behind the footer.
        setBackgroundDrawable(null);
    }

    private void setUpTextViewTextColorForMode(Context context) {
        // The color is read once when the footer is built; a change to the resource takes effect
        // only for footers created afterwards.
        endOfStreamText.setTextColor(context.getResources().getColor(R.color.stream_activity_dense_view_end_of_stream_text_color));
    }

    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        endOfStreamText.setVisibility(GONE);
    }

    public void showEndOfStream() {
        progressBar.setVisibility(GONE);
        endOfStreamText.setVisibility(VISIBLE);
    }

    public void hideAll() {
        progressBar.setVisibility(GONE);
        endOfStreamText.setVisibility(GONE);
    }
}
