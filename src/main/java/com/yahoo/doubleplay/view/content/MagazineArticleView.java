/*
 * Shows an article as a single RecyclerView. bindContent asks the viewFactory for body views,
 * custom adapters and footer views, binds the views to the article and adds all of them to one
 * ArticleViewAdapter in that order. Web body views report loading through onArticleContentLoaded,
 * which reveals the footers. Header and image views found while binding are kept to receive the
 * share and media listeners and to serve showHeaderOrVideo and pauseVideo.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.doubleplay.adapter.article.ArticleViewAdapter;
import com.yahoo.doubleplay.article.api.ArticleViewProvider;
import com.yahoo.doubleplay.article.api.ContentHost;
import com.yahoo.doubleplay.article.api.OnArticleContentLoadedListener;
import com.yahoo.doubleplay.article.api.OnMediaIconClickListener;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.common.util.CollectionUtils;

import java.util.List;
import java.util.Locale;

public class MagazineArticleView extends FrameLayout implements OnArticleContentLoadedListener {

    /**
     * Created once in the constructor; bindContent only adds to it.
     */
    private ArticleViewAdapter adapter;
    private ArticleViewProvider viewFactory;
    private Content content;

    private ArticleHeaderView headerView;

    private ArticleImageView imageView;
    /**
     * Stays false until the content reports loaded; bindContent hides footers while it is false.
     */
    private boolean footerVisible = false;

    RecyclerView recyclerView;

    private ContentHost shareListener;
    private OnMediaIconClickListener mediaIconListener;


    /**
     * A null factory throws IllegalArgumentException naming both classes. The message is formatted
     * with Locale.ROOT.
     */
    public MagazineArticleView(Context context, ArticleViewProvider viewFactory) {
        super(context);
        if (viewFactory == null) {
            throw new IllegalArgumentException(String.format(Locale.ROOT, "Invalid: %s passed into constructor of: %s", ArticleViewProvider.class.getSimpleName(), MagazineArticleView.class.getSimpleName()));
        }
        adapter = new ArticleViewAdapter();
        this.viewFactory = viewFactory;
        inflateLayout(context);
    }

    @Override
    public void onArticleContentLoaded() {
        footerVisible = true;
        for (DoubleplayArticleView view : getFooterViews()) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void bindContent(Content article, int articleIndex) {
        this.content = article;
        for (DoubleplayArticleView view : getBodyViews()) {
            // The three type checks are independent, so a view matching several of them is handled
            // by each.
            if (view instanceof ArticleWebView) {
                ArticleWebView webView = (ArticleWebView) view;
                webView.setOnArticleContentLoadedListener(this);
                webView.setCSSPath(viewFactory.getCssPath());
            }
            if (view instanceof ArticleHeaderView) {
                headerView = (ArticleHeaderView) view;
            }
            if (view instanceof ArticleImageView) {
                imageView = (ArticleImageView) view;
            }
            // Listeners are applied inside the loop, so header and image views receive them once
            // found. setOnShareClickListener and setOnMediaIconClickListner must therefore be
            // called before bindContent.
            applyShareListener();
            setArticleOnScrollListener(article);
            applyMediaListener();
            view.bind(article, articleIndex);
            adapter.addView(view);
        }
        // Adapter order is fixed: body views, then custom adapters, then footers.
        for (RecyclerView.Adapter customAdapter : getCustomAdapters()) {
            adapter.addAdapter(customAdapter);
        }
        for (DoubleplayArticleView footerView : getFooterViews()) {
            footerView.bind(article, articleIndex);
            if (!footerVisible) {
                footerView.setVisibility(View.GONE);
            }
            adapter.addView(footerView);
        }
        // The adapter is attached only after every view and custom adapter has been added.
        recyclerView.setAdapter(adapter);
    }

    public void setOnShareClickListener(ContentHost shareTaskListener) {
        this.shareListener = shareTaskListener;
    }

    public void setOnMediaIconClickListner(OnMediaIconClickListener listener) {
        this.mediaIconListener = listener;
    }

    /**
     * Reads content.getType(), so bindContent must run first. A "cavideo" article starts playback
     * in the image view once it is laid out; other types refresh the header.
     */
    public void showHeaderOrVideo() {
        if ("cavideo".equals(content.getType())) {
            if (imageView != null) {
                imageView.playWhenLaidOut();
            }
        } else {
            if (headerView != null) {
                headerView.refreshLayoutDelayed();
            }
        }
    }

    public void pauseVideo() {
        if (imageView != null) {
            imageView.stopPlayback();
        }
    }

    private void setArticleOnScrollListener(Content content) {
        if (recyclerView != null) {
            recyclerView.setOnScrollListener(new ArticleScrollListener(this, content));
        }
    }

    private void inflateLayout(Context context) {
        inflate(context, LayoutIds.magazine_article_view, this);
        recyclerView = (RecyclerView) findViewById(IdRes.articleRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void applyShareListener() {
        if (headerView != null && shareListener != null) {
            headerView.setOnShareClickListener(shareListener);
        }
    }

    private void applyMediaListener() {
        if (imageView != null && mediaIconListener != null) {
            imageView.setOnMediaIconClickListener(mediaIconListener);
        }
    }

    private List<RecyclerView.Adapter> getCustomAdapters() {
        return CollectionUtils.toList(viewFactory.getCustomAdapters());
    }

    private List<DoubleplayArticleView> getBodyViews() {
        return CollectionUtils.toList(viewFactory.getBodyViews(getContext()));
    }

    private List<DoubleplayArticleView> getFooterViews() {
        return CollectionUtils.toList(viewFactory.getFooterViews(getContext()));
    }
}
