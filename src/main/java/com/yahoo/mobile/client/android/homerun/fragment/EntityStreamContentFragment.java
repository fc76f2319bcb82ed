/*
 * Shows a StreamContentFragment limited to one entity and acts as its own
 * NewsFeedFragmentProvider. It answers with filters and a label that the host activity supplies
 * through setEntityInfo. newInstance also puts the filters in the argument bundle and sets the
 * handler. When an article is clicked, it opens EntityContentFragmentActivity, passing the
 * position, filters and label.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.yahoo.doubleplay.fragment.NewsFeedFragmentProvider;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.mobile.client.android.homerun.activity.EntityContentFragmentActivity;
import com.yahoo.mobile.client.android.yahoo.R;

public class EntityStreamContentFragment extends StreamContentFragment implements NewsFeedFragmentProvider {

    private CategoryFilters categoryFilters;
    private String entityLabel = null;
    /**
     * Builds a new fragment: the filters go into its arguments and the handler is set directly on
     * the instance.
     */
    public static EntityStreamContentFragment newInstance(CategoryFilters categoryFilters, Handler handler) {
        Bundle args =  createArguments(categoryFilters);
        EntityStreamContentFragment fragment = new EntityStreamContentFragment();
        fragment.setArguments(args);
        fragment.setHandler(handler);
        return fragment;
    }

    /**
     * Uses the feed's filter key, so the base stream code can find the filters in the arguments.
     */
    private static Bundle createArguments(CategoryFilters categoryFilters) {
        Bundle args = new Bundle();
        args.putParcelable("com.yahoo.doubleplay.fragment.KEY_NEWS_FEED_CATEGORY_FILTERS", categoryFilters);
        return args;
    }

    /**
     * Sets the values that getCategoryFilters and onArticleClicked return or send. Until this is
     * called, both values are null.
     */
    public void setEntityInfo(CategoryFilters categoryFilters, String entityLabel) {
        this.categoryFilters = categoryFilters;
        this.entityLabel = entityLabel;
    }

    // Always uses this fragment as its own provider, ignoring the one passed in
    @Override
    public void setNewsFeedProvider(NewsFeedFragmentProvider host) {
        newsFeedProvider = this;
    }

    @Override
    public CategoryFilters getCategoryFilters() {
        return categoryFilters;
    }

    @Override
    public boolean isDefaultCategory() {
        return false;
    }

    @Override
    public boolean isCustomCategory() {
        return true;
    }

    @Override
    public void onArticleClicked(int articlePosition, String articleUUID, String uid, String category) {
        // After the fragment is detached, getActivity returns null; the click is then ignored,
        // with no intent built.
        if(getActivity() != null) {
            Intent intent = new Intent(getActivity(), EntityContentFragmentActivity.class);
            intent.putExtra("com.yahoo.mobile.client.android.homerun.activity.EXTRA_KEY_CONTENT_POSITION", articlePosition);
            // These extra keys match the ones EntityContentFragmentActivity reads in its onCreate,
            // so the content screen gets the same filters and label as this stream.
            intent.putExtra("com.yahoo.mobile.client.android.homerun.activity.EXTRA_KEY_ENTITY_CONTENT_CATEGORY_FILTER", categoryFilters);
            intent.putExtra("com.yahoo.mobile.client.android.homerun.activity.EXTRA_KEY_ENTITY_CONTENT_LABEL", entityLabel);

            // Started from the fragment with request code 1000; the host activity then gets the
            // enter and exit animations.
            startActivityForResult(intent, 1000);
            getActivity().overridePendingTransition(R.anim.scale_small_to_full, R.anim.slide_left_out);
        }
    }
}
