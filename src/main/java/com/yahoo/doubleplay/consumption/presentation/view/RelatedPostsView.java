/*
 * Shows a vertical list of related content items in a RecyclerView inside this LinearLayout, and
 * hides the whole view when the list is empty. The constructor reads the header-visibility
 * attribute, inflates the layout, and creates the adapter, layout manager and a no-op action
 * handler. onFinishInflate then attaches them to the RecyclerView with scrolling turned off.
 * setPosts replaces the adapter's list, and binding each row reports its content id, position and
 * section to the action handler.
 */
package com.yahoo.doubleplay.consumption.presentation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.doubleplay.notifications.presentation.view.ScrollingLinearLayoutManager;
import com.yahoo.mobile.client.android.yahoo.R;

import app.shared.core.ViewStyleable;
import app.shared.core.ViewUtils;
import app.shared.core.content.stream.action.handler.ActionHandler;
import internal.news.core.presentation.stream.model.ContentItem;
import internal.news.core.presentation.stream.view.ActionHandlerAware;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RelatedPostsView extends LinearLayout implements ActionHandlerAware<ActionHandler> {
    public String section;
    /**
     * Read from the view's styled attribute at index 0, defaulting to true when the attribute is
     * absent.
     */
    public boolean headerVisible;
    public PostAdapter adapter;
    public ScrollingLinearLayoutManager layoutManager;

    /**
     * Never null: it starts as ActionHandler.NO_OP and setActionHandler falls back to it.
     */
    public ActionHandler actionHandler;

    public RelatedPostsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A null list is treated as empty. The adapter's own list is cleared and refilled rather than
     * replaced, so the adapter keeps the same list instance.
     */
    public void setPosts(@Nullable List<ContentItem> posts) {
        if (posts == null) posts = Collections.emptyList();
        adapter.posts.clear();
        adapter.posts.addAll(posts);
        adapter.notifyDataSetChanged();
        ViewUtils.setVisible(this, !ViewUtils.isEmpty(posts));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Header visibility is applied here rather than in the constructor because it depends on
        // the inflated children.
        ViewUtils.setVisible((TextView)findViewById(R.id.related_posts_header_title), headerVisible);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.related_posts_recycler_view);
        recyclerView.setAdapter(adapter);
        // Scrolling is turned off on the manager before it is attached, and nested scrolling is
        // turned off on the RecyclerView.
        layoutManager.scrollingEnabled = false;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void setSection(String section) {
        this.section = section;
    }

    /**
     * Both onFinishInflate and PostViewHolder rely on the adapter, layout manager and handler that
     * are created here.
     */
    public RelatedPostsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ViewStyleable.RelatedPostsView, 0, 0);
        try {
            headerVisible = a.getBoolean(0, true);
        } finally {
            a.recycle();
        }
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.related_posts_view, this);
        adapter = new PostAdapter();
        layoutManager = new ScrollingLinearLayoutManager(getContext());
        actionHandler = ActionHandler.NO_OP;
    }

    @Override
    public void setActionHandler(ActionHandler actionHandler) {
        // Falling back to NO_OP lets onBindViewHolder call the handler without a null check.
        this.actionHandler = actionHandler == null ? ActionHandler.NO_OP : actionHandler;
    }

    public class PostAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater = LayoutInflater.from(getContext());
        public List<ContentItem> posts = new ArrayList<>();

        @Override
        public int getItemCount() {
            return posts.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PostViewHolder vh = (PostViewHolder)holder;
            ContentItem post = posts.get(position);
            // The section passed here is the current field value. It is reported before the row
            // view is bound.
            actionHandler.onItemBound(post.content.id, position, section);
            vh.postView.bindWithPosition(post, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view to itself.
            View v = inflater.inflate(R.layout.related_posts_item, parent, false);
            return new PostViewHolder(v);
        }
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        public RelatedPostsItemView postView;

        public PostViewHolder(View itemView) {
            super(itemView);
            // The root of related_posts_item must be a RelatedPostsItemView, or this cast throws.
            // Section and handler are passed only when the holder is created, so later changes do
            // not reach holders that already exist.
            postView = (RelatedPostsItemView)itemView;
            postView.setSection(section);
            postView.setActionHandler(actionHandler);
        }
    }
}
