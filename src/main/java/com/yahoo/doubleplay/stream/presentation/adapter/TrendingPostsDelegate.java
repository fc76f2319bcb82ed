/*
 * Pages through the trending posts section. setPosts stores the posts and the section's stream
 * position, and refresh redraws the pager. instantiateItem inflates one page per post, hands it
 * the adapter's actionHandler and binds it, but only where the inflated view supports those. Each
 * page view is its own key.
 */
package com.yahoo.doubleplay.stream.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.yahoo.doubleplay.stream.presentation.view.ActionHandlerHolder;
import com.yahoo.doubleplay.stream.presentation.view.Bindable;

import java.util.ArrayList;
import java.util.List;

/** The trending posts section's handler and the adapter of its pages. */
public final class TrendingPostsDelegate {

    private TrendingPostsDelegate() {
    }

    /** Told of what the user does on a trending post. */
    public interface ActionHandler {
        /** Does nothing. */
        ActionHandler NO_OP = new ActionHandler() {
        };
    }

    /** One page a post, each inflated from the section's item layout and bound to its post. */
    public static class ItemsAdapter extends PagerAdapter {
        private final Context context;
        private final int layoutResId;
        /**
         * Starts empty, so getCount is 0 until setPosts runs.
         */
        private List<?> posts = new ArrayList<>();
        /**
         * Stays -1 until setPosts gives the section's position. It is passed to every page's bind.
         */
        private int sectionPosition = -1;
        /**
         * A page gets the handler held when it is instantiated. Pages already built keep the old
         * one until refresh rebuilds them.
         */
        public ActionHandler actionHandler = ActionHandler.NO_OP;

        public ItemsAdapter(Context context, int layoutResId) {
            this.context = context;
            this.layoutResId = layoutResId;
        }

        /**
         * This only stores the values and notifies nothing, so callers call refresh afterwards for
         * the pager to redraw. A null list becomes an empty list.
         */
        public void setPosts(List<?> posts, int sectionPosition) {
            this.posts = posts == null ? new ArrayList<>() : posts;
            this.sectionPosition = sectionPosition;
        }

        /**
         * Because getItemPosition returns POSITION_NONE, every existing page is destroyed and
         * built again, so each one is rebound to the current posts.
         */
        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return posts.size();
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // attachToRoot is false because addView below attaches the page. A view that already
            // has a parent would make addView throw.
            View page = LayoutInflater.from(context).inflate(layoutResId, container, false);
            if (page instanceof ActionHandlerHolder) {
                ((ActionHandlerHolder<ActionHandler>) page).setActionHandler(actionHandler);
            }
            // A layout whose root implements neither interface still gives a page, but that page
            // stays unbound.
            if (page instanceof Bindable) {
                ((Bindable<Object>) page).bind(posts.get(position), sectionPosition);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object page) {
            container.removeView((View) page);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object page) {
            return view == page;
        }

        @Override
        public int getItemPosition(@NonNull Object page) {
            // Every page counts as gone on a data change. This is what makes refresh rebuild the
            // pages instead of keeping stale ones.
            return POSITION_NONE;
        }
    }
}
