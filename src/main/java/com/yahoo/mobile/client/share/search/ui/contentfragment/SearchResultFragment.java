package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.yahoo.mobile.client.share.search.interfaces.ResultAdapterHelper;
import com.yahoo.mobile.client.share.search.interfaces.ResultView;
import com.yahoo.mobile.client.share.search.ui.activity.SearchLayoutParams;
import com.yahoo.mobile.client.share.search.ui.scroll.ScrollAware;

/**
 * Fragment for rendering a specific vertical
 *
 */
public abstract class SearchResultFragment extends Fragment implements
        ResultView, ScrollAware {


    /**
     * @return Title for the vertical.
     */
    public abstract @Override String getTitle(Context c);

    /**
     * By default the description is just toString().
     */
    public String getDescription() {
        return toString();
    }


    /*
     * Refreshes the layout according to the provided layout params.
     */
    public abstract void applyLayoutParams(SearchLayoutParams layoutParams);


    public void onPageSelected(int page) {
        // Default do nothing
    }

    /**
     * Returning false is how a subclass reports that its tab cannot be used in the given context.
     */
    public boolean isAvailable(Context c) {
        // Available by default
        return true;
    }

    /**
     * @return The loader for this fragment's results
     */
    public abstract ResultAdapterHelper getLoader();
}
