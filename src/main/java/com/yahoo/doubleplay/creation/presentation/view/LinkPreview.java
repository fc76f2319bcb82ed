/*
 * Shows a compact preview of a link: an optional image, a title and one line of secondary text.
 * Child views are looked up in onFinishInflate, so bind must not be called before the layout has
 * been inflated.
 */
package com.yahoo.doubleplay.creation.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.ui.ImageOptions;
import com.yahoo.doubleplay.common.util.ImageLoader;

public class LinkPreview extends RelativeLayout {

	private ImageView imageView;

	private TextView titleView;

	private TextView sourceView;

	public LinkPreview(Context context) {
		super(context);
	}

	public LinkPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinkPreview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LinkPreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageView = (ImageView) findViewById(R.id.link_preview_image);
		titleView = (TextView) findViewById(R.id.link_preview_title);
		sourceView = (TextView) findViewById(R.id.link_preview_source);
	}

	public final void bind(String imageUrl, String title, String summary, String source) {
		// An empty or null image URL hides the image view and clears its drawable, so a reused
		// preview does not keep a stale image.
		boolean hasImage = !TextUtils.isEmpty(imageUrl);
		if (hasImage) {
			ImageOptions.Builder options = new ImageOptions.Builder();
			options.placeholder = R.drawable.media_default_background;
			// If the image fails to load, the view is hidden rather than left showing the
			// placeholder.
			options.onErrorListener = this::onImageLoadFailed;
			ImageLoader.load(imageView, imageUrl, options);
		} else {
			imageView.setImageDrawable(null);
		}
		imageView.setVisibility(hasImage ? VISIBLE : GONE);

		titleView.setText(title);
		titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);

		// The summary wins over the source: summary "" with source "News" shows "News", while
		// summary "Hi" shows "Hi".
		sourceView.setText(TextUtils.isEmpty(summary) ? source : summary);
	}

	private boolean onImageLoadFailed(Exception e) {
		imageView.setVisibility(GONE);
		return true;
	}
}
