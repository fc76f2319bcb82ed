/*
 * Shows one stream section as a non-scrolling vertical list inside an outer feed. bind takes a
 * StreamSectionItem and renames the "digest" section to "Top Stories" and numbers its posts. It
 * then chooses between a "view more" footer and a divider decoration, and refills the list that
 * the inner StreamAdapter reads. The adapter uses each model class's layout resource as its view
 * type and inflates it, and ItemViewHolder routes the model to the matching typed view; each row
 * that comes on screen logs a view event. The action handler and video manager are handed to child
 * views when holders are created, so set them before the first bind.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yahoo.doubleplay.AppConfig;
import com.yahoo.doubleplay.DoublePlayResources;
import com.yahoo.doubleplay.common.ui.textview.YahooSansSemiBoldTextView;
import com.yahoo.doubleplay.common.util.CollectionUtils;
import com.yahoo.doubleplay.common.util.ViewUtils;
import com.yahoo.doubleplay.di.AppComponent;
import com.yahoo.doubleplay.notifications.presentation.view.ScrollingLinearLayoutManager;
import com.yahoo.doubleplay.stream.presentation.presenter.StreamContract.StreamActionHandler;
import com.yahoo.doubleplay.stream.presentation.presenter.StreamItems;
import com.yahoo.doubleplay.stream.presentation.model.Card360Model;
import com.yahoo.doubleplay.stream.presentation.model.JustForFunModel;
import com.yahoo.doubleplay.stream.presentation.model.SimpleNewsItemModel;
import com.yahoo.doubleplay.stream.presentation.model.StreamItem;
import com.yahoo.doubleplay.stream.presentation.model.StreamSectionItem;
import com.yahoo.doubleplay.stream.presentation.model.TrendingPostModel;
import com.yahoo.doubleplay.tracking.Tracker;
import com.yahoo.doubleplay.video.manager.StreamVideoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link LinearLayout} that renders a stream section item in a vertically oriented {@link RecyclerView}.
 */
public class VerticalStreamSectionFeedView extends LinearLayout implements ActionHandlerHolder<StreamActionHandler>,
    Bindable {

    /**
     * Null until setActionHandler is called; a null argument to that setter is stored as NO_OP
     * instead.
     */
    private StreamActionHandler actionHandler;
    private View viewMoreContainer;
    private YahooSansSemiBoldTextView footerText;
    private StreamItemDecoration itemDecoration;
    private RecyclerView recyclerView;
    private ScrollingLinearLayoutManager layoutManager;
    private StreamAdapter adapter;
    /**
     * The same list instance is given to the adapter, so bind must change it in place rather than
     * assign a new list.
     */
    private List<StreamItem> items;
    private StreamVideoManager streamVideoManager;
    private AppConfig appSettings;
    /**
     * Display name of the bound section, read by the adapter when logging slot views; holds "Top
     * Stories" for the digest section.
     */
    private String sectionName;

    public VerticalStreamSectionFeedView(Context context) {
        this(context, null);
    }

    /**
     * Reads the app config that bind checks for the stream mode; the one-argument constructor
     * reaches this through chaining.
     */
    public VerticalStreamSectionFeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        appSettings = AppComponent.getInstance().appConfig();
    }

    public VerticalStreamSectionFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The list and adapter are created here rather than in a constructor, so bind must not run
        // before inflation finishes.
        items = new ArrayList<>();

        adapter = new StreamAdapter(items);
        layoutManager = new ScrollingLinearLayoutManager(getContext());
        viewMoreContainer = findViewById(DoublePlayResources.IdResources.viewmore_container);
        footerText = (YahooSansSemiBoldTextView)findViewById(DoublePlayResources.IdResources.vibes_in_stream_footer);
        recyclerView = (RecyclerView) findViewById(DoublePlayResources.IdResources.vertical_stream_recycler_view);
        recyclerView.setAdapter(adapter);
        itemDecoration = new StreamItemDecoration(getContext());
        // Turns off scrolling on the inner list so the enclosing feed drives scrolling.
        layoutManager.scrollEnabled = false;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public final void bind(Object item, int position) {
        StreamSectionItem sectionItem = (StreamSectionItem) item;
        // A null item binds as an empty section named "", which ends with this whole view hidden.
        List<StreamItem> newItems = Collections.emptyList();

        if (sectionItem != null) {
            newItems = sectionItem.items;
        }

        sectionName = sectionItem != null ? sectionItem.name : "";
        // Digest posts get their rank before the name is replaced, because this check compares
        // against the raw "digest" name.
        if (sectionName.equals("digest")) {
            setDigestOrder(sectionItem);
        }

        switch (sectionName) {
            case "digest":
                sectionName = "Top Stories";
                break;
        }

        final StreamSectionItem streamSectionItem = sectionItem;

        // The decoration is removed on every bind because a recycled view may already carry it,
        // and adding it again would stack a second one.
        recyclerView.removeItemDecoration(itemDecoration);
        // Example: in "hybrid_stream" mode a section named "Sports" shows the footer with that
        // name in the formatted string and no decoration; in any other mode it gets the decoration
        // instead; "Top Stories" gets neither footer nor decoration.
        if ("hybrid_stream".equals(appSettings.streamMode) && !sectionName.equalsIgnoreCase("Top Stories")) {
            footerText.setText(String.format(getContext().getString(DoublePlayResources.StringResources.stream_topic_viewmore), sectionName));
            // The lambda captures the bound section, so a later click reports that section's name
            // and id to the action handler.
            viewMoreContainer.setOnClickListener((v) -> VerticalStreamSectionFeedView.this.onViewMoreClicked(streamSectionItem, v));
            ViewUtils.setVisible(viewMoreContainer, true);
        } else {
            ViewUtils.setVisible(viewMoreContainer, false);
            if (!sectionName.equalsIgnoreCase("Top Stories")) {
                recyclerView.addItemDecoration(itemDecoration);
            }
        }

        items.clear();
        items.addAll(newItems);
        // notifyDataSetChanged redraws every row, since the whole list was replaced.
        adapter.notifyDataSetChanged();

        // With nothing to show, the section collapses to GONE so it takes no space in the outer
        // feed.
        setVisibility(CollectionUtils.isEmpty(items) ? GONE : VISIBLE);
    }

    /**
     * Writes digestPosition as index + 1 on each trending post, either directly or through the
     * content of a 360 card. Other item types are skipped but still count toward the index, so the
     * third item gets 3 even if the first is a header.
     */
    private void setDigestOrder(StreamItem item) {
        if (!(item instanceof StreamSectionItem)) {
            return;
        }
        StreamSectionItem sectionItem = (StreamSectionItem) item;
        List<StreamItem> items = sectionItem.items;
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            StreamItem streamItem = items.get(i);
            if (streamItem instanceof TrendingPostModel) {
                TrendingPostModel postModel = (TrendingPostModel) streamItem;
                postModel.digestPosition = i + 1;
            } else if (streamItem instanceof Card360Model) {
                Card360Model card360Model = (Card360Model) streamItem;
                TrendingPostModel postModel = (TrendingPostModel) card360Model.content;
                postModel.digestPosition = i + 1;
            }

        }
    }

    private void onViewMoreClicked(StreamSectionItem sectionItem, View clickedView) {
        actionHandler.onSectionViewMoreClicked(sectionItem.name, sectionItem.id);
    }

    @Override
    public void setActionHandler(StreamActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? StreamActionHandler.NO_OP : actionHandler;
    }

    public void setStreamVideoManager(StreamVideoManager streamVideoManager) {
        this.streamVideoManager = streamVideoManager;
    }

    /**
     * Inner class, so it reads the outer view's section name, action handler and video manager;
     * its items list is the outer list itself.
     */
    final class StreamAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private List<StreamItem> items;

        StreamAdapter(List<StreamItem> items) {
            inflater = LayoutInflater.from(getContext());
            this.items = items;
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        /**
         * The layout resource id doubles as the view type, so onCreateViewHolder can inflate
         * viewType without a lookup table; classes not listed keep the base adapter's default
         * type.
         */
        @Override
        public final int getItemViewType(int position) {
            int viewType = super.getItemViewType(position);
            StreamItem item = items.get(position);

            if (item instanceof StreamItems.SectionHeader) {
                viewType = DoublePlayResources.LayoutResources.default_section_header_view;
            } else if (item instanceof Card360Model) {
                viewType = DoublePlayResources.LayoutResources.card_360_stream_view;
            } else if (item instanceof JustForFunModel) {
                viewType = DoublePlayResources.LayoutResources.card_just_for_fun;
            } else if (item instanceof SimpleNewsItemModel) {
                viewType = DoublePlayResources.LayoutResources.simple_news_item_layout;
            } else if (item instanceof TrendingPostModel) {
                viewType = DoublePlayResources.LayoutResources.stream_card_item_layout;
            }

            return viewType;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(viewType, parent, false);
            // The handler current at creation time is given to the inflated view, so views created
            // earlier keep the handler they were given.
            if (view instanceof ActionHandlerHolder) {
                ((ActionHandlerHolder)view).setActionHandler(actionHandler);
            }

            return new ItemViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ItemViewHolder) holder).bind(items.get(position), position);
        }

        /**
         * Logs a "stream_slot_view" event each time a row comes on screen. It records page "home",
         * the section display name, the adapter position as "cpos" and, for trending posts, the
         * post uuid as "g".
         */
        @Override
        public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            final ItemViewHolder viewHolder = (ItemViewHolder) holder;
            super.onViewAttachedToWindow(viewHolder);

            int position = viewHolder.getAdapterPosition();
            Map<String, Object> metaData = new HashMap<>();
            metaData.put("pt", "home");
            metaData.put("p_sec", sectionName);
            metaData.put("cpos", position);
            StreamItem item = items.get(position);
            if (item instanceof TrendingPostModel) {
                TrendingPostModel postModel = (TrendingPostModel) item;
                metaData.put("g", postModel.getUuid());
            }
            Tracker.getInstance().logEvent("stream_slot_view", com.quatador.mobile.analytics.b_2.d_2.STANDARD,
                com.quatador.mobile.analytics.b_2.c_2.SCROLL, metaData);

        }
    }

    /**
     * A {@link RecyclerView.ViewHolder} for VerticalStreamSectionFeedView that binds different {@link View}s based on
     * the {@link StreamItem} model passed to the bind() method.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder implements Bindable<StreamItem> {

        /**
         * The constructor sets at most one of these fields, matching the class of the inflated
         * view; the rest stay null.
         */
        private SimpleNewsItemView newsItemView;
        private StreamCardItemView cardItemView;
        private Default360StreamCardView card360View;
        private JustForFunItemView justForFunView;
        private DefaultSectionHeaderView sectionHeaderView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            if (itemView instanceof SimpleNewsItemView) {
                newsItemView = (SimpleNewsItemView) itemView;
            } else if (itemView instanceof StreamCardItemView) {
                cardItemView = (StreamCardItemView) itemView;
            } else if (itemView instanceof Default360StreamCardView) {
                card360View = (Default360StreamCardView) itemView;
            } else if (itemView instanceof JustForFunItemView) {
                justForFunView = (JustForFunItemView) itemView;
                // The video manager is captured here, so it must be set on the outer view before a
                // just-for-fun row is created.
                justForFunView.setStreamVideoManager(streamVideoManager);
            } else if (itemView instanceof DefaultSectionHeaderView) {
                sectionHeaderView = (DefaultSectionHeaderView) itemView;
                sectionHeaderView.setActionHandler(actionHandler);
            }
        }

        /**
         * The post, news, 360 and just-for-fun branches check both the model class and that the
         * matching view exists, so a model that does not fit this holder's view is ignored.
         */
        @Override
        public final void bind(StreamItem streamItem, int position) {
            if (streamItem instanceof StreamItems.SectionHeader) {
                sectionHeaderView.setHeader((StreamItems.SectionHeader)streamItem);
            } else if (cardItemView != null && streamItem instanceof TrendingPostModel) {
                cardItemView.bindPost((TrendingPostModel) streamItem, position, streamVideoManager);
            } else if (newsItemView != null && streamItem instanceof SimpleNewsItemModel) {
                newsItemView.bind(((SimpleNewsItemModel) streamItem).newsItem, position);
            } else if (card360View != null && streamItem instanceof Card360Model) {
                card360View.bind((Card360Model) streamItem, position);
            } else if (justForFunView != null && streamItem instanceof JustForFunModel) {
                justForFunView.bind((JustForFunModel) streamItem, position);
            }
        }

    }

}
