/*
 * Shows a post's current vibe as a button label and reports clicks on it. The stream binds a
 * VibeItem through bind or bindVibeItem, which keeps the post id and vibe in fields and decides
 * whether the inner button gets a click listener. onVibeClicked reads those same fields when a
 * click happens, so a click reports the most recent bind. The inner button is looked up once in
 * onFinishInflate, so binding has to come after inflation.
 */
package com.yahoo.doubleplay.consumption.presentation.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.yahoo.doubleplay.DoublePlayResources;
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;
import com.yahoo.doubleplay.stream.presentation.adapter.consumption.ConsumptionActionHandler;
import com.yahoo.doubleplay.stream.presentation.view.ActionHandlerHolder;
import com.yahoo.doubleplay.stream.presentation.view.Bindable;
import com.yahoo.doubleplay.tracking.Tracker;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

import java.util.HashMap;
import java.util.Map;

public class ConsumptionVibeButtonView extends AppCompatButton implements Bindable, ActionHandlerHolder<ConsumptionActionHandler> {

    /**
     * Starts as the EMPTY handler, and setActionHandler maps null back to it, so onVibeClicked can
     * call it without a null check.
     */
    private ConsumptionActionHandler actionHandler = ConsumptionActionHandler.EMPTY;
    private Button currentVibeButton;
    private String postId;
    private Vibe vibe;

    public ConsumptionVibeButtonView(Context context) { super(context); }

    public ConsumptionVibeButtonView(Context context, AttributeSet attrs) { super(context, attrs); }

    public ConsumptionVibeButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActionHandler(ConsumptionActionHandler actionHandler) {
        this.actionHandler = (actionHandler == null) ? ConsumptionActionHandler.EMPTY : actionHandler;
    }

    @Override
    public final void bind(Object streamItem, int position) {
        // The cast throws ClassCastException for any item that is not a VibeItem. A null item
        // passes the cast and is handled in bindVibeItem.
        bindVibeItem((StreamItems.VibeItem) streamItem);
    }

    public final void bindVibeItem(StreamItems.VibeItem vibeItem) {
        postId = (vibeItem != null) ? vibeItem.getPostId() : null;
        vibe = (vibeItem != null) ? vibeItem.getVibe() : null;

        // A null or hidden vibe shows as an empty label instead of its name. For example, a vibe
        // whose vibeId.hidden is true renders blank but can still receive a listener below.
        String vibeDisplayText = (vibe == null || vibe.vibeId.hidden) ? "" : vibe.vibeId.name;
        currentVibeButton.setText(vibeDisplayText);
        // The listener is attached only when a vibe exists, its clickDisabled flag is off and the
        // item reports it is clickable. In every other case the listener is cleared, so a recycled
        // view never keeps the listener from an earlier item.
        if (currentVibeButton != null && vibe != null && vibeItem != null && !vibe.clickDisabled && vibeItem.isVibeClickable())
            currentVibeButton.setOnClickListener(v -> onVibeClicked(v));
        else if (currentVibeButton != null)
            currentVibeButton.setOnClickListener(null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        currentVibeButton = (Button) findViewById(DoublePlayResources.IdResources.consumption_current_vibe);
    }

    private void onVibeClicked(View v) {
        // vibe is non-null here because the listener is only installed when bind found a vibe.
        actionHandler.onVibeClicked(postId, vibe);

        // The section is fixed to article_top, while the post and community ids come from the last
        // bind.
        Map<String, Object> params = new HashMap<>();
        params.put("sec", "article_top");
        params.put("pstaid", postId);
        params.put("community_id", vibe.vibeId.id);
        Tracker.getInstance().logEvent("article_community_click", params);
    }
}
