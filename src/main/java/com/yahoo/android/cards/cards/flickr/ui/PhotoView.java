/*
 * Shows one FlickrPhoto as a square page with a progress indicator, the image and an attribution
 * line. The child views are looked up in onFinishInflate, so the view must be inflated from a
 * layout before bindPhoto or showPhoto run. bindPhoto records the photo, shows progress if no
 * image is on screen yet, and asks CardManager to load the URL, with imageLoadCallback as the
 * listener. showPhoto and showProgress switch between the progress view and the image plus
 * attribution. unloadImage drops the drawable and cancels the request, and loadImage requests the
 * bound photo's image again.
 */
package com.yahoo.android.cards.cards.flickr.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.cards.flickr.FlickrCard;
import com.yahoo.android.cards.cards.flickr.model.FlickrPhoto;
import com.yahoo.android.cards.core.CardManager;
import com.yahoo.android.cards.util.DurationFormatter;
import com.yahoo.android.cards.ui.CardLifecycle;
import com.yahoo.android.cards.ui.FadingImageView;
import com.yahoo.mobile.client.share.imagecache.ImageLoadListener;
import com.yahoo.mobile.client.share.imagecache.ImageRequest;
import com.yahoo.mobile.client.share.util.EmptyChecks;

public class PhotoView extends FrameLayout implements CardLifecycle {

	@SuppressLint("NewApi")
	public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// If any of these ids is missing from the layout, the field stays null and later calls on
		// it throw.
		attributionView = (TextView) findViewById(IdResources.flickr_photoattribution_textview);
		photoImage = (FadingImageView) findViewById(IdResources.flickr_photo_imageview);
		detailLayout = (LinearLayout) findViewById(IdResources.flickr_detail_layout);
		progressView = findViewById(IdResources.flickr_photo_progress);
	}

	TextView attributionView;
	FadingImageView photoImage;
	private LinearLayout detailLayout;
	private View progressView;
	/**
	 * The currently bound photo, or null when nothing is bound.
	 */
	FlickrPhoto photo;
	
	/**
	 * One listener instance, built with this view, serves every load request this view makes.
	 */
	private final ImageLoadListener imageLoadCallback = new PhotoImageLoadCallback(this);
	
	
	public FlickrPhoto getPhoto() {
		return photo;
	}
	
	void bindPhoto(FlickrPhoto photo, FlickrCard card) {
		// A null photo clears the binding, text and image. A null URL, the same photo instance or
		// a null context return without changing anything.
		if (photo == null || photo.getUrl() == null ||
			photo == this.photo || getContext()==null)
			// already bound, nothing to do here
		{
			if (photo == null)
			{
				this.photo = null;
				attributionView.setText(null);
				photoImage.setImage((Bitmap)null, false);
			}
			
			return;
		}
		
		// A different photo object with an equal URL string keeps the current image and skips a
		// reload.
		if (this.photo != null && photo.getUrl().equals(this.photo.getUrl())) {
			return;
		}
		
		this.photo = photo;

		attributionView.setText(null);
		
		// An empty URL takes the else branch and shows the blank photo area instead of loading.
		if (!EmptyChecks.isEmpty(this.photo.getUrl())) {
						
			// Progress appears only when no image is on screen, so rebinding over an existing
			// photo keeps the old image visible instead of a spinner.
			if (photoImage.getDrawable() == null)
			{
				showProgress();
			}
			
			// Requests are always built by the same factory from the context, which unloadImage
			// also uses to rebuild the key for cancelling.
			final ImageRequest imageRequest = DurationFormatter.createImageRequest(getContext());
			CardManager.getInstance().load(imageLoadCallback, Uri.parse(this.photo.getUrl()), imageRequest);
		} else {
			// no usable url: show the (empty) photo area
						
			showPhoto();
			photoImage.setImageBitmap(null);
		}
	}
	
	final void showPhoto()
	{
		// Acts only while progress is visible, so calling it again once the photo is shown changes
		// nothing.
		if (progressView.getVisibility() == View.VISIBLE)
		{
			progressView.setVisibility(View.GONE);
			photoImage.setVisibility(View.VISIBLE);
			attributionView.setVisibility(View.VISIBLE);
		}
	}
	
	private void showProgress()
	{
		// Mirrors showPhoto: acts only when progress is not already visible.
		if (progressView.getVisibility() != View.VISIBLE)
		{
			progressView.setVisibility(View.VISIBLE);
			photoImage.setVisibility(View.GONE);
			attributionView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The view is forced square only when the parent is a View; otherwise the size measured by
		// super stands.
		if (getParent() instanceof View) {
			// Example: a parent 720 px wide makes this view 720 x 720, and the children below get
			// the same 720 px square.
			int parentWidth = ((View)getParent()).getMeasuredWidth();

			//keep the view square, so pass the width as the height
			setMeasuredDimension(parentWidth, parentWidth);
			
			if (photoImage != null && photoImage.getLayoutParams() != null) {
				photoImage.getLayoutParams().width = parentWidth;
				photoImage.getLayoutParams().height = parentWidth;
				progressView.getLayoutParams().width = parentWidth;
				progressView.getLayoutParams().height = parentWidth;
			}
			if (detailLayout != null && detailLayout.getLayoutParams() != null)
			{
				detailLayout.getLayoutParams().width = parentWidth;
				detailLayout.getLayoutParams().height = parentWidth;
				progressView.getLayoutParams().width = parentWidth;
				progressView.getLayoutParams().height = parentWidth;
			}
		}
	}

	public BitmapDrawable getBitmapDrawable() {
		return photoImage.getBitmapDrawable();
	}

	@Override
	public void unloadImage() {
		// The drawable is cleared even when no photo is bound.
		photoImage.setImageDrawable(null);
		
		if (photo != null && photo.getUrl() != null)
		{
			final ImageRequest imageRequest = DurationFormatter.createImageRequest(getContext());
			// The cancel matches the pending load by the photo's URI plus the key of a request
			// built the same way as in bindPhoto and loadImage.
			CardManager.getInstance().cancel(Uri.parse(photo.getUrl()), imageRequest.getRequestKey());
		}
	}

	@Override
	public void loadImage() {
		
		// Does nothing when no photo or URL is bound, so it can be called on every page of a
		// pager.
		if (photo != null && photo.getUrl() != null)
		{
			final ImageRequest imageRequest = DurationFormatter.createImageRequest(getContext());
			CardManager.getInstance().load(imageLoadCallback, Uri.parse(photo.getUrl()), imageRequest);
		}
		
	}
}
