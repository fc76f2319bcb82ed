/*
 * Card with a summary line and a button. bind fills both from an NflLiveCardModel, and a button
 * click reports the model's stream request id and the bound position to the action handler. The
 * views are found in onFinishInflate, so bind must come after inflation.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.ui.textview.YahooSansRegularTextView;
import com.yahoo.doubleplay.stream.presentation.adapter.NflLiveDelegate;
import com.yahoo.doubleplay.stream.presentation.model.NflLiveCardModel;

/**
 * View implementation of a card that renders a request for the location permission.
 * Clicks on the action button are passed to the action handler.
 */
@SuppressWarnings("WeakerAccess")
public class RequestLocationNflLiveCardView extends LinearLayout
        implements ActionHandlerHolder<NflLiveDelegate.ActionHandler>, Bindable {

    private YahooSansRegularTextView summaryView;

    private AppCompatButton actionButton;

    /**
     * Set only through setActionHandler, which maps null to NO_OP.
     */
    private NflLiveDelegate.ActionHandler actionHandler;

    /**
     * Model from the last bind.
     */
    private NflLiveCardModel item;

    public RequestLocationNflLiveCardView(Context context) {
        super(context);
    }

    public RequestLocationNflLiveCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestLocationNflLiveCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RequestLocationNflLiveCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        summaryView = (YahooSansRegularTextView) findViewById(R.id.nfllive_card_summary_view);
        actionButton = (AppCompatButton) findViewById(R.id.enable_location_nfl_live_button);
    }


    @Override
    public final void bind(Object dataObj, int position) {
        item = (NflLiveCardModel) dataObj;
        // The summary is converted with toString before it is displayed.
        summaryView.setText(item.content.summary.toString());
        actionButton.setText(item.content.buttonText);
        // The listener is replaced on every bind so it captures the current item and position.
        actionButton.setOnClickListener(v -> onActionButtonClicked(item, position, v));

    }

    private void onActionButtonClicked(NflLiveCardModel item, int position, View v) {
        // Reports the stream request's id rather than any content field.
        actionHandler.onNflLiveStreamRequestActionButtonClicked(item.streamRequest.id, position);
    }

    @Override
    public void setActionHandler(NflLiveDelegate.ActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? NflLiveDelegate.ActionHandler.NO_OP : actionHandler;
    }
}
