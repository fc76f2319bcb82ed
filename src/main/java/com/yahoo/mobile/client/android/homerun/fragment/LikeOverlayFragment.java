/*
 * Shows the topics of one content item in a dialog with no title bar. newInstance stores the
 * content id and item index as arguments, and onCreate reads them back. onActivityCreated looks
 * the content up through ContentReaderFactory and, when it is found, fills the list with a
 * TopicAdapter. On dismissal an analytics event is logged, and the adapter, if one was made, is
 * told the overlay closed.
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

import com.yahoo.analytics.tracking.Analytics;
import com.yahoo.mobile.client.android.homerun.adapter.TopicAdapter;
import com.yahoo.mobile.client.android.homerun.io.Services.ContentReaderFactory;
import com.yahoo.mobile.client.android.homerun.model.content.Content;
import com.yahoo.mobile.client.android.homerun.model.content.Topic;
import com.yahoo.mobile.client.android.yahoo.R;

import java.util.List;

public class LikeOverlayFragment extends DialogFragment {

    private Content content;
    private String contentId;
    private TopicAdapter likeAdapter;
    private int itemIndex;

    private View rootView;

    public static LikeOverlayFragment newInstance(String contentId, int index) {

        LikeOverlayFragment fragment = new LikeOverlayFragment();

        Bundle args = new Bundle();
        args.putString("key_id", contentId);
        args.putInt("key_index", index);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        contentId = getArguments().getString("key_id");
        // getInt gives 0 when no index was stored.
        itemIndex = getArguments().getInt("key_index");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_like_overlay, container, false);
        // The no-title feature is requested here, before DialogFragment sets the returned view as
        // the dialog's content; requesting it after that throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The lookup result is stored in content; when it is null nothing is bound and the list
        // stays empty.
        if ((content = ContentReaderFactory.getInstance().getContent(contentId)) != null) {

            ListView listView = (ListView)rootView.findViewById(R.id.lvLikeTopics);
            // The color resource is resolved to a color value before it is passed.
            listView.setCacheColorHint(getResources().getColor(R.color.transparent_background));

            List<Topic> topics = content.getTopics();

            // The adapter is built from the content's topic list, the item index and the content
            // type.
            likeAdapter = new TopicAdapter(getActivity(), R.layout.like_topic_row, R.id.textViewTopicTitle,
                    topics, true, itemIndex, content.getContentType());

            listView.setAdapter(likeAdapter);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Logged on every dismissal, whether or not the content was found.
        Analytics.getInstance().logEvent("related_topics_done");

        // the adapter only exists when the content was found
        if (likeAdapter != null) {
            likeAdapter.onOverlayDismissed();
        }
    }

}
