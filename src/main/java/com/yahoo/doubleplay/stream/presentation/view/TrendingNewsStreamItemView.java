/*
 * News row that adds a rank label after the inherited binding, padding ranks below ten to two
 * digits.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoo.R;

import internal.news.core.presentation.stream.model.ContentItem;

public class TrendingNewsStreamItemView extends SimpleNewsItemView {

    public TextView numberingView;

    public TrendingNewsStreamItemView(Context context, AttributeSet attrs) {
        // Delegates with a default style of 0.
        this(context, attrs, 0);
    }

    public TrendingNewsStreamItemView(Context context, AttributeSet attrs,  int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        numberingView = findViewById(R.id.numbering_view);
    }

    @Override
    public void bind(ContentItem item, StreamPosition position) {
        super.bind(item, position);
        // rank -1 means unranked and clears the text; ranks below 10 get a leading zero,
        // so 7 shows as "07" and 12 as "12".
        if (item.rank != -1) {
            StringBuilder sb = new StringBuilder();
            if (item.rank < 10) {
                sb.append("0");
            }

            // Ranks of ten or more are appended as they are, so 100 shows as "100".
            sb.append(item.rank);

            numberingView.setText(sb.toString());
        } else {
            numberingView.setText("");
        }
    }
}
