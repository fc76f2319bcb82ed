/*
 * Renders a preview of a post being reposted, with separate areas for the original author,
 * commentary, a link preview and media. It implements RepostPreviewView and hands itself to a
 * PostCreationRepostPresenter, which is created in onFinishInflate after the child views are
 * found, so the presenter field is null before that. Each show method binds data and makes its
 * area visible; each hide method only sets the area to GONE without clearing what was bound.
 */
package com.yahoo.doubleplay.creation.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.ui.ImageOptions;
import com.yahoo.doubleplay.common.util.ImageLoader;
import com.yahoo.doubleplay.creation.presentation.presenter.PostCreationRepostPresenter;
import com.yahoo.doubleplay.stream.presentation.model.TrendingPostModel;
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;
import com.yahoo.doubleplay.stream.presentation.view.DefaultCommentaryView;
import com.yahoo.doubleplay.stream.presentation.view.RepostAuthorView;
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;

public class PostCreationRepostPreview extends LinearLayout implements RepostPreviewView {

	private RepostAuthorView authorView;

	private DefaultCommentaryView commentaryView;

	private LinkPreview linkPreview;

	private ViewGroup mediaContainer;

	private ImageView mediaImage, mediaIcon;

	/**
	 * Public so the hosting screen can drive the preview; assigned only once inflation finishes.
	 */
	public PostCreationRepostPresenter presenter;

	public PostCreationRepostPreview(Context context) {
		super(context);
	}

	public PostCreationRepostPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PostCreationRepostPreview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PostCreationRepostPreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		authorView = (RepostAuthorView) findViewById(R.id.repost_preview_post_author_view);
		commentaryView = (DefaultCommentaryView) findViewById(R.id.repost_preview_commentary_view);
		linkPreview = (LinkPreview) findViewById(R.id.repost_preview_link_preview_component);
		mediaContainer = (ViewGroup) findViewById(R.id.repost_preview_media_component);
		// The media image and icon are looked up inside the media container, so that container
		// must be found first.
		mediaImage = (ImageView) mediaContainer.findViewById(R.id.repost_preview_media_image);
		mediaIcon = (ImageView) mediaContainer.findViewById(R.id.repost_preview_media_icon_view);

		presenter = new PostCreationRepostPresenter(this);
	}

	@Override
	public final void showRepost(TrendingPostModel model) {
		// Visibility is set on every show because an earlier hideRepost may have left the view
		// GONE.
		authorView.setVisibility(VISIBLE);
		authorView.bind(model);
	}

	@Override
	public final void hideRepost() {
		authorView.setVisibility(GONE);
	}

	@Override
	public final void showCommentary(StreamItems.Commentary commentary) {
		commentaryView.setVisibility(VISIBLE);
		// The index -1 is passed to the commentary view's bind as given.
		commentaryView.bind(commentary, new StreamPosition(-1));
	}

	@Override
	public final void hideCommentary() {
		commentaryView.setVisibility(GONE);
	}

	@Override
	public final void showLinkPreview(String imageUrl, String title, String summary, String source) {
		linkPreview.bind(imageUrl, title, summary, source);
		linkPreview.setVisibility(VISIBLE);

		//drop the bottom padding once the link preview is shown
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
	}

	@Override
	public final void hideLinkPreview() {
		// Hiding does not restore the bottom padding removed in showLinkPreview, so it stays 0
		// after the first show.
		linkPreview.setVisibility(GONE);
	}

	@Override
	public final void showMedia(String url, int icon) {
		// A placeholder is shown while the image loads; no error listener is set here, so a failed
		// load leaves the container visible.
		final ImageView iv = mediaImage;
		final ImageOptions.Builder options = new ImageOptions.Builder();
		options.placeholder = R.drawable.media_default_background;
		ImageLoader.load(iv, url, options);
		mediaContainer.setVisibility(VISIBLE);

		//the icon is shown only for a positive resource id
		int iconVisibility = icon > 0 ? VISIBLE : GONE;
		// setImageResource is called even for an id of 0, which clears the icon before it is
		// hidden.
		mediaIcon.setImageResource(icon);
		mediaIcon.setVisibility(iconVisibility);

		//drop the bottom padding once the media is shown
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
	}

	@Override
	public final void hideMedia() {
		// As with hideLinkPreview, bottom padding removed by showMedia stays at 0.
		mediaContainer.setVisibility(GONE);
	}
}
