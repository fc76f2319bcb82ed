/*
 * Lists storylines as cards in a RecyclerView. onCreate builds the layout manager and an adapter
 * over a list the fragment owns. onCreateView inflates the view, adds item spacing and fetches the
 * article presenter. onActivityCreated attaches the manager, adapter and scroll listener, then
 * starts StorylinesLoadTask through TaskExecutor. refreshAdapter redraws the list after its
 * contents change, and onStop logs the adapter's tracking data and releases it.
 */
package com.yahoo.doubleplay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StreamColorRes;
import com.yahoo.doubleplay.adapter.StorylineAdapter;
import com.yahoo.doubleplay.inject.ServiceLocator;
import com.yahoo.doubleplay.manager.ArticlePresenter;
import com.yahoo.doubleplay.model.content.Storyline;
import com.yahoo.doubleplay.view.util.SpacingItemDecoration;
import com.yahoo.mobile.common.TaskExecutor;
import com.yahoo.mobile.common.analytics.AnalyticsLogger;

import java.util.ArrayList;
import java.util.List;

public class StorylineCardsFragment extends Fragment {

    public static final String storylineStreamClassName = StorylineStreamFragment.class.getName();

    private LinearLayoutManager layoutManager;
    /**
     * Handed to the adapter in onCreate.
     */
    private List<Storyline> storylines = new ArrayList<Storyline>();
    StorylineAdapter adapter;
    private RecyclerView recyclerView;
    ArticlePresenter storylineManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutManager = new LinearLayoutManager(getActivity());

        // Built in onCreate, so the same adapter serves each new view.
        adapter = new StorylineAdapter(storylines);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_storyline_cards, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(IdRes.storyline_recycler_view);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(), 6, StreamColorRes.solid_white));

        ServiceLocator locator = ServiceLocator.getInstance(getActivity());
        storylineManager = locator.getArticlePresenter();

        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The same listener instance is removed in onDestroyView.
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setHasFixedSize(true);

        // The empty String array passes no parameters to the task.
        TaskExecutor.execute(new StorylinesLoadTask(this), new String[0]);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (adapter != null) {
            // Tracking key and value are read before release is called on the adapter.
            AnalyticsLogger.trackEvent(adapter.getTrackingKey(), adapter.getTrackingValue());
            adapter.release();
        }
    }

    @Override
    public void onDestroyView() {
        if (recyclerView != null) {
            // Detaches the listener instance added in onActivityCreated from the outgoing view;
            // the null check covers a view that never finished creation.
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDestroyView();
    }

    public static StorylineCardsFragment newInstance() {
        return new StorylineCardsFragment();
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Initialized at construction, so it exists before onActivityCreated adds it even though it is
     * declared last.
     */
    private RecyclerView.OnScrollListener scrollListener = new StorylineCardsScrollListener(this);
}
