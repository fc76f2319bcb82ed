/*
 * Suggested-vibes section for the main feed: a header, a two-column grid of vibes, and a footer
 * that reveals more. bind resets the section to its first four vibes and hands the full list to
 * the inner adapter, which reports only as many items as the visible count allows. Each footer tap
 * notifies the action handler, raises the count by four and hides the footer once the count covers
 * the list. setActionHandler gives the view and its adapter the same handler.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.image.DefaultImageLoader;
import com.yahoo.doubleplay.common.image.ImageLoader;
import com.yahoo.doubleplay.common.ui.textview.YahooSansSemiBoldTextView;
import com.yahoo.doubleplay.di.AppComponent;
import com.yahoo.doubleplay.stream.presentation.contract.StreamItems;
import com.yahoo.doubleplay.stream.presentation.contract.joinedvibes.JoinedVibesActionHandler;
import com.yahoo.doubleplay.vibe.di.module.VibeFollowPresenter;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;
import com.yahoo.doubleplay.vibe.presentation.view.DefaultVibeView;
import com.yahoo.doubleplay.vibe.presentation.view.VibeFollowable;
import com.yahoo.doubleplay.vibesearch.presentation.view.decoration.SpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class UserJoinedVibesStreamInMainFeedSuggestedVibesView extends RelativeLayout
        implements ActionHandlerHolder<JoinedVibesActionHandler>, Bindable {

    /**
     * Serves as both the first page size and the step added on each footer tap.
     */
    private static final int SUGGESTED_VIBES_INCREMENT_COUNT = 4;
    /**
     * Upper limit on shown vibes; reset to the first step on inflation and on every bind.
     */
    private int visibleCount = SUGGESTED_VIBES_INCREMENT_COUNT;

    private UserJoinedVibesStreamInMainFeedSectionHeaderView sectionHeader;
    private YahooSansSemiBoldTextView footerView;
    private RecyclerView vibesList;
    private SuggestedVibesAdapter adapter;
    private GridLayoutManager layoutManager;
    private List<Vibe> vibes;

    /**
     * Supplies the spacing resource ids and the header count read by the item decoration built in
     * onFinishInflate.
     */
    SpacingDecoration spacingDecoration;
    private JoinedVibesActionHandler actionHandler;

    public UserJoinedVibesStreamInMainFeedSuggestedVibesView(Context context) {
        super(context);
    }

    public UserJoinedVibesStreamInMainFeedSuggestedVibesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserJoinedVibesStreamInMainFeedSuggestedVibesView(Context context,
                                                             AttributeSet attrs,
                                                             int defStyle) {
        super(context, attrs, defStyle);
    }

    public UserJoinedVibesStreamInMainFeedSuggestedVibesView(Context context,
                                                             AttributeSet attrs,
                                                             int defStyleAttr,
                                                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        visibleCount = SUGGESTED_VIBES_INCREMENT_COUNT;
        sectionHeader = (UserJoinedVibesStreamInMainFeedSectionHeaderView) findViewById(
                R.id.user_vibes_in_stream_section_header);
        footerView =
                (YahooSansSemiBoldTextView) findViewById(
                        R.id.user_vibes_suggested_topics_footer);
        // The method reference routes footer taps to showMoreVibes.
        footerView.setOnClickListener(this::showMoreVibes);
        vibesList =
                (RecyclerView) findViewById(R.id.user_vibes_stream_suggested_vibes_list);
        adapter = new SuggestedVibesAdapter();
        vibesList.setAdapter(adapter);

        layoutManager = new GridLayoutManager(getContext(), 2);
        spacingDecoration = new SpacingDecoration(
                R.dimen.vibe_search_item_divider_vertical_spacing,
                R.dimen.vibe_search_item_divider_horizontal_spacing);
        RecyclerView.ItemDecoration itemDecoration;
        if (!(layoutManager instanceof GridLayoutManager)) {
            itemDecoration = null;
        } else {
            Resources resources = getResources();
            // The pixel sizes and span count are resolved once here and captured by the
            // decoration, not re-read for each item.
            final int verticalSpacing = resources.getDimensionPixelSize(spacingDecoration.verticalSpacingRes);
            final int horizontalSpacing = resources.getDimensionPixelSize(spacingDecoration.horizontalSpacingRes);
            final int spanCount = layoutManager.getSpanCount();
            // Bottom spacing on every item; side spacing only on items after the leading ones,
            // with right spacing on the last item of each row.
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public final void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                                 RecyclerView.State state) {
                    outRect.bottom = verticalSpacing;
                    int headerCount = spacingDecoration.headerCount;
                    int position = parent.getChildAdapterPosition(view);
                    if (position >= headerCount) {
                        outRect.left = horizontalSpacing;
                        // Counting from the first item after the headers, every spanCount-th item
                        // ends a row. With two columns and headerCount 0, positions 1, 3 and 5 get
                        // right spacing.
                        if ((position - headerCount + 1) % spanCount == 0) {
                            outRect.right = horizontalSpacing;
                        }
                    }
                }
            };
        }
        vibesList.addItemDecoration(itemDecoration);
        vibesList.setLayoutManager(layoutManager);
        // With nested scrolling off, the grid does not dispatch nested scroll events to a
        // scrolling parent.
        vibesList.setNestedScrollingEnabled(false);
    }

    /**
     * With 10 vibes, taps raise the count from 4 to 8 and then to 12; at 12 the count is at least
     * 10, so the footer is hidden. bind must have set vibes, and setActionHandler must have set a
     * handler, before the first tap.
     */
    private void showMoreVibes(View v) {
        actionHandler.onShowMoreVibes();
        visibleCount += SUGGESTED_VIBES_INCREMENT_COUNT;
        adapter.setVisibleCount(visibleCount);
        if (visibleCount >= vibes.size()) {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    public final void bind(Object item, int pos) {
        StreamItems.VibesSection data = (StreamItems.VibesSection) item;
        sectionHeader.setHeaderText(R.string.user_vibes_in_stream_section_header);
        // Resetting here keeps a recycled view from carrying over the expanded count of a section
        // it showed before.
        visibleCount = SUGGESTED_VIBES_INCREMENT_COUNT;
        // The count is set before the list, so setVibes below recomputes the adapter's item count
        // against the new list.
        adapter.setVisibleCount(visibleCount);
        footerView.setVisibility(VISIBLE);
        vibes = data.getVibes();
        adapter.setVibes(vibes);
    }

    public void setActionHandler(JoinedVibesActionHandler actionHandler) {
        // A null handler becomes the DEFAULT handler, and the adapter gets the same instance so
        // grid items report to it. Needs the adapter that onFinishInflate creates.
        this.actionHandler = actionHandler != null ? actionHandler : JoinedVibesActionHandler.DEFAULT;
        adapter.actionHandler = this.actionHandler;
    }

    /**
     * Keeps the full vibe list but exposes only its first itemCount entries, where itemCount is
     * the smaller of the list size and visibleCount.
     */
    final class SuggestedVibesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int visibleCount = Integer.MAX_VALUE;
        int itemCount = 0;
        List<Vibe> vibes = new ArrayList<>();
        JoinedVibesActionHandler actionHandler;
        private ImageLoader imageLoader;
        private LayoutInflater inflater;

        public SuggestedVibesAdapter() {
            // Starts at the first page size rather than the field's unlimited initial value.
            this.visibleCount = SUGGESTED_VIBES_INCREMENT_COUNT;
        }

        @SuppressWarnings("WeakerAccess")
        void setVisibleCount(int visibleCount) {
            // An unchanged count returns at once, with no refresh.
            if (this.visibleCount == visibleCount) { return; }

            // A negative count means no limit. With 10 vibes, a count of 8 gives itemCount 8 and a
            // count of 12 gives 10.
            this.visibleCount = visibleCount < 0 ? Integer.MAX_VALUE : visibleCount;
            this.itemCount = Math.min(vibes.size(), this.visibleCount);
            notifyDataSetChanged();
        }

        void setVibes(List<Vibe> vibes) {
            this.vibes = vibes;
            this.itemCount = Math.min(vibes.size(), visibleCount);
            notifyDataSetChanged();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            inflater = LayoutInflater.from(parent.getContext());
            imageLoader = new DefaultImageLoader(parent.getContext());
            DefaultVibeView vibeView = (DefaultVibeView) inflater.inflate(
                    R.layout.user_joined_vibes_stream_in_main_feed_suggested_topics_item_view,
                    parent,
                    false);
            // Each new vibe view gets its own follow presenter in main-feed suggestion mode before
            // it is configured.
            AppComponent.getVibeComponent()
                    .module(new VibeFollowPresenter(imageLoader, vibeView,
                            VibeFollowable.Mode.MAIN_FEED_SUGGESTION))
                    .inject(vibeView);
            // Suggestion cards hide the join button and the selected border, and show a star icon.
            vibeView.hideJoinButton();
            vibeView.hideSelectedBorder();
            vibeView.showStarIcon();
            vibeView.bindClicks();
            return new RecyclerView.ViewHolder(vibeView) {
            };
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only VibeFollowable item views are bound. The handler and clicks are set again on
            // every bind, so a recycled view reports to the current handler.
            if (holder.itemView instanceof VibeFollowable) {
                Vibe vibe = vibes.get(position);
                ((DefaultVibeView) holder.itemView).setActionHandler(actionHandler);
                ((DefaultVibeView) holder.itemView).bindClicks();
                ((DefaultVibeView) holder.itemView).bindVibe(vibe);
            }
        }

        @Override
        public final int getItemCount() {
            return itemCount;
        }
    }
}
