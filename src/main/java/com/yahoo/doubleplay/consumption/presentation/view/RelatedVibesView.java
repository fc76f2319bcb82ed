/*
 * Lays out up to four tappable chips for the topics related to a post and forwards chip taps to a
 * handler. bind copies the item's VibeId list into the vibes field. It then inflates one
 * ConsumptionVibeButtonView per chip into the container found in onFinishInflate, and each chip's
 * listener captures its own VibeId. The post id is not taken from the item but comes through
 * setPostId, and a tap sends whatever post id is current when it happens.
 */
package com.yahoo.doubleplay.consumption.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.doubleplay.DoublePlayResources;
import com.yahoo.doubleplay.common.util.CollectionUtils;
import com.yahoo.doubleplay.consumption.presentation.model.RelatedVibesItem;
import com.yahoo.doubleplay.stream.presentation.adapter.relatedvibes.RelatedVibesActionHandler;
import com.yahoo.doubleplay.stream.presentation.view.ActionHandlerHolder;
import com.yahoo.doubleplay.stream.presentation.view.Bindable;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;
import com.yahoo.doubleplay.vibe.presentation.model.VibeId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RelatedVibesView extends FlexboxLayout implements Bindable, ActionHandlerHolder<RelatedVibesActionHandler> {

    /**
     * setActionHandler maps null to EMPTY, so taps never need a null check.
     */
    private RelatedVibesActionHandler actionHandler = RelatedVibesActionHandler.EMPTY;
    private String postId;
    /**
     * This list is owned by the view and refilled on every bind. Only the item's elements are
     * copied in, not the item's list itself.
     */
    private List<VibeId> vibes = new ArrayList<>();
    private FlexboxLayout vibesContainer;
    private boolean loaded = false;

    public RelatedVibesView(Context context) { super(context); }
    public RelatedVibesView(Context context, AttributeSet attrs) { super(context, attrs); }
    public RelatedVibesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActionHandler(RelatedVibesActionHandler actionHandler) {
        this.actionHandler = (actionHandler == null) ? RelatedVibesActionHandler.EMPTY : actionHandler;
    }

    /**
     * This value is set apart from bind. If it is not updated for each post, later taps send the
     * earlier post's id.
     */
    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * A null item is treated as an empty list. Old chips are removed before the new list is copied
     * in, so a rebind never stacks chips. loaded is reset with the chips, so each bind builds its own. The view
     * is GONE whenever the list is empty.
     */
    @Override
    public final void bind(Object streamItem, int position) {
        final RelatedVibesItem item = (RelatedVibesItem) streamItem;
        final List<VibeId> relatedVibes = (item != null) ? item.relatedVibes : Collections.emptyList();

        vibes.clear();
        vibesContainer.removeAllViews();
        loaded = false;
        vibes.addAll(relatedVibes);

        if (CollectionUtils.isEmpty(vibes) || loaded) {
            loaded = true;
        } else {
            // at most four vibe chips are shown
            final int vibeChipCount = Math.min(vibes.size(), 4);
            for (int i = 0; i < vibeChipCount; i++) {

                // Each chip is inflated with the container as its parent for layout params but
                // with attachToRoot false. That leaves the explicit addView below as its only
                // attach.
                final ConsumptionVibeButtonView vibeChip =
                    (ConsumptionVibeButtonView) LayoutInflater.from(getContext()).inflate(DoublePlayResources.LayoutResources.consumption_vibe_button,
                        vibesContainer,
                        false);

                // This local is final inside the loop, so each listener captures its own VibeId.
                // For example, with three related vibes the second chip reports the second VibeId.
                final VibeId vibe = vibes.get(i);
                // The chip shows the raw name without the hidden check that bindVibeItem applies,
                // because the chip is set up directly here rather than through bind.
                vibeChip.setText(vibe.name);
                vibeChip.setOnClickListener(v -> onVibeClicked(vibe, v));

                vibesContainer.addView(vibeChip);
            }
        }

        // Visibility is decided from the copied list. One vibe or six vibes both show the view,
        // and none hides it.
        setVisibility(CollectionUtils.isEmpty(vibes) ? GONE : VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vibesContainer = (FlexboxLayout) findViewById(DoublePlayResources.IdResources.consumption_related_vibes_item);
    }

    private void onVibeClicked(VibeId vibeId, View v) {
        // The Vibe handed to the handler is built from just the id and name the chip holds.
        actionHandler.onRelatedVibeClicked(postId, new Vibe.Builder(vibeId.id, vibeId.name).build());
    }
}
