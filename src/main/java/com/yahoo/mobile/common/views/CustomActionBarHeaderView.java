package com.yahoo.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.yahoo.android.fonts.FontFamily;
import com.yahoo.android.fonts.FontUtils;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.StyleRes;
import com.yahoo.doubleplay.inject.ServiceLocator;
import com.yahoo.doubleplay.styling.CategoryStyler;
import com.yahoo.doubleplay.model.CategoryStyleUtil;

public class CustomActionBarHeaderView extends RelativeLayout {

	CategoryStyler presenter;
	CategoryStyleUtil model;
	ActionBarClickListener actionBarClickListener;

	private ViewFlipper viewFlipper = null;
	private TextView categoryText = null;

	public CustomActionBarHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Always initialises with the dark background style; calling init again reinjects and
		// re-adds listeners.
		init(true);
	}
	
	public void init(boolean darkBackground){
		// Injects the presenter and model fields before any views are looked up.
		ServiceLocator.get(this.getContext()).inject(this);
		
		// The found view must be a ContentViewFlipper or the cast fails; a missing view gives
		// null.
		viewFlipper = (ContentViewFlipper) findViewById(IdRes.actionBarViewFlipper);
		
		// Views are looked up during construction, so they must already be children when init
		// runs; otherwise categoryText is null and the next line fails.
		categoryText = (TextView) findViewById(IdRes.categoryTextView);
		FontUtils.applyFont(getContext(), categoryText, FontFamily.ROBOTO_REGULAR);
		categoryText.setOnClickListener(new CategoryClickListener(this));

		if(darkBackground) {
			// Applied after the font, so any typeface the style sets may override the Roboto font.
			categoryText.setTextAppearance(getContext(), StyleRes.ActionbarTitleWhite);
		}
	}

	public void setActionBarClickListener(ActionBarClickListener actionBarClickListener){
		this.actionBarClickListener = actionBarClickListener;
	}
}
