/*
 * Shows a query's results: the tab strip is rebuilt with one label per vertical. A single web
 * view, created on first use and added to the pager, loads the results URL with the encoded query.
 * The bottom bar is shown only when there is more than one tab.
 */
package com.yahoo.mobile.client.share.search.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.client.android.res.Ids;
import com.yahoo.mobile.client.share.search.data.SearchData;
import com.yahoo.mobile.client.share.search.ui.SearchBrowserWebView;
import com.yahoo.mobile.client.share.search.ui.container.ResultsContainer;
import com.yahoo.mobile.client.share.search.ui.container.SearchContainerListener;

import java.util.List;

/**
 * The plain results: a tab for each result vertical, and the query's results page in a web view
 * in the pager.
 */
class VanillaResultsContainer implements ResultsContainer {
    private final Context context;
    private final SearchContainerListener listener;
    private final ViewGroup container;
    private final String resultsUrl;
    private final List<String> tabs;
    private ViewGroup searchBarContainer;
    private SearchBrowserWebView webView;

    VanillaResultsContainer(Context context, SearchContainerListener listener, FragmentManager fragmentManager,
            ViewGroup container, String resultsUrl, List<String> tabs) {
        this.context = context;
        this.listener = listener;
        this.container = container;
        this.resultsUrl = resultsUrl;
        this.tabs = tabs;
    }

    /**
     * Must be called before showResults, which makes this container visible and fails while it is
     * null.
     */
    @Override
    public void setSearchBarContainer(ViewGroup searchBarContainer) {
        this.searchBarContainer = searchBarContainer;
    }

    @Override
    public void showResults(SearchData data) {
        ViewGroup tabStrip = (ViewGroup) container.findViewById(Ids.search_tab_content);
        // Cleared first, so repeated searches do not stack duplicate labels.
        tabStrip.removeAllViews();
        for (String tab : tabs) {
            TextView label = new TextView(context);
            label.setText(tab);
            tabStrip.addView(label);
        }
        // The web view is created and added to the pager once; later searches reload the same
        // view.
        if (webView == null) {
            webView = new SearchBrowserWebView(context);
            ((ViewGroup) container.findViewById(Ids.search_pager)).addView(webView);
        }
        // The bar stays in view above the results.
        searchBarContainer.setVisibility(View.VISIBLE);
        // The query is percent-encoded before it is appended. For example, "cats & dogs" becomes
        // "cats%20%26%20dogs".
        webView.loadUrl(resultsUrl + Uri.encode(data.getQuery()));
        // With a single tab, such as the web-only list, the listener is told to hide the bottom
        // bar.
        listener.onBottomBarVisibilityChanged(tabs.size() > 1);
    }
}
