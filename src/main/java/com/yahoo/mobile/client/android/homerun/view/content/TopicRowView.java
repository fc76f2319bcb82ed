/*
 * Shows one topic's name with two checkboxes for liking and disliking it. The constructor inflates
 * the row layout and wires the listeners once. setTopic copies the topic's name and like and
 * dislike state into the views, then rebuilds the accessibility descriptions from formatted string
 * resources that embed the name. Each checkbox gets a click listener that wraps a checked-change
 * listener pairing it with the opposite box, and the name text gets a drilldown click listener;
 * each of these listeners is given the row itself.
 */
package com.yahoo.mobile.client.android.homerun.view.content;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.homerun.model.content.Topic;
import com.yahoo.mobile.client.android.homerun.view.util.FontSizes;
import com.yahoo.mobile.client.android.yahoo.R;

/**
 * Manages the display and user input of a topic and its associated actions.
 */
public class TopicRowView extends RelativeLayout {

    /**
     * Topic shown by the row; null until setTopic is first called.
     */
    Topic topic;

    /**
     * Package-visible checkboxes, looked up from the inflated layout in initViews.
     */
    CheckBox likeBox;
    CheckBox dislikeBox;

    private TextView topicView;
    /**
     * Set through setTopicListener; stays null unless a caller sets it.
     */
    TopicListener topicListener;

    public TopicRowView(Context context) {
        super(context);
        // Inflation must come before initViews, because findViewById there only finds children
        // once the layout is attached to this row.
        inflate(context, R.layout.topic_row, this);
        initViews();
    }

    public void setTopicListener(TopicListener listener) {
        this.topicListener = listener;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;

        // A null topic fails here with a NullPointerException. setChecked below does not fire the
        // click listeners installed in initViews, so restoring state does not go through their
        // handling.
        topicView.setText(topic.getName());
        likeBox.setChecked(topic.isLiked());
        dislikeBox.setChecked(topic.isDisliked());

        // Descriptions are rebuilt on every bind because they embed the topic name.
        updateDescriptions();
    }

    /**
     * Sets the font size of the topic name.
     */
    public void setFontSize(int scaleIndex) {
        // Despite its name, sp holds a pixel size, which is why the unit passed below is
        // COMPLEX_UNIT_PX.
        float sp = FontSizes.getTextSizePx(getContext(), scaleIndex);
        topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp);
    }

    private void initViews() {
        topicView = (TextView) findViewById(R.id.tvTopic);
        likeBox = (CheckBox) findViewById(R.id.cbLike);
        dislikeBox = (CheckBox) findViewById(R.id.cbDislike);

        topicView.setOnClickListener(new TopicDrilldownClickListener(this));
        
        // createCheckedListener reads likeBox and dislikeBox, so it must run after the lookups
        // above.
        CompoundButton.OnCheckedChangeListener likeListener =
                createCheckedListener(true);
        likeBox.setOnClickListener(new LikeClickListener(this,
                likeListener));

        CompoundButton.OnCheckedChangeListener dislikeListener
           = createCheckedListener(false);
        dislikeBox.setOnClickListener(new DislikeClickListener(
                this, dislikeListener));
    }

    private CompoundButton.OnCheckedChangeListener createCheckedListener(boolean like) {
        // For like=true the pair is (likeBox, dislikeBox) and for false it is reversed, so one
        // listener class serves both boxes with their roles swapped.
        final CheckBox thisButton = like ? likeBox : dislikeBox;
        final CheckBox otherButton = like ? dislikeBox : likeBox;
        
        return new CheckedChangeListener(
                this, thisButton, otherButton, like);
    }

    /**
     * Updates content descriptions of the row and its checkboxes.
     */
    private void updateDescriptions() {
        String topicName = topic.getName();
        
        final Resources res = getResources();
        
        // Each resource string is a format pattern whose only argument is the topic name.
        final String drilldownDes = String.format(res.getString(R.string.topic_drilldown_desc),topicName);
        topicView.setContentDescription(drilldownDes);
        
        final String thumbsUpDes = String.format(res.getString(R.string.topic_like_checkbox), topicName);
        likeBox.setContentDescription(thumbsUpDes);
        
        final String thumbsDownDes = String.format(res.getString(R.string.topic_dislike_checkbox), topicName);
        dislikeBox.setContentDescription(thumbsDownDes);
        
    }
}
