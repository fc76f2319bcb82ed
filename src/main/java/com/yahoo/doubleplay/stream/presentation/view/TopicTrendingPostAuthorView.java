/*
 * Author header for trending posts on a topic. It builds the header text from the post's author
 * name and date, and reports the author link, actions and options as switched off.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.util.CollectionUtils;
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;
import com.yahoo.doubleplay.stream.presentation.model.Author;

public class TopicTrendingPostAuthorView extends DefaultPostAuthorView {
    public TopicTrendingPostAuthorView(Context context) {
        super(context);
    }

    public TopicTrendingPostAuthorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicTrendingPostAuthorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopicTrendingPostAuthorView(Context context, AttributeSet attrs, int defStyleAttr,
                                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final String buildHeaderText(StreamItems.Post post, String postDate) {
        Resources resources = getResources();
        String name;
        // Only the first listed author is used; an empty author list leaves author null.
        Author author = !CollectionUtils.isEmpty(post.getAuthors()) ? post.getAuthors().get(0) : null;
        if (post.hasCustomAuthorName()) {
            name = post.getCustomAuthorName();
        } else if (author != null) {
            name = author.displayName;
        } else {
            name = null;
        }

        if (TextUtils.isEmpty(name)) { return null; }

        return (post.getPrivacy().hidden || post.getTimestamp() <= 0)
                ? name
                : resources.getString(R.string.post_header_items_two, name, postDate);
    }

    @Override
    protected final void onAuthorTapped(StreamItems.Post item) {
        // Uses the parent's rule rather than this class's own override below, which always answers
        // false.
        if (super.isAuthorLinkEnabled(item)) {
            notifyAuthorClicked();
        }
    }

    @Override
    protected final boolean isAuthorLinkEnabled(StreamItems.Post item) {
        return false;
    }

    @Override
    protected final boolean isActionEnabled(StreamItems.Post item) {
        return false;
    }

    @Override
    protected final boolean hasOptions(StreamItems.Post item) {
        return false;
    }
}
