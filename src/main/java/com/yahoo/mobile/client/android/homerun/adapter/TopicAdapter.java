package com.yahoo.mobile.client.android.homerun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;

import com.yahoo.analytics.tracking.Analytics;
import com.yahoo.analytics.tracking.AnalyticsParams;
import com.yahoo.mobile.client.android.homerun.model.content.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics of a story in the like or dislike overlay: a tap on a row picks the topic or lets it
 * go again (the row shows it checked); when the overlay closes, the picked topics are logged as
 * liked or disliked, with the story's position and type.
 */
public class TopicAdapter extends ArrayAdapter<Topic> {
    private final boolean like;
    private final int index;
    private final String type;
    private final List<Topic> picked = new ArrayList<Topic>();

    public TopicAdapter(Context context, int layout, int textViewId, List<Topic> topics, boolean like, int index,
            String type) {
        super(context, layout, textViewId, topics);
        this.like = like;
        this.index = index;
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View row = super.getView(position, convertView, parent);
        final Topic topic = getItem(position);
        if (row instanceof Checkable) {
            ((Checkable) row).setChecked(picked.contains(topic));
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!picked.remove(topic)) {
                    picked.add(topic);
                }
                if (row instanceof Checkable) {
                    ((Checkable) row).setChecked(picked.contains(topic));
                }
            }
        });
        return row;
    }

    public void onOverlayDismissed() {
        logPicked();
    }

    public void onDialogDismissed() {
        logPicked();
    }

    private void logPicked() {
        for (Topic topic : picked) {
            AnalyticsParams params = new AnalyticsParams();
            params.put("cpos", String.valueOf(index));
            params.put("type", type);
            params.put("topic", topic.getId());
            Analytics.getInstance().logEventWithParams(like ? "related_topic_like" : "related_topic_dislike", params);
        }
    }
}
