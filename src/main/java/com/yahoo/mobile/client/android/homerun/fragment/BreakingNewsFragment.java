/*
 * Fragment showing a ListView of breaking-news ContentItems with a styled headline header and a
 * hidden footer. onCreateView reads the host activity's intent and, when the GET_BREAKING_NEWS
 * extra is true, starts a BreakingNewsTask before the view even exists. onActivityCreated then
 * finds the list, attaches header and footer, and binds a BreakingNewsAdapter over the shared
 * items list. The loading flag is set when a load starts and is exposed through isLoading.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.homerun.adapter.BreakingNewsAdapter;
import com.yahoo.mobile.client.android.homerun.application.HomerunApplication;
import com.yahoo.mobile.client.android.homerun.model.content.ContentItem;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.util.FontFace;
import com.yahoo.mobile.common.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class BreakingNewsFragment extends Fragment {

    /**
     * Read once from application config when the class loads.
     */
    static final String BREAKING_NEWS_URL = HomerunApplication.getConfigValue("MHR_BREAKING_NEWS_URL");

    private ListView listView;
    BreakingNewsAdapter adapter;

    /**
     * The adapter is built over this same list object, so items added here appear in the list
     * after the adapter is notified.
     */
    List<ContentItem> items = new ArrayList<ContentItem>();
    TextView headerView;
    TextView footerView;

    String uuid;

    boolean loading = false;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Starting the load here happens before the adapter exists, so whatever fills items must
        // not rely on adapter being non-null.
        final Intent intent = getActivity().getIntent();
        if (intent != null) {
            final boolean getBreakingNews = intent.getBooleanExtra("GET_BREAKING_NEWS", false);
            uuid = intent.getStringExtra("key_uuid");

            if (getBreakingNews) {
                loadBreakingNews();
            }
        }

        final View v = inflater.inflate(R.layout.fragment_breaking_news, container, false);

        headerView = (TextView) inflater.inflate(R.layout.breaking_news_headline,
                container,
                false);
        FontUtils.applyFont(getActivity(), headerView, FontFace.ROBOTO_REGULAR);
        headerView.setLineSpacing(-2, 1);
        headerView.setBackgroundResource(R.drawable.breaking_news_headline_red_background);

        footerView = (TextView) inflater.inflate(R.layout.breaking_news_footer, container, false);
        // The footer starts hidden; nothing in this class makes it visible again.
        footerView.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Looked up through the activity rather than the fragment's view, so the fragment's layout
        // must already be attached, which is why this runs in onActivityCreated.
        listView = (ListView) getActivity().findViewById(R.id.lvUpdates);
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        adapter = new BreakingNewsAdapter(getActivity(), items);

        listView.setAdapter(adapter);
    }

    /**
     * Sets loading before starting the task, so isLoading reports true from this call on.
     */
    public void loadBreakingNews() {

        loading = true;
        new BreakingNewsTask(this)
                .execute(
                        null,
                        null,
                        null
                );
    }

    public boolean isLoading() {

        return loading;
    }
}
