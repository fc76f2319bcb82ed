package com.yahoo.mobile.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.android.cards.model.Card;

/**
 * Base view for the big-top cards. Subclasses bind a Card, provide the image
 * shown for it and track impressions and clicks.
 */
public abstract class BigTopCard extends FrameLayout {
	/**
	 * Kept as passed to the constructor; subclasses that declare their own context field hide this
	 * one rather than share it.
	 */
	protected Context context;

	public BigTopCard(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Binds input Card with the BigTopCard View to prepare it for viewing.
	 * 
	 * @param card
	 *            - Input card object to bind with BigTopCard View
	 */
	public abstract void bindCard(Card card);

	/**
	 * Unbinds the Card from the BigTopCard View.
     */
	public abstract void unbind();

	/**
	 * Tracks impression by the user on the card
	 */
	public abstract void trackImpression();

	/**
	 * Tracks click by the user on the card
	 */
	public abstract void trackClick();

	/**
	 * 
	 * @return URI of the image-resource set in the Card object, or null.
	 */
	public abstract String getImageUri();

	/**
	 * 
	 * @return Drawable for the card image, or null.
	 */
	public abstract Drawable getImageDrawable();



	/**
	 * Hides the big top card
	 */
	public void hide(){
        // GONE rather than INVISIBLE, so a hidden card takes no layout space.
        setVisibility(View.GONE);
    }

	/**
	 * Shows the big top card that has been hidden
	 */
	public void show(){
        // Undoes hide() and also reveals cards that start INVISIBLE, such as the finance card
        // before its first data arrives.
        setVisibility(View.VISIBLE);
    }
}
