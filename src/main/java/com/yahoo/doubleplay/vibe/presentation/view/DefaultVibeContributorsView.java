/*
 * Shows a horizontal strip of up to three top-contributor avatars for a vibe. onFinishInflate
 * inflates the child layout into this frame and wires a RecyclerView to a horizontal
 * LinearLayoutManager and a ContributorAdapter. The owning view sets the package-visible vibe
 * field and then calls adapter.notifyDataSetChanged, and the adapter reads that shared field on
 * every count and bind. Avatar taps go to the ActionHandler stored by setActionHandler, which
 * replaces null with ActionHandler.NO_OP.
 */
package com.yahoo.doubleplay.vibe.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yahoo.doubleplay.common.ui.UserAvatarOrbView;
import com.yahoo.doubleplay.DoublePlayResources;
import com.yahoo.doubleplay.stream.presentation.view.Bindable;
import com.yahoo.doubleplay.stream.presentation.presenter.vibe.ActionHandler;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;
import com.yahoo.doubleplay.vibe.presentation.model.VibeContributor;

public class DefaultVibeContributorsView extends FrameLayout implements Bindable<ActionHandler> {

    /**
     * Package-visible so the owning view can refresh it after setting vibe; it stays null until
     * onFinishInflate runs.
     */
    ContributorAdapter adapter;
    /**
     * The adapter reads this directly, so assigning it changes nothing on screen until
     * adapter.notifyDataSetChanged is called.
     */
    Vibe vibe;

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;

    private ActionHandler actionHandler;

    public DefaultVibeContributorsView(Context context) {
        super(context);
    }

    public DefaultVibeContributorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultVibeContributorsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DefaultVibeContributorsView(
        Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes
    ) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflates the child layout into this view itself, so the recycler view lookup below must
        // come after this call.
        inflate(getContext(), DoublePlayResources.LayoutResources.default_vibe_contributors_view, this);

        recyclerView = (RecyclerView) findViewById(DoublePlayResources.IdResources.vibe_view_contributors_recycler_view);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        adapter = new ContributorAdapter();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? ActionHandler.NO_OP : actionHandler;
    }

    public final class ContributorAdapter extends RecyclerView.Adapter {

        public final class ContributorViewHolder extends RecyclerView.ViewHolder {

            public UserAvatarOrbView v;

            public ContributorViewHolder(View v) {
                super(v);

                this.v = (UserAvatarOrbView) v.findViewById(DoublePlayResources.IdResources.top_contributor_avatar);
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ContributorViewHolder holder = (ContributorViewHolder) viewHolder;
            // getItemCount limits positions to the top-contributor list size, so get(position)
            // stays inside the list.
            final VibeContributor contributor = vibe.getTopContributors().get(position);

            holder.v.bindAvatar(contributor.getImageUrl(), contributor.getDisplayName(), "TOP_CONTRIBUTOR");

            // The listener captures this position's contributor, so a recycled holder gets a new
            // listener for its new contributor on each bind.
            holder.itemView.setOnClickListener(v -> onContributorClick(contributor, v));
        }

        private void onContributorClick(VibeContributor contributor, View view) {
            // Reports both the currently held vibe and the tapped contributor to the handler
            // stored by setActionHandler.
            actionHandler.onContributorClicked(vibe, contributor);
        }

        @Override
        public final int getItemCount() {
            // Caps the strip at three: five top contributors give 3, two give 2, and a null vibe
            // or one without top contributors gives 0.
            return (vibe == null || !vibe.hasTopContributors()) ? 0 : Math.min(vibe.getTopContributors().size(), 3);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // attachToRoot is false because the RecyclerView adds each item view to itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(DoublePlayResources.LayoutResources.vibe_details_user_avatar_orb_view, viewGroup, false);
            return new ContributorViewHolder(v);
        }
    }
}
