/*
 * Author header for reposts. It reuses DefaultPostAuthorView but reports no options for any post,
 * and adds a bind for TrendingPostModel that writes only a single name into the post action text
 * view.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.util.CollectionUtils;

import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;
import com.yahoo.doubleplay.stream.presentation.model.Author;
import com.yahoo.doubleplay.stream.presentation.model.TrendingPostModel;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class RepostAuthorView extends DefaultPostAuthorView {

    public RepostAuthorView(Context context) {
        super(context);
    }

    public RepostAuthorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RepostAuthorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RepostAuthorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final boolean hasOptions(StreamItems.Post post) {
        return false;
    }

    /**
     * Names a reposted post's first author, or its publisher for a publisher's post; the model holds
     * no vibe or time for the full header.
     */
    public final void bind(TrendingPostModel model) {
        List<Author> authors = model.getAuthors();
        // The text view is looked up on each bind rather than cached.
        TextView text = findViewById(R.id.post_action_text_view);
        // A publisher's post shows publisherName; any other post shows its first author's
        // displayName (with two authors, only the first appears), and a null or empty author list
        // sets null text.
        text.setText(model.isPublisherPost() ? model.content.publisherName
                : CollectionUtils.isEmpty(authors) ? null : authors.get(0).displayName);
    }
}
