/*
 * Trending posts list for topic pages that differs from its parent only in the layout each item is
 * inflated from.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.yahoo.doubleplay.R;

public class TopicTrendingPostsView extends DefaultTrendingPostsView {
    public TopicTrendingPostsView(Context context) {
        super(context);
    }

    public TopicTrendingPostsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicTrendingPostsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopicTrendingPostsView(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the topic item layout in place of the parent's choice, for the parent to use
     * whenever it creates an item view.
     */
    @Override
    protected int getLayoutResIdForItem() {
        return R.layout.topic_trending_posts_item_view;
    }
}
