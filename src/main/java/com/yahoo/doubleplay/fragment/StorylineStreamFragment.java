/*
 * Shows the story stream of one storyline, with a header that holds a follow button and scrolls
 * with a parallax offset. newInstance packs the storyline id and category filters into arguments.
 * onCreate injects the presenter, reads the id and retains the instance. onViewCreated asks the
 * presenter to load the storyline and starts StorylineLoadTask, which sets the storyline field.
 * Toggling follow forwards the storyline's id and title to the presenter, and the id also goes
 * into stream requests as timeline_id.
 */
package com.yahoo.doubleplay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.inject.ServiceLocator;
import com.yahoo.doubleplay.manager.ArticlePresenter;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Storyline;
import com.yahoo.doubleplay.view.util.ViewUtils;
import com.yahoo.mobile.common.TaskExecutor;
import com.yahoo.mobile.common.util.AlphaUtils;
import com.yahoo.mobile.common.views.FollowButton;
import com.yahoo.mobile.common.views.FollowButtonListener;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

public class StorylineStreamFragment extends DoublePlayFragment implements FollowButtonListener {

    /**
     * Prefixed with the class name so the argument key cannot collide with other fragments' keys
     * in the same Bundle.
     */
    private static final String storylineIdKey = StorylineStreamFragment.class.getName() + ".arg_key_storyline_id";

    ArticlePresenter storylineManager;

    FollowButton followButton;

    private View gradientView;
    private int headerHeight;
    StreamListener streamListener2;
    Storyline storyline;
    private String storylineId;
    View headerContainer;

    public static StorylineStreamFragment newInstance(String id, CategoryFilters filters) {
        StorylineStreamFragment storylineStreamFragment = new StorylineStreamFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.yahoo.doubleplay.fragment.KEY_NEWS_FEED_CATEGORY_FILTERS", filters);
        args.putString(storylineIdKey, id);
        storylineStreamFragment.setArguments(args);
        return storylineStreamFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ServiceLocator.getInstance().inject(this);

        storylineId = getArguments().getString(storylineIdKey);

        // A retained instance keeps storylineId and the loaded storyline across activity
        // recreation.
        setRetainInstance(true);
        setAdsVisible(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        storylineManager.loadStoryline(storylineId);
        TaskExecutor.execute(new StorylineLoadTask(this), new String[]{storylineId});
    }

    @Override
    protected void addHeaderView() {
        // Inflated with listView as parent only to get proper layout params; it is attached later
        // through addHeaderView.
        View headerView = LayoutInflater.from(getActivity()).inflate(LayoutIds.story_stream_header, listView, false);
        headerContainer = headerView.findViewById(IdRes.stream_header_container);
        headerHeight = ViewUtils.getHeaderHeight(getActivity());
        // The header height drives the container size, the gradient fade range and the
        // pull-to-refresh background offset.
        headerContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                headerHeight));
        followButton = (FollowButton) headerContainer.findViewById(IdRes.follow_button);
        followButton.setFollowButtonListener(this);

        // Header gradient
        gradientView = headerView.findViewById(IdRes.gradient_view);

        // Passing null data and false makes the header unselectable in the list.
        listView.addHeaderView(headerView, null, false);

        // Only the pull-to-refresh inner list supports background scroll values.
        if (listView instanceof PullToRefreshListView.InternalListView) {
            ((PullToRefreshListView.InternalListView) listView).setBackgroundScrollValues(headerHeight);
        }
    }

    @Override
    public void setChildViewsActive(boolean isChecked) {
        // storyline is set by the load task. Toggling follow before it finishes does nothing.
        if (storyline == null) {
            return;
        }
        storylineManager.loadStories(storyline.getId(), storyline.getTitle(), isChecked);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // Reacts only while the fragment is visible to the user and the list has a first child to
        // measure.
        if (isUserVisible()) {
            if (view.getChildCount() > 0 && view.getChildAt(0) != null) {
                // offset the header against the scroll for a parallax effect
                headerContainer.setTranslationY(2L * Math.round(-view.getChildAt(0).getTop() * 0.5) - 1L);
                gradientView.setTranslationY(2L * Math.round(-view.getChildAt(0).getTop() * 0.5) - 1L);

                // adjusting alpha of header
                int top = Math.abs(view.getChildAt(0).getTop());

                // With a header height of 400 and top 100 on the first item, alpha is 0.25. Past
                // the first item the gradient is fully opaque, and a top beyond the header height
                // while still on the first item leaves the alpha unchanged.
                if (top <= headerHeight && firstVisibleItem == 0) {
                    float alpha = (float) top / (float) headerHeight;
                    AlphaUtils.setAlpha(gradientView, alpha);
                } else if (firstVisibleItem > 0) {
                    AlphaUtils.setAlpha(gradientView, 1.f);
                }
            }
        }
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // A fresh map holds only the timeline_id entry.
        Map<String, String> params = new HashMap<String, String>();
        params.put("timeline_id", storylineId);
        return params;
    }

    public void setStreamListener(StreamListener listener) {
        streamListener2 = listener;
    }
}
