/*
 * Stream section that shows trending posts in a horizontal pager. onFinishInflate builds one
 * ItemsAdapter using the item layout from the overridable getLayoutResIdForItem and attaches it to
 * the pager. Each bind then gives that adapter the new posts and the stream position and refreshes
 * it. setActionHandler writes into the adapter, so it must be called after inflation.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;
import com.yahoo.doubleplay.stream.presentation.adapter.TrendingPostsDelegate;
import com.yahoo.doubleplay.stream.presentation.view.pager.NestableViewPager;

@SuppressWarnings("WeakerAccess")
public class DefaultTrendingPostsView extends RelativeLayout implements Bindable, ActionHandlerHolder<TrendingPostsDelegate.ActionHandler> {
    private DefaultSectionHeaderView header;

    private NestableViewPager pager;

    /**
     * Created once in onFinishInflate and reused by every bind.
     */
    private TrendingPostsDelegate.ItemsAdapter adapter;

    private TrendingPostsDelegate.ActionHandler actionHandler = TrendingPostsDelegate.ActionHandler.NO_OP;

    public DefaultTrendingPostsView(Context context) {
        super(context);
    }

    public DefaultTrendingPostsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultTrendingPostsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DefaultTrendingPostsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        header = (DefaultSectionHeaderView) findViewById(R.id.trending_posts_section_header);

        pager = (NestableViewPager) findViewById(R.id.trending_posts_view_pager);
        // A subclass can change the page layout by overriding getLayoutResIdForItem.
        adapter = new TrendingPostsDelegate.ItemsAdapter(getContext(), getLayoutResIdForItem());
        header.setHeaderText("");
        // The gap between pager pages comes from the trending_posts_page_margin dimension.
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.trending_posts_page_margin));
        pager.setAdapter(adapter);
    }

    @Override
    public final void bind(Object dataObj, int position) {
        StreamItems.TrendingPostsItem data = (StreamItems.TrendingPostsItem) dataObj;
        // New posts replace the adapter's data and then refresh is called; the stream position
        // travels with them.
        adapter.setPosts(data.getPosts(), position);
        adapter.refresh();
    }

    @Override
    public void setActionHandler(TrendingPostsDelegate.ActionHandler actionHandler) {
        this.actionHandler = (actionHandler == null) ? TrendingPostsDelegate.ActionHandler.NO_OP : actionHandler;
        // The adapter gets the same handler, with NO_OP substituted for null.
        adapter.actionHandler = this.actionHandler;
    }

    protected int getLayoutResIdForItem() {
        return R.layout.default_trending_posts_item_view;
    }
}
