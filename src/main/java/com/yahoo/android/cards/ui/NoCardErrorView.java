/*
 * Error panel that inflates its own layout into a vertical LinearLayout and wires a refresh button
 * to a click listener that holds this view. The listener passed to setCardsManagerListener is kept
 * in a field next to the progress bar and the message layout. Making the panel visible resets it
 * to show the message with the progress bar hidden.
 */
package com.yahoo.android.cards.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.manager.CardsManagerListener;

public class NoCardErrorView extends LinearLayout {

    View errorMessageLayout;

    ProgressBar refreshProgressBar;

    CardsManagerListener cardsManagerListener;

    public NoCardErrorView(Context context) {
        super(context);
        initLayout();
        // Built from code, nothing calls onFinishInflate, so it is called here to look up the
        // children and wire the refresh button.
        onFinishInflate();
    }

    public NoCardErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }
    
    private void initLayout() {
        setOrientation(LinearLayout.VERTICAL);        
        final LayoutInflater li = LayoutInflater.from(getContext());
        li.inflate(LayoutIds.error_card_layout, this);
    }    

    @Override
    public void onFinishInflate() {
        // The lookups need the layout inflated by initLayout to be in place first.
        refreshProgressBar = (ProgressBar) findViewById(IdResources.cards_refresh_progressbar);
        errorMessageLayout = findViewById(IdResources.cards_error_message_layout);
        final Button refreshButton = (Button) findViewById(IdResources.cards_error_referesh_button);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
    }

    public void setCardsManagerListener(CardsManagerListener cardsManagerListener) {
        this.cardsManagerListener = cardsManagerListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE resets the children; hiding the panel leaves the progress bar and message
        // as they were.
        if (visibility == View.VISIBLE) {
            errorMessageLayout.setVisibility(View.VISIBLE);
            refreshProgressBar.setVisibility(View.GONE);
        }
    }

}
