/*
 * Shows the topics for one topic id, lets a signed-in user like or dislike each one and batches
 * those votes for saving. onAttach reads the id and position from the arguments, onCreateView
 * sizes the header from the stored font size and starts a TopicsLoadTask for the id, and onPause
 * cancels that task. Row views get this fragment as their TopicListener in onResume and lose it in
 * onStop, after pending votes are saved. Each vote updates the UserInterestStore at once and also
 * waits in pendingInterests until the next stop.
 */
package com.yahoo.doubleplay.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yahoo.android.fonts.FontFace;
import com.yahoo.android.fonts.FontLoader;
import com.yahoo.doubleplay.AppSettings;
import com.yahoo.doubleplay.ColorIds;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StringIds;
import com.yahoo.doubleplay.ViewIds;
import com.yahoo.doubleplay.io.controller.ContentStoreFactory;
import com.yahoo.doubleplay.model.content.UserInterest;
import com.yahoo.doubleplay.provider.UserInterestProvider;
import com.yahoo.doubleplay.provider.UserInterestStore;
import com.yahoo.doubleplay.view.util.TextSizeUtil;
import com.yahoo.doubleplay.view.content.TopicListener;
import com.yahoo.doubleplay.view.content.TopicRowView;
import com.yahoo.mobile.common.preferences.AppPreferences;
import com.yahoo.mobile.common.analytics.AnalyticsTracker;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fragment for Topic Screen.
 */
public class TopicsFragment extends Fragment implements TopicListener {

    /**
     * Both come from the fragment arguments; position is sent with like and dislike analytics.
     */
    private String topicId;
    private int position;

    private TextView headerView;
    /**
     * A HashSet, so voting several times on the same interest object queues it once.
     */
    private final Set<UserInterest> pendingInterests = new HashSet<UserInterest>();

    protected List<UserInterest> interests;
    List<TopicRowView> topicRowViews;
    /**
     * Last applied size, compared in setFontSize to skip repeat calls.
     */
    int fontSize;

    private UserInterestStore userInterestStore;
    private AsyncTask<String, Void, List<UserInterest>> loadTask;

    public void setFontSize(int fontSize) {
        // Ignored while detached or when the size is unchanged; e.g. with fontSize already 2,
        // setFontSize(2) returns here. The field is written last, so an early return leaves it as
        // it was.
        if (getActivity() == null || this.fontSize == fontSize) {
            return;
        }

        if (this.headerView != null) {
            updateHeaderTextSize(fontSize);
        }

        if (topicRowViews != null && !topicRowViews.isEmpty()) {
            for (TopicRowView view : topicRowViews) {
                view.setFontSize(fontSize);
            }
        }

        this.fontSize = fontSize;
    }

    private void updateHeaderTextSize(int fontSize) {
        // The header size is the pixel value from TextSizeUtil for this font size plus 2 px.
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                TextSizeUtil.getHeaderTextSize(getActivity(), fontSize) + 2.0F);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        userInterestStore = ContentStoreFactory.getUserInterestStore(activity);
        // Arguments must be set before attaching; a missing key_id leaves topicId null, which
        // skips loading in onCreateView.
        final Bundle args = getArguments();
        this.topicId = args.getString("key_id");
        this.position = args.getInt("key_position");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout rootView = (LinearLayout) layoutInflater.inflate(LayoutIds.fragment_topics, container,
                false);
        final LinearLayout llTopics = (LinearLayout) rootView.findViewById(ViewIds.llTopics);
        llTopics.setBackgroundColor(getResources().getColor(ColorIds.hint_of_grey));

        headerView = (TextView) rootView.findViewById(ViewIds.tvTopicHeader);
        // Read here so a later setFontSize call compares against the stored size; 0 when nothing
        // is stored.
        fontSize = AppPreferences.getInstance().getInt("PREFERENCE_FONT_SIZE_KEY", 0);
        updateHeaderTextSize(fontSize);

        FontLoader.loadFont(getActivity(), headerView, FontFace.ROBOTO_REGULAR);

        if (topicId != null) {
            // The task gets this fragment, the application context, the root view and the topic
            // container.
            loadTask = new TopicsLoadTask(this, getActivity().getApplicationContext(), rootView, llTopics)
                    .execute(topicId);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference means a later cancelLoad does nothing for this task.
        loadTask = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelLoad();
    }

    private void cancelLoad() {
        if (loadTask != null) {
            // Passing true lets the running load be interrupted; onResume does not restart it.
            loadTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        attachListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Votes are saved before listeners are removed, and the set is then cleared, so each stop
        // saves only the votes made since the last one.
        savePendingInterests();
        detachListeners();
    }

    private void attachListeners() {
        if (topicRowViews != null) {
            for (TopicRowView topicRow : topicRowViews) {
                if (topicRow.getTopicListener() == null) {
                    topicRow.setTopicListener(this);
                }
            }
        }
    }

    private void detachListeners() {
        if (topicRowViews != null) {
            for (TopicRowView topicRow : topicRowViews) {
                topicRow.setTopicListener(null);
            }
        }
    }

    @Override
    public void onTopicVote(CheckBox view, boolean checked, boolean firstTime, UserInterest interest) {
        // A signed-out vote is undone on screen, and the host activity, which must implement
        // TopicsHost, is asked to start login; nothing is stored.
        if (!isSignedIn()) {
            view.setChecked(false);
            ((TopicsHost) getActivity()).onLoginRequired();
            return;
        }

        String feedbackMessage = "";
        // Every signed-in vote marks the interest dirty, queues it and updates the store, even a
        // later vote that only tracks the action as none.
        interest.markDirty();
        // Only the first vote on a row sets liked or disliked from the checkbox, sends like or
        // dislike analytics and shows the toast.
        if (firstTime) {

            if (checked) {
                interest.setLiked();
                AnalyticsTracker.trackLike(topicId, position, interest.getId());
                AnalyticsTracker.trackAction(topicId, interest.getId(), "like");
                feedbackMessage = String.format(getResources().getString(StringIds.dpsdk_topic_liked),
                        interest.getName());
            } else {
                interest.setDisliked();
                AnalyticsTracker.trackDislike(topicId, position, interest.getId());
                AnalyticsTracker.trackAction(topicId, interest.getId(), "dislike");
                feedbackMessage = String.format(getResources().getString(StringIds.dpsdk_topic_disliked),
                        interest.getName());
            }

            // on first vote, show feedback for the action
            Toast.makeText(getActivity(), feedbackMessage, Toast.LENGTH_LONG).show();
        } else {
            AnalyticsTracker.trackAction(topicId, interest.getId(), "none");
        }

        pendingInterests.add(interest);
        userInterestStore.update(interest);
    }

    @Override
    public void onTopicClick(UserInterest userInterest) {
        // Interests with a null or empty id or name are ignored instead of being passed to the
        // host.
        if (userInterest == null || StringUtils.isEmpty(userInterest.getId())
                || StringUtils.isEmpty(userInterest.getName())) {
            return;
        }

        ((TopicsHost) getActivity()).onTopicSelected(userInterest);
    }

    private void savePendingInterests() {
        // If user has pending interest, save them.
        if (pendingInterests.size() > 0) {
            UserInterestProvider.save(pendingInterests);
            pendingInterests.clear();
        }
    }

    private boolean isSignedIn() {
        return AppSettings.getInstance().getUser().isSignedIn();
    }

    /**
     * Updates the state of the row.
     *
     * @param checked whether the row is checked
     * @param animate whether or not to animate the transition
     * @param index   index of row to be modified
     */
    public void updateRowState(boolean checked, boolean animate, int index) {
        // Indexes at or past the end are ignored; with three rows, index 3 changes nothing.
        if (topicRowViews != null && index < topicRowViews.size()) {
            TopicRowView topicRowView = topicRowViews.get(index);
            topicRowView.setSelectedState(checked, animate);
        }
    }

}
