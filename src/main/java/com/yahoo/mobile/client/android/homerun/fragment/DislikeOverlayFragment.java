/*
 * Shows a title-less dialog that lists the topics of one content item. newInstance stores the
 * content id and an index as arguments, and onCreate reads them back. onActivityCreated looks up
 * the content by that id and, only if it is found, fills the list with a TopicAdapter. onDismiss
 * logs an analytics event and then notifies that adapter when it exists.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.yahoo.analytics.event.Analytics;
import com.yahoo.mobile.client.android.homerun.adapter.TopicAdapter;
import com.yahoo.mobile.client.android.homerun.io.Services;
import com.yahoo.mobile.client.android.homerun.model.content.Content;
import com.yahoo.mobile.client.android.homerun.model.content.Topic;
import com.yahoo.mobile.client.android.yahoo.R;

import java.util.List;

/**
 * Shows the dialog that will allow the use to dislike content.
 */
public class DislikeOverlayFragment extends DialogFragment {

    private View rootView;
    private Content content;
    private int index;
    private String uuid;
    private TopicAdapter topicAdapter;

    /**
     * Arguments are kept in a bundle because the framework re-creates fragments through the
     * no-argument constructor and restores only their arguments; onCreate reads them back under
     * the same keys.
     */
    public static DislikeOverlayFragment newInstance(String contentId, int index) {
        DislikeOverlayFragment fragment = new DislikeOverlayFragment();

        // pass the parameters into the fragment
        Bundle args = new Bundle();
        args.putString("uuid", contentId);
        args.putInt("index", index);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment was built by newInstance, since getArguments() is null
        // otherwise.
        uuid = getArguments().getString("uuid");
        index = getArguments().getInt("index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dislike_overlay, container, false);
        // The no-title feature must be requested before the dialog window gets its content, so it
        // is done while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // set the content
        content = Services.ContentReaderFactory.getInstance().getContent(uuid);

        if (content != null) {

            final ListView topicList = (ListView) rootView.findViewById(R.id.dislike_overlay_topics);

            // A transparent cache color hint keeps rows from drawing a solid background while the
            // list scrolls.
            topicList.setCacheColorHint(getResources().getColor(R.color.transparent_background));

            final List<Topic> topics = content.getTopics();
            topicAdapter = new TopicAdapter(getActivity(), R.layout.dislike_topic_row, R.id.textViewTopicTitle, topics, false, index, content.getMetadata());

            topicList.setAdapter(topicAdapter);

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Logged on every dismissal, including when no content was found.
        Analytics.getInstance().logEvent("related_topics_done");
        // The adapter only exists when the content was found
        if (topicAdapter != null) {
            topicAdapter.onDialogDismissed();
        }
    }
}
