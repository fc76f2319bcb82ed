/*
 * Shows a section heading with an optional description and a follow toggle for the bound topic,
 * and routes taps to a SectionHeaderActionHandler. onFinishInflate finds the child views, installs
 * listeners that read topic and item at tap time, and fetches the TopicFollowManager, so it must
 * run before bindItem. bindItem stores the item and topic, sets the follow button's selected state
 * from the manager, and picks the background from the topic's template type, the title and the
 * theme.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType;
import com.yahoo.doubleplay.stream.presentation.model.Topic;
import com.yahoo.mobile.client.android.yahoo.R;

import app.news.core.ViewUtils;
import app.news.core.stream.presentation.model.SectionItem;
import app.news.core.stream.presentation.model.header.SectionHeaderActionHandler;
import app.news.core.stream.presentation.view.ActionHandlerAware;
import app.news.core.stream.presentation.view.Bindable;
import app.news.core.topic.follow.store.TopicFollowManager;
import news.app.core.common.util.StringUtil;

public class DefaultSectionHeaderView extends ConstraintLayout implements Bindable, ActionHandlerAware<SectionHeaderActionHandler> {

    /**
     * setActionHandler stores SectionHeaderActionHandler.EMPTY in place of null; the listeners
     * call this field without a check.
     */
    @Nullable
    public SectionHeaderActionHandler actionHandler;

    public TextView descriptionView;
    public TextView titleView;
    /**
     * Topic from the last bind, or null; the follow and header listeners do nothing while it is
     * null.
     */
    public Topic topic;
    public ImageView followButton;
    public TopicFollowManager followManager;
    public SectionItem item;

    @SuppressWarnings("unused")
    public DefaultSectionHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultSectionHeaderView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(Object content, StreamPosition streamPosition) {
        bindItem((SectionItem) content);
    }

    public SectionHeaderActionHandler getActionHandler() {
        return actionHandler;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        titleView = findViewById(R.id.section_header_text);
        descriptionView = findViewById(R.id.section_header_description);
        // Optional in the layout; bindItem sets its selected state only when it exists.
        followButton = findViewById(R.id.followUnFollowView);
        if (followButton != null) {
            // Flips the button's selected state at once and then reports the new state; topic is
            // the topic last bound.
            followButton.setOnClickListener(view -> {
                if (topic != null) {
                    boolean followed = !followButton.isSelected();
                    followButton.setSelected(followed);
                    actionHandler.onFollowClicked(followed, topic.getName(), topic.getId(), topic.getType());
                }
            });
        }

        // Header taps need both an item and a topic, and are ignored for the titles Top Stories
        // and More for you in any letter case.
        setOnClickListener(view -> {
            if (item != null && topic != null
                && !item.getTitle().equalsIgnoreCase("Top Stories")
                && !item.getTitle().equalsIgnoreCase("More for you")) {
                actionHandler.onHeaderClicked(topic, item.getStreamId());
            }
        });

        // Fetched once here; bindItem reads it for the follow state.
        followManager = ViewUtils.getComponent().getTopicFollowManager();
    }

    @Override
    public void setActionHandler(@Nullable SectionHeaderActionHandler actionHandler) {
        if (actionHandler == null) {
            actionHandler = SectionHeaderActionHandler.EMPTY;
        }
        this.actionHandler = actionHandler;
    }

    /**
     * Tolerates a layout without a description view.
     */
    public void setDescriptionText(String descriptionText) {
        if (descriptionView != null) {
            descriptionView.setText(descriptionText);
        }
    }

    public void bindItem(SectionItem item) {
        this.item = item;
        Topic topic = item.getTopic();
        // The description shows only for a topic with a nonempty description; otherwise the view
        // is hidden and keeps its old text.
        if (topic != null && !TextUtils.isEmpty(topic.getDescription())) {
            ViewUtils.setVisible(descriptionView,true);
            setDescriptionText(topic.getDescription());
        } else {
            ViewUtils.setVisible(descriptionView,false);
        }

        setHeaderText(item.getTitle());

        // A null topic clears the field this.topic, so clicks do not act on a
        // previously bound topic.
        if (topic == null) {
            this.topic = null;
            ViewUtils.setVisible(followButton,false);
        } else {
            this.topic = topic;

            // Default topics never show a follow button; other topics show it selected when the
            // manager reports the topic id as followed.
            if (topic.isDefault()) {
                ViewUtils.setVisible(followButton,false);
            } else if (followButton != null) {
                ViewUtils.setVisible(followButton,true);
                if (followManager.isFollowed(topic.getId())) {
                    followButton.setSelected(true);
                } else {
                    followButton.setSelected(false);
                }
            }
        }

        String title = item.getTitle();
        // Uses the local topic, so a null topic never counts as a digest.
        boolean dailyDigest = topic != null && StringUtil.isNotEmpty(topic.getTemplateType())
            && topic.getTemplateType().equals(StreamItemEntityType.DIGEST.getId());

        // Background precedence: digest template, then the title Top Videos in any case, then
        // theme 2 with a solid color, else no background; each branch overwrites what the previous
        // bind set.
        if (dailyDigest) {
            setBackgroundResource(R.drawable.vertical_sections_gradient_bg);
        } else if (title.equalsIgnoreCase("Top Videos")) {
            setBackgroundResource(R.drawable.section_header_darktheme_gradient_bg);
        } else {
            if (ViewUtils.getComponent().getThemeManager().getTheme() == 2) {
                setBackgroundColor(getResources().getColor(R.color.video_separator_background));
            } else {
                setBackground(null);
            }
        }
    }

    public void setHeaderText(String headerText) {
        Context context = getContext();
        titleView.setText(headerText);
        // A null title clears the content description instead of formatting null into the string
        // resource.
        titleView.setContentDescription(headerText != null ? context.getString(R.string.subheader_cd, headerText) : null);
    }

}
