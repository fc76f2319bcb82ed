/*
 * ScrollView that tells each CardView in the cards layout when it is on screen after a scroll.
 * onLayout caches the viewport height, and below Honeycomb the hit rectangle, for onScrollChanged
 * to use. On Honeycomb and later, each card's Y position is tested against the visible window from
 * t to t plus that height; older versions ask each card for its local visible rectangle instead.
 * Both paths stop early, relying on the cards being stacked from top to bottom.
 */
package com.yahoo.android.cards.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.yahoo.android.cards.IdResources;

public class CardsScrollView extends ScrollView {
    private final Rect hitRect = new Rect();
    private int measuredHeight;
    private ViewGroup cardsLayout;

    public CardsScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CardsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardsScrollView(Context context) {
        super(context);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cardsLayout = (ViewGroup) findViewById(IdResources.cards_linear_layout);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Height of the viewport, used as the size of the visible window in onScrollChanged.
        measuredHeight = getMeasuredHeight();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            getHitRect(hitRect);
        }
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Notify the cards that are currently on screen about the scroll.
        if (cardsLayout != null) {
            boolean foundViewInHitRect = false;
            for (int i=0; i<cardsLayout.getChildCount(); i++) {
                View cardLayoutChild = cardsLayout.getChildAt(i);
                if (cardLayoutChild instanceof CardView) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        float cardYLoc = cardLayoutChild.getY();
                        // Example: with t=500 and height 800, a card at y=400 with height 200
                        // reaches 600 > 500 and starts below 1300, so it is notified; a card at
                        // y=1400 ends the loop.
                        if (((cardYLoc > t) || (cardYLoc + cardLayoutChild.getHeight() > t))
                                && (cardYLoc < measuredHeight + t)) {
                            CardView.class.cast(cardLayoutChild).onScrolledIntoView();
                        } else if (cardYLoc > measuredHeight + t) {
                            // Y location of views increases, so we can safely break out
                            break;
                        }
                    } else {
                        // getLocalVisibleRect writes into hitRect and returns whether any part of
                        // the card is visible.
                        if (cardLayoutChild.getLocalVisibleRect(hitRect)) {
                            foundViewInHitRect = true;
                            CardView.class.cast(cardLayoutChild).onScrolledIntoView();
                        } else if (foundViewInHitRect) {
                            break;
                        }
                    }
                }
            }
        }
    }
}
