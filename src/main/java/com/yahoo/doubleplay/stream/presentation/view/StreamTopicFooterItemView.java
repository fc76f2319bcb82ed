/*
 * Footer row that shows a "view more" line for a section's topic and reports throttled taps to a
 * TopicActionHandler. bindItem stores the section item and its topic, which the click subscription
 * made at inflation reads when a tap happens. A tap on a followed topic goes to the followed-topic
 * callback; any other tap goes to the plain topic callback, and both pass the section id.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.stream.presentation.model.Topic;
import com.yahoo.mobile.client.android.yahoo.R;

import internal.news.core.presentation.stream.items.SectionItem;
import internal.news.core.presentation.stream.items.topic.TopicActionHandler;
import internal.news.core.presentation.stream.view.ActionHandlerAware;
import internal.news.core.presentation.stream.view.Bindable;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class StreamTopicFooterItemView extends RelativeLayout implements Bindable, ActionHandlerAware<TopicActionHandler> {

    public SectionItem item;
    public TextView footerText;
    public Topic topic;

    public TopicActionHandler actionHandler;

    public StreamTopicFooterItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public StreamTopicFooterItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        footerText = (TextView) findViewById(R.id.footer_text);

        // Taps within 500 ms of the last accepted tap are dropped, and taps before the first bind
        // are ignored.
        RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            if (item != null) {
                if (topic != null && topic.isFollowing()) {
                    actionHandler.onFollowedTopicClick(topic, item.getSectionId());
                } else {
                    // A null topic also takes this branch and is passed on as null.
                    actionHandler.onTopicClick(topic, item.getSectionId());
                }
            }
        });
    }

    @Override
    public void setActionHandler(TopicActionHandler actionHandler) {
        // A null handler is replaced with NO_OP so the click path can call it directly.
        this.actionHandler = actionHandler == null ? TopicActionHandler.NO_OP : actionHandler;
    }

    @Override
    public void bind(Object item, StreamPosition position) {
        // The item must be a SectionItem or the cast throws; the position is not used.
        bindItem((SectionItem) item);
    }

    public void bindItem(SectionItem item) {
        this.item = item;
        // The topic name fills the format placeholder of the view-more string resource.
        footerText.setText(String.format(getContext().getString(R.string.stream_topic_viewmore), item.getTopicName()));
        this.topic = item.getTopic();
    }
}
