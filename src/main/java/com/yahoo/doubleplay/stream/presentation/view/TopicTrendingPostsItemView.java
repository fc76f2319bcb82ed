/*
 * Trending post item for topic pages, adding a topic author view to the parent item. After
 * inflation it finds the author view and gives it a handler that passes every post and vibe action
 * on to this item's own handler. bind lets the parent bind the model first and then binds the same
 * model to the author view.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.stream.presentation.contract.post.PostActionHandler;
import com.yahoo.doubleplay.stream.presentation.model.TrendingPostModel;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

public class TopicTrendingPostsItemView extends DefaultTrendingPostsItemView {
    private TopicTrendingPostAuthorView authorView;

    public TopicTrendingPostsItemView(Context context) {
        super(context);
    }

    public TopicTrendingPostsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicTrendingPostsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopicTrendingPostsItemView(Context context, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        authorView = (TopicTrendingPostAuthorView) findViewById(R.id.trending_post_author_view);
        // The forwarding handler calls getActionHandler() on each action instead of keeping a
        // reference. A handler set on this item after inflation therefore still receives the
        // author view's actions.
        authorView.setActionHandler(new PostActionHandler() {
            @Override
            public final void onPostAction(String action, String postId, String type) {
                TopicTrendingPostsItemView.this.getActionHandler().onPostAction(action, postId, type);
            }

            @Override
            public final void onVibeAction(String action, Vibe vibe) {
                TopicTrendingPostsItemView.this.getActionHandler().onVibeAction(action, vibe);
            }

            @Override
            public final void onPostActionWithSource(String action, String postId, String type,
                                                     String source) {
                TopicTrendingPostsItemView.this.getActionHandler().onPostActionWithSource(action, postId, type, source);
            }
        });
    }

    @Override
    public final void bind(TrendingPostModel item, int pos) {
        super.bind(item, pos);
        // Relies on onFinishInflate having run, because authorView is only assigned there.
        authorView.bindPost(item);
    }
}
