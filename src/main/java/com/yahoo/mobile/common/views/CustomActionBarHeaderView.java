/*
 * Header view for an action bar that holds a view flipper and a category title. Once inflation
 * finishes, it injects its dependencies through ServiceLocator and looks up both children. It then
 * sets the title's font and click listener, and applies the white title style when a dark
 * background is requested. Callers can later enable or disable the title and store the listener
 * used for click handling.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.StyleRes;
import com.yahoo.doubleplay.di.ServiceLocator;
import com.yahoo.doubleplay.styling.CategoryStyler;
import com.yahoo.doubleplay.model.CategoryStyleUtil;
import com.yahoo.mobile.common.util.FontFace;
import com.yahoo.mobile.common.util.FontUtils;

public class CustomActionBarHeaderView extends RelativeLayout {

	CategoryStyler presenter;
	CategoryStyleUtil model;
	ActionBarClickListener actionBarClickListener;

	private ViewFlipper viewFlipper = null;
	private TextView categoryText = null;

	public CustomActionBarHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Always initialises with the dark background style, once the children are in; calling
		// init again reinjects and re-adds listeners.
		init(true);
	}
	
	public void init(boolean darkBackground){
		ServiceLocator.get(this.getContext()).inject(this);
		
		// Cast to ContentViewFlipper, so the flipper in the layout must be that subtype.
		viewFlipper = (ContentViewFlipper) findViewById(IdRes.actionBarViewFlipper);
		
		// The views are children by now, as init runs when the inflation has finished.
		categoryText = (TextView) findViewById(IdRes.categoryTextView);
		FontUtils.applyFont(getContext(), categoryText, FontFace.ROBOTO_REGULAR);
		categoryText.setOnClickListener(new CategoryClickListener(this));

		if(darkBackground) {
			// With darkBackground false no appearance is applied, so the title keeps its style
			// from the layout.
			categoryText.setTextAppearance(getContext(), StyleRes.ActionbarTitleWhite);
		}
	}

	public void setTitleEnabled(boolean enabled) {
		// categoryText is null until init runs, so this must only be called after inflation has
		// finished.
		categoryText.setEnabled(enabled);
	}

	public void setActionBarClickListener(ActionBarClickListener actionBarClickListener){
		this.actionBarClickListener = actionBarClickListener;
	}
}
