package com.yahoo.android.cards.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The base of the cards' views, one card of type T each. The cards' scroll view tells each card
 * that is on screen when the cards scroll; a card that does something then overrides
 * onScrolledIntoView.
 */
public abstract class CardView<T> extends FrameLayout {

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Called while the card is on screen as the cards scroll. */
    public void onScrolledIntoView() {
    }
}
