/*
 * Shows a FlickrCard's photos as swipeable PhotoView pages. setCard rebinds the existing pages in
 * place when the current CardPagerAdapter already holds exactly as many pages as the card has
 * photos. Otherwise it inflates one PhotoView per photo, gives each the shared click listener, and
 * installs a new adapter and page list. It then restores or resets the current page. loadPhotos
 * and unloadPhotos pass image loading on to every page.
 */
package com.yahoo.android.cards.cards.flickr.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.yahoo.android.cards.CardStringIds;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.cards.flickr.FlickrCard;
import com.yahoo.android.cards.cards.flickr.model.FlickrPhoto;
import com.yahoo.android.cards.ui.CardPagerAdapter;
import com.yahoo.android.cards.ui.ViewPagerCardView;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerCardView extends ViewPagerCardView<FlickrCard, PhotoView> {

	public PhotoPagerCardView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PhotoPagerCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoPagerCardView(Context context) {
		super(context);
	}
	
	
	@Override
	protected int getLoadOffscreenLimit() {
		// The offscreen page limit comes from an integer resource rather than a constant.
		return getResources().getInteger(CardStringIds.config_cardFlickrPagerOffscreenLimit);
	}
	
	
	/**
	 * One listener instance, built with this view, is shared by every page inflated below.
	 */
	private final View.OnClickListener photoClickListener = new PhotoClickListener(this);

	@Override
	public void setCard(FlickrCard card) {
		super.setCard(card);
		
		// A null photo list leaves the pager untouched, but cardReady is still updated at the end.
		if (card.getPhotos() != null) {
			
			boolean adapterReused = false;
			
			if ((getAdapter() instanceof CardPagerAdapter)) {
				CardPagerAdapter adapter = (CardPagerAdapter) getAdapter();
				// Pages are reused only on an exact count match, traced page by page: 5 pages and
				// 5 photos rebind page i to photo i, while 5 pages and 6 photos rebuild
				// everything.
				if (adapter.getCount() == card.getPhotos().size())
				// reuse the existing adapter and rebind its pages
				{					
					for (int i = 0; i < adapter.getCount(); i++) {
						// Throws ClassCastException if the adapter holds a page that is not a
						// PhotoView.
						PhotoView pv = PhotoView.class.cast(adapter.getPage(i));
						pv.bindPhoto(card.getPhotos().get(i), card);
					}

					setAdapter(getAdapter());
					
					adapterReused = true;
				}
			}
			
			if (!adapterReused) {			
				List<PhotoView> pagerPages = new ArrayList<PhotoView>();
	
				LayoutInflater inflater = LayoutInflater.from(getContext());
				PhotoView photoView;
				
				for (FlickrPhoto photo : card.getPhotos()) {
					// attachToRoot is false, so the adapter attaches the page and this view only
					// supplies layout params.
					photoView = (PhotoView) inflater.inflate(LayoutIds.flickr_photo_card, this, false);
					pagerPages.add(photoView);
					photoView.bindPhoto(photo, card);
	
					photoView.setOnClickListener(photoClickListener);
				}
	
				setAdapter(new CardPagerAdapter(pagerPages, getContext()));
				setPages(pagerPages);
				
			}
			
			// When the page set counts as new, the pager starts over at the first photo; otherwise
			// the previous position is kept.
			if (hasNewPages()) {
				currentPage = 0;
			}
			
			setCurrentPage(currentPage);
		}

		// Readiness follows the card's sync state even when the card had no photos.
		cardReady = card.isSynced();
	}

	
	@Override
	public void unloadPhotos() {
		for (PhotoView pv : getPages()) {
			pv.unloadImage();
		}
	}
	
	@Override
	public void loadPhotos() {
		for (PhotoView pv : getPages()) {
			pv.loadImage();
		}
	}

}
