/*
 * Shows a text post by binding the base content, then setting the commentary text and showing it
 * only when the item has commentary. The inherited title view is hidden once inflation finishes.
 */
package com.yahoo.doubleplay.consumption.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yahoo.R;

import app.shared.core.content.stream.model.ContentItem;

public class TextPostConsumptionView extends BasePostConsumptionContentView {
    public TextView commentaryView;

    public TextPostConsumptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindContent(ContentItem contentItem) {
        super.bindContent(contentItem);
        // commentaryView is found in onFinishInflate, so binding before inflation finishes would
        // reach a null view.
        commentaryView.setText(contentItem.getCommentary());
        commentaryView.setVisibility(contentItem.hasCommentary() ? VISIBLE : GONE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        commentaryView = (TextView) findViewById(R.id.consumption_commentary_view);
        // The title view comes from the base class and may be absent from this layout, hence the
        // null check.
        if (titleView != null) {
            titleView.setVisibility(GONE);
        }
    }

    public TextPostConsumptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
