/*
 * Shows one bookmark line whose text depends only on whether the BookmarkCard reports any
 * bookmarks. It sits over a fixed gradient drawable and has no image URI. Impression and click
 * tracking do nothing, and unbind has nothing to release.
 */
package com.yahoo.mobile.common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.yahoo.android.cards.model.Card;
import com.yahoo.mobile.client.android.homerun.cards.BookmarkCard;
import com.yahoo.mobile.client.android.yahoo.R;

public class BigTopMySavesCard extends BigTopCard {
	
	private TextView bookmarkText;
	private Context context;

	public BigTopMySavesCard(Context context) {
		super(context);
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.mysaves_bigtop_card, this, true);
		bookmarkText = (TextView)findViewById(R.id.mysaves_card_bookmark_text);
	}

	@Override
	public void bindCard(Card card) {
		// Casts without a check. A count of 0 or below selects the empty text; anything above 0
		// selects the filled one.
		BookmarkCard bookmarkCard = (BookmarkCard) card;
		if (bookmarkCard.getBookmarkCount() > 0) {
			bookmarkText.setText(R.string.bookmark_filled);
		} else {
			bookmarkText.setText(R.string.bookmark_empty);
		}
		
	}

	@Override
	public String getImageUri() {
		return null;
	}

	@Override
	public Drawable getImageDrawable() {
		// Uses the context stored by initView, so this depends on the constructor having run
		// initView.
		return context.getResources().getDrawable(R.drawable.bigtop_mysaves_gradient);
	}

	@Override
	public void trackImpression() {
	}

	@Override
	public void trackClick() {
	}

	@Override
	public void unbind() {
		
	}

}
