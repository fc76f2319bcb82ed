/*
 * Shows a dialog listing the topics of one content item so the user can like or dislike each one.
 * newInstance stores the content id, the selected index and the like flag in arguments, and
 * onCreate reads them back. onCreateView picks the like or dislike header and drops the dialog
 * title. onActivityCreated loads the content through the repository and builds an InterestAdapter
 * over its entities. Dismissing logs an event and has the adapter save its changes.
 */
package com.yahoo.doubleplay.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.android.fonts.FontFamily;
import com.yahoo.android.fonts.FontUtils;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StreamColorRes;
import com.yahoo.doubleplay.StringRes;
import com.yahoo.doubleplay.adapter.InterestAdapter;
import com.yahoo.doubleplay.adapter.InterestChangeListener;
import com.yahoo.doubleplay.inject.ServiceLocator;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.UserInterest;
import com.yahoo.uda.yi13n.EventLogger;

import java.util.List;

/**
 * Displays a list of topics and allows users to like/dislike each topic
 */
public class TopicPreferenceOverlayFragment extends DialogFragment {

    private static final String TAG = TopicPreferenceOverlayFragment.class.getName();

    /**
     * Derived from the class-name TAG so these action strings are specific to this class.
     */
    public static final String LIKE_ACTION = TAG + ".Like";
    public static final String DISLIKE_ACTION = TAG + ".Dislike";

    private String contentId;
    private int index;
    private boolean isLike;

    private View rootView;
    private InterestAdapter interestAdapter;
    /**
     * Must be set before onActivityCreated; the setter only stores the field, so a later call
     * never reaches an adapter already built.
     */
    private InterestChangeListener interestChangeListener = null;

    /**
     * Returns a new instance of the topic preference fragment
     *
     * @param contentId the id of the content whose topics are shown.
     * @param index     the index of the selected interest.
     * @param isLike    the selected action is either like or dislike.
     * @return a new {@link TopicPreferenceOverlayFragment} to start.
     */
    public static TopicPreferenceOverlayFragment newInstance(String contentId, int index, boolean isLike) {
        TopicPreferenceOverlayFragment fragment = new TopicPreferenceOverlayFragment();

        Bundle bundle = new Bundle();
        // These keys must match the ones onCreate reads.
        bundle.putString("key_id", contentId);
        bundle.putInt("key_index", index);
        bundle.putBoolean("key_is_like", isLike);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        contentId = args.getString("key_id");
        index = args.getInt("key_index");
        isLike = args.getBoolean("key_is_like");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_topic_preference_overlay,
                container, false);

        TextView tvTopicPreferenceHeader =
                (TextView) rootView.findViewById(IdRes.tvTopicPreferenceHeader);

        if (isLike) {
            // The header text comes from a string resource id chosen by the like flag.
            tvTopicPreferenceHeader.setText(StringRes.dpsdk_share_like_message);
        } else {
            tvTopicPreferenceHeader.setText(StringRes.dpsdk_share_dislike_message);
        }

        FontUtils.applyFont(getActivity(), tvTopicPreferenceHeader, FontFamily.ROBOTO_REGULAR);

        Window window = getDialog().getWindow();
        // requestFeature has to come before the dialog's content view is set; DialogFragment sets
        // that content only after onCreateView returns, so the call is made here.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ServiceLocator locator = ServiceLocator.getInstance(getActivity());
        Content content = locator.getRepository().getContentById(getActivity(), contentId);
        // An unknown content id leaves the list with no adapter and interestAdapter null, so
        // onDismiss then skips saving.
        if (content != null) {
            ListView interestListView = (ListView) rootView.findViewById(IdRes.lvTopicPreferenceList);
            interestListView.setCacheColorHint(getResources().getColor(StreamColorRes.transparent_background));
            List<UserInterest> interests = content.getEntities();
            // The adapter gets the like flag, the selected index and the content's uuid alongside
            // its entity list.
            interestAdapter = new InterestAdapter(getActivity(), interests, isLike, index, content.getUuid());
            if (interestChangeListener != null) {
                interestAdapter.setChangeListener(interestChangeListener);
            }
            interestListView.setAdapter(interestAdapter);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Logged on every dismissal, whether or not any topic changed.
        EventLogger.getInstance().logEvent("related_topics_done");

        if (interestAdapter != null) {
            // pass on the saved changes to interest adapter
            interestAdapter.saveChanges();
        }
    }

    public void setInterestChangeListener(InterestChangeListener listener) {
        interestChangeListener = listener;
    }
}
