/*
 * Hosts the cards in a scroll view, alongside an error view and a reorder list, all inflated from
 * one layout; onFinishInflate looks these children up by id, and every later method relies on that
 * lookup having run. setCards orders the payload, reuses existing card views whose ids match,
 * rebuilds the container's children, and then shows the scroll view in place of the error view if
 * any card was added. dispatchTouchEvent sends touches only to the reorder list while edit mode is
 * in progress; otherwise they pass through the gesture detector and then the children. A single
 * ACTION_UP is dropped when touchReset is set. On attach the view registers itself with the card
 * manager singleton.
 */
package com.yahoo.android.cards.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.yahoo.android.cards.CardDimens;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.manager.CardManager;
import com.yahoo.android.cards.manager.CardsManagerListener;
import com.yahoo.android.cards.model.Card;
import com.yahoo.android.cards.model.CardsPayload;
import com.yahoo.android.cards.util.CardLogger;
import com.yahoo.android.cards.util.CardOrderStore;
import com.yahoo.android.cards.editmode.state.EditModeState;
import com.yahoo.android.cards.editmode.state.EditModeStatus;

import java.util.List;

/**
 * Main view for displaying all cards.
 *
 */
public class CardsContainerView extends FrameLayout {
	
    /**
     * Group nested inside the scroll view that holds one view per card; setCards empties it and
     * refills it in payload order.
     */
    ViewGroup cardsContainer;
    
    private DynamicListView reorderListView;

    private CardsScrollView scrollView;

    private NoCardErrorView errorView;

    // When set, the next ACTION_UP is consumed without being dispatched.
    boolean touchReset = false;
    
    /** Sees every touch event before it is dispatched to the children. */
    final GestureDetector gestureDetector;

    public CardsContainerView(Context context) {
        super(context);
        // The gesture detector is built before inflation, so it exists for any touch that arrives
        // once the children are in place.
        gestureDetector = new GestureDetector(getContext(), new CardsGestureListener(this));
        inflateLayout();
        // Built from code, nothing inflates this view from XML, so onFinishInflate is called here;
        // without it every child field would stay null.
        onFinishInflate();
    }

    public CardsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(getContext(), new CardsGestureListener(this));
        // Here the inflater that creates this view from XML calls onFinishInflate afterwards, so
        // the lookups happen later on their own.
        inflateLayout();
    }
    
    private void inflateLayout() {
        LayoutInflater li = LayoutInflater.from(getContext());
        li.inflate(LayoutIds.cards_container, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CardManager.getInstance().attachContainerView(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scrollView = CardsScrollView.class.cast(findViewById(IdResources.cards_scroll_view));
        // The container is searched inside the scroll view, so the layout must nest it there.
        cardsContainer = ViewGroup.class.cast(scrollView.findViewById(IdResources.cards_linear_layout));
        errorView = NoCardErrorView.class.cast(findViewById(IdResources.cards_error_view));
        reorderListView = DynamicListView.class.cast(findViewById(IdResources.cards_edit_listview));
    }

    public void setCardsManagerListener(CardsManagerListener cardsManagerListener) {
        // Guards against a call made before the child lookups have run.
        if (errorView != null) {
            errorView.setCardsManagerListener(cardsManagerListener);
        }
    }
    
    /** 
     * Adds Cards from the provided {@link CardsPayload}. 
     */
    public void setCards(CardsPayload payload) {
        boolean isFirst = true;
        // Ordering and reading the payload happen under the payload's lock, so other code locking
        // the same payload cannot change it midway.
        synchronized (payload) {
            CardOrderStore.applyCardOrder(payload);
            List<Card> cards = payload.getCards();
            
            // Establish id mappings and do a reset
            SparseArray<CardView> views = new SparseArray<CardView>(cards.size());
            // The old card views are collected before removeAllViews, because once they are
            // removed findViewById can no longer reach them.
            for (Card c : cards) {
            	int originalID = c.getViewId();
            	// A card without a view id never had a view here, so there is nothing to reuse.
            	if (originalID != View.NO_ID) {
            		View v = cardsContainer.findViewById(originalID);
            		if (v instanceof CardView) {
            			views.put(originalID, (CardView)v);
            		}
            	}
            }
            
            // Remove all cards and re-add them
            cardsContainer.removeAllViews();
            LayoutInflater li = LayoutInflater.from(getContext());
            for (Card card : cards) {
                try {
                	int originalID = card.getViewId();
                	CardView view = null;
                	if (originalID != View.NO_ID) {
                		view = views.get(originalID);
                        if (view != null) {
                        	card.bindView(view);
                    	}
                	}    
                	
                	if (view == null) {
                        // Cards with no id build their own view and keep no id, so they are
                        // rebuilt on every call.
                        if (originalID == View.NO_ID) {
                            view = (CardView) card.createView(getContext());                       	
                        }
                        else {
                            // An id with no matching view gets a newly inflated view, which is
                            // bound and given the card's id so the next setCards can find and
                            // reuse it.
                            view = card.inflateView(li, cardsContainer);
                        	card.bindView(view);
                        	view.setId(originalID);
                        }
                	}
                	
                    // Top margin for every card but the first
                    if (!isFirst) {
                        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                        // Example: for cards A, B, C, A gets a top margin of 0 while B and C each
                        // get cardMargin above them.
                        lp.topMargin = getResources().getDimensionPixelSize(CardDimens.cardMargin);
                        view.setLayoutParams(lp);
                    } else {
                        isFirst = false;
                        // A reused view may carry the margin from an earlier position.
                        if (view.getLayoutParams() instanceof MarginLayoutParams) {
                            ((MarginLayoutParams) view.getLayoutParams()).topMargin = 0;
                        }
                    }
                    cardsContainer.addView(view);
                } catch (Exception e) {
                    // Any exception while building one card is logged and that card is left out;
                    // the loop then goes on with the rest.
                    CardLogger.error("CardsContainerView", "Error inflating card!", e);
                }
            }
        }
        
        // If no card could be added, visibility is left untouched, so an error view already on
        // screen stays visible.
        if (cardsContainer.getChildCount() > 0) {
            scrollView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Shows {@link NoCardErrorView} and hides the cards.
     */
    public void showError() {
        scrollView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
    
    public ViewGroup getCardsContainer() { return cardsContainer; }
    public ListView getReorderListView() { return reorderListView; }
    public ScrollView getCardsScrollView() { return scrollView; }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean dispatchTouch = true;
                
		// In edit mode the children never see the touch, and the parent is told not to intercept
		// it, so a scrolling ancestor cannot take over the drag.
		if (reorderListView != null && EditModeState.status == EditModeStatus.IN_PROGRESS) {
            if (reorderListView.getVisibility() == View.VISIBLE) {
                reorderListView.onTouchEvent(ev);
            }
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			touchReset = false;
		} else if (!touchReset || ev.getAction() != MotionEvent.ACTION_UP ) {
            // Let the gesture detector see this touch event before the children do.
            gestureDetector.onTouchEvent(ev);
            dispatchTouch = super.dispatchTouchEvent(ev);
        } else {
        	// Drops this one ACTION_UP and clears the flag, so only the first ACTION_UP after
        	// touchReset is set is swallowed; true is still returned.
        	touchReset = false;
        }

		return dispatchTouch;
	}

    public void scrollCardsTo(int scrollX, int scrollY) {
        scrollView.smoothScrollTo(scrollX, scrollY);
    }
    
}
