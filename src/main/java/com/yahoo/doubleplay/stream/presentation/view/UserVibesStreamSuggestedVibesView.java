/*
 * Suggested-vibes section for the user's vibes stream: a header above a list that shows every
 * suggested vibe, with no paging. onFinishInflate creates the adapter over an empty list and a
 * layout manager with its scrollEnabled flag cleared. bind sets the header text and swaps in the
 * item's vibes. setActionHandler gives the adapter the same handler, or the DEFAULT one for null,
 * so each vibe row reports to it.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.image.DefaultImageLoader;
import com.yahoo.doubleplay.common.image.ImageLoader;
import com.yahoo.doubleplay.di.AppComponent;
import com.yahoo.doubleplay.notifications.presentation.view.ScrollingLinearLayoutManager;
import com.yahoo.doubleplay.stream.presentation.contract.StreamItems;
import com.yahoo.doubleplay.stream.presentation.contract.uservibes.UserVibesActionHandler;
import com.yahoo.doubleplay.vibe.di.module.VibeFollowPresenter;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;
import com.yahoo.doubleplay.vibe.presentation.view.DefaultVibeView;
import com.yahoo.doubleplay.vibe.presentation.view.VibeFollowable;

import java.util.Collections;
import java.util.List;

public class UserVibesStreamSuggestedVibesView extends RelativeLayout
        implements ActionHandlerHolder<UserVibesActionHandler>, Bindable {

    private UserJoinedVibesStreamInMainFeedSectionHeaderView sectionHeader;
    private RecyclerView recyclerView;
    private VibesAdapter adapter;
    private UserVibesActionHandler actionHandler;
    private ScrollingLinearLayoutManager layoutManager;

    public UserVibesStreamSuggestedVibesView(Context context,
                                             AttributeSet attrs,
                                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sectionHeader = (UserJoinedVibesStreamInMainFeedSectionHeaderView) findViewById(
                R.id.user_vibes_in_stream_section_header);
        recyclerView = (RecyclerView) findViewById(
                R.id.user_vibes_stream_suggested_vibes_list);
        // Starting from an empty list, the adapter reports zero rows until bind supplies vibes.
        adapter = new VibesAdapter(getContext(), Collections.emptyList());
        recyclerView.setAdapter(adapter);
        layoutManager = new ScrollingLinearLayoutManager(getContext());
        layoutManager.scrollEnabled = false;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public final void bind(Object item, int pos) {
        StreamItems.VibesSection data = (StreamItems.VibesSection) item;
        sectionHeader.setHeaderText(R.string.user_vibes_in_stream_section_header);
        // The header text is the same fixed string on every bind. The list is replaced outright,
        // and the adapter refreshes every row.
        adapter.setVibes(data.getVibes());
    }

    public void setActionHandler(UserVibesActionHandler actionHandler) {
        // Needs the adapter that onFinishInflate creates.
        this.actionHandler = actionHandler != null ? actionHandler : UserVibesActionHandler.DEFAULT;
        adapter.actionHandler = this.actionHandler;
    }

    /**
     * Gives every vibe in the list a row, unlike the paged adapter of the main-feed suggestion
     * section.
     */
    final class VibesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Vibe> vibes;
        UserVibesActionHandler actionHandler;

        private LayoutInflater inflater;
        private ImageLoader imageLoader;

        public VibesAdapter(Context context, List<Vibe> vibes) {
            // The inflater uses the enclosing view's context and the image loader uses the context
            // argument; onFinishInflate passes the same context to both.
            inflater = LayoutInflater.from(UserVibesStreamSuggestedVibesView.this.getContext());
            this.vibes = vibes;
            imageLoader = new DefaultImageLoader(context);
        }

        void setVibes(List<Vibe> vibes) {
            this.vibes = vibes;
            notifyDataSetChanged();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            DefaultVibeView vibeView = (DefaultVibeView) inflater.inflate(
                    R.layout.user_joined_vibes_stream_in_main_feed_suggested_topics_item_view,
                    parent,
                    false);
            // Each new row gets its own follow presenter in vibes-stream suggestion mode, and all
            // rows share this adapter's one image loader.
            AppComponent.getVibeComponent()
                    .module(new VibeFollowPresenter(imageLoader, vibeView,
                            VibeFollowable.Mode.VIBES_STREAM_SUGGESTION))
                    .inject(vibeView);
            return new RecyclerView.ViewHolder(vibeView) {
            };
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only VibeFollowable rows are bound. The handler and clicks are set again on each
            // bind, so recycled rows report to the current handler.
            if (holder.itemView instanceof VibeFollowable) {
                Vibe vibe = vibes.get(position);
                ((DefaultVibeView) holder.itemView).setActionHandler(actionHandler);
                ((DefaultVibeView) holder.itemView).bindClicks();
                ((DefaultVibeView) holder.itemView).bindVibe(vibe);
            }
        }

        @Override
        public final int getItemCount() {
            // The size is read from the list on every call, so the list set here must not be null.
            return vibes.size();
        }
    }
}
