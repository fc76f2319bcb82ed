/*
 * Horizontal list of joined vibes for the main feed. onFinishInflate builds a JoinedVibesAdapter
 * for the MAIN_FEED origin with the current maximum. bind writes the vibes, metadata and item
 * count straight into that adapter before refreshing it. The maximum can be set before or after
 * inflation.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.stream.presentation.contract.StreamItems;
import com.yahoo.doubleplay.stream.presentation.contract.vibes.JoinedVibesActionHandler;
import com.yahoo.doubleplay.vibe.presentation.view.VibeFollowable;
import com.yahoo.doubleplay.vibe.presentation.view.adapter.JoinedVibesAdapter;

public class DefaultMainFeedJoinedVibesView
        extends FrameLayout
        implements Bindable, ActionHandlerHolder<JoinedVibesActionHandler> {

    private RecyclerView vibesList;
    private JoinedVibesAdapter vibesAdapter;
    /**
     * Default cap of 7. It is read when the adapter is created, so a value set before inflation
     * still applies.
     */
    private int maxVibesToShow = 7;

    public DefaultMainFeedJoinedVibesView(Context context) {
        super(context);
    }

    public DefaultMainFeedJoinedVibesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultMainFeedJoinedVibesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public DefaultMainFeedJoinedVibesView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public final void bind(Object item, int position) {
        StreamItems.JoinedVibesItem vibesItem = (StreamItems.JoinedVibesItem) item;
        JoinedVibesAdapter adapter = vibesAdapter;
        adapter.vibes = vibesItem.getVibes();
        adapter.metadata = vibesItem.getMetadata();
        // The shown count is capped by the adapter's own maxVibes, plus one extra slot when
        // hasExtraItem is true. For example, 10 vibes with a cap of 7 and an extra item give 8.
        adapter.itemCount = Math.min(adapter.vibes.size(), adapter.maxVibes);
        if (adapter.hasExtraItem()) {
            adapter.itemCount++;
        }
        adapter.notifyDataSetChanged();
    }

    public void setMaximumVibesToShow(int maxVibesToShow) {
        this.maxVibesToShow = maxVibesToShow;
        // Before inflation only the field is stored, and onFinishInflate later passes it to the
        // new adapter.
        if (vibesAdapter == null) {
            return;
        }
        vibesAdapter.setMaxVibes(maxVibesToShow);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vibesAdapter = new JoinedVibesAdapter(VibeFollowable.Origin.MAIN_FEED, maxVibesToShow);
        vibesList = (RecyclerView) findViewById(R.id.joined_vibes_list);
        vibesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        vibesList.setAdapter(vibesAdapter);
        // With nested scrolling off, this horizontal list does not take part in its parent's
        // nested scrolling.
        vibesList.setNestedScrollingEnabled(false);
    }

    @Override
    public void setActionHandler(JoinedVibesActionHandler actionHandler) {
        // Must be called after onFinishInflate, where vibesAdapter is created. The handler is
        // passed on as given, including null.
        vibesAdapter.setActionHandler(actionHandler);
    }
}
