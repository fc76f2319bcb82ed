package com.yahoo.mobile.client.android.homerun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yahoo.mobile.client.android.homerun.fragment.DislikeOverlayFragment;
import com.yahoo.mobile.client.android.homerun.fragment.LikeOverlayFragment;
import com.yahoo.mobile.client.android.homerun.fragment.OnShareOverlayListener;
import com.yahoo.mobile.client.android.homerun.fragment.ShareOverlayFragment;
import com.yahoo.mobile.client.android.homerun.fragment.SlideshowFragment;
import com.yahoo.mobile.client.android.homerun.io.service.ContentReaderFactory;
import com.yahoo.mobile.client.android.homerun.io.service.ContentWriterFactory;
import com.yahoo.mobile.client.android.homerun.io.storage.ContentWriter;
import com.yahoo.mobile.client.android.homerun.model.content.SlideShowElement;
import com.yahoo.mobile.client.android.homerun.provider.ContentReader;
import com.yahoo.mobile.client.android.homerun.view.animation.CaratRotationAnimation;
import com.yahoo.mobile.client.android.homerun.view.util.DisplayUtils;
import com.yahoo.mobile.client.android.homerun.view.util.OverlayManager;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.util.FontFace;
import com.yahoo.mobile.common.util.FontUtils;
import com.yahoo.mobile.common.views.TextViewWithEllipsis;

import java.util.ArrayList;

/**
 * 
 * Description Slide show activity to view the slide show images in full screen.
 * 
 */
public class SlideshowActivity extends SherlockFragmentActivity implements OnPageChangeListener, OnShareOverlayListener {

	/**
	 * Builds the intent for a story slideshow. The keys must match those read in readExtras.
	 */
	public static Intent createIntent(Context context, ArrayList<SlideShowElement> imageList, String title,
			String summary, String id, boolean isSaved, String link, int position, String type,
			boolean hasEntities, String uuid) {
		Intent intent = new Intent(context, SlideshowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("photos", imageList);
		bundle.putString("title", title);
		bundle.putString("summary", summary);
		bundle.putString("id", id);
		bundle.putBoolean("isSaved", isSaved);
		bundle.putString("link", link);
		bundle.putInt("position", position);
		bundle.putString("type", type);
		bundle.putBoolean("hasEntities", hasEntities);
		bundle.putString("uuid", uuid);
		intent.putExtras(bundle);
		return intent;
	}
	
	/**
	 * Create the intent for an events slide show
	 */
	public static Intent createEventsIntent(Context context, ArrayList<SlideShowElement> imageList,
	        int position, boolean is_events) {
		Intent intent = new Intent(context, SlideshowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("photos", imageList);
		bundle.putInt("position", position);
		// is_events is a tag variable meant to separate regular story slide
		// show from events slide show
		bundle.putBoolean("is_events", is_events);		
		intent.putExtras(bundle);
		return intent;
	}

	// Pager and its adapter
	private ViewPager pager;
	private SlideshowPagerAdapter pagerAdapter;

	// Heading of the slideshow
	private TextView headingView;

	// Caption text view, caption scrollview, dummy caption textview
	TextViewWithEllipsis captionView;
	TextViewWithEllipsis dummyCaptionView;
	ScrollView captionScroll;

	// Page number and share overlay buttons
	private TextView pageNumberView;
	private ImageView shareOverlayButton;

	// Caption's container and footer
	private LinearLayout captionContainer;
	private RelativeLayout footer;

	// Container for the read more section
	private LinearLayout readMoreContainer;
	private TextSwitcher readMoreSwitcher;
	private ImageView readMoreCarat;

	// Detects user gestures on the screen
	GestureDetector gestureDetector;

	// Title, photos, summary, id, isSaved, link, position, type, hasEntities,
	// uuid and isEvents
	String title;
	ArrayList<SlideShowElement> photos;
	String summary;
	String id;
	boolean isSaved;
	String link;
	Integer position;
	String type;
	private boolean hasEntities;
	String uuid;
	private boolean isEvents;

	// Share overlay to allow user to share the slide show
	ShareOverlayFragment shareOverlay;

	// Flags to maintain state of the view, whether caption is collapsed,
	// whether current page is settled and the number of lines in the caption
	boolean captionCollapsed = true;
	boolean pageSettled = false;
	/**
	 * -1 means the caption line count has not been measured since the page changed.
	 */
	int captionLineCount = -1;
	int readMoreLineCount = -1;
	/**
	 * The caption's maximum expanded height in pixels, converted from the dp resource in
	 * setupCaption.
	 */
	int captionMaxHeight = 0;

	// Constants to determine how the read more should flip
	private final float flipAngle = 180f;
	private final float restAngle = 0f;
	private float currentAngle = 0f;

	// Callback notified when the saved state changes
	private static SlideshowCallback callback;

	// Stores for the saved state and the gesture listener
	private final ContentWriter saveStore = ContentWriterFactory.getWriter();
	private final ContentReader readStore = ContentReaderFactory.getReader();
	private final GestureDetector.SimpleOnGestureListener gestureListener = new SlideshowGestureListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stores and the slides' image loader work with the application's context.
		ContentReaderFactory.attach(this);
		ContentWriterFactory.attach(this);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		setContentView(R.layout.activity_slideshow);

		// The extras must be read before bindViews, which checks isEvents, and before setupPager,
		// which uses position and photos.
		readExtras();
		bindViews();
		setupPager();
		bindHeading();
		setupCaption();
	}

	/**
	 * Set up the caption and read more views
	 */
	private void setupCaption() {
		// Set up the read more
		setupReadMoreSwitcher();

		// Calculate max height
		captionMaxHeight = DisplayUtils.dpToPx(this,
				getResources().getInteger(R.integer.slideshow_caption_max_height));

		// Define and create listener
		View.OnClickListener readMoreClickListener = createCaptionClickListener();
		captionContainer.setOnClickListener(readMoreClickListener);
		captionView.setOnClickListener(readMoreClickListener);

		// Listen for when the caption ellipsizes
		captionView.addEllipsizeListener(new CaptionExpandListener(this));

		shareOverlayButton.setOnClickListener(new ShareOverlayClickListener(this));
	}

	/**
	 * Create the click listener that will be attached to the read more items.
	 *
	 * @return the click listener
	 */
	private View.OnClickListener createCaptionClickListener() {
		return new ReadMoreClickListener(this);
	}

	/**
	 * Set up the read more
	 */
	private void setupReadMoreSwitcher() {
		// Sets the text as View
		readMoreSwitcher
		.setFactory(new SwitcherViewFactory(this));

		// Animations for the text
		Animation inAnimation = new AlphaAnimation(0f, 1f);
		inAnimation.setDuration(300);

		Animation outAnimation = new AlphaAnimation(1f, 0f);
		outAnimation.setDuration(300);

		readMoreSwitcher.setInAnimation(inAnimation);
		readMoreSwitcher.setOutAnimation(outAnimation);
		readMoreSwitcher.setText(getResources().getString(R.string.read_more));

		readMoreCarat.setImageDrawable(getResources().getDrawable(R.drawable.icn_readmore));
	}

	/**
	 * Refresh the state of the read more area. Based on whether the caption is expanded and whether it has ellipsized
	 * or not.
	 *
	 * @param showReadMore  whether to show the ReadMore button
	 * @param animated      whether to animate the text transition
	 */
	void updateReadMore(boolean showReadMore, boolean animated) {
		if (captionCollapsed) {
			// If the text has ellipsized
			if (captionView.isEllipsized() || captionView.getLineCount() > 2 || showReadMore) {
				readMoreContainer.setVisibility(View.VISIBLE);
				setReadMoreText(getResources().getString(R.string.read_more), animated);
				animateCarat(true);
			} else {
				readMoreContainer.setVisibility(View.INVISIBLE);

			}

		} else {
			readMoreContainer.setVisibility(View.VISIBLE);
			setReadMoreText(getResources().getString(R.string.read_less), animated);
			animateCarat(false);
		}

	}

	/**
	 * Set the text of the ReadMore TextView
	 *
	 * @param text      the string to set the text to
	 * @param animated  whether to animate the transition
	 */
	private void setReadMoreText(String text, boolean animated) {
		if (animated) {
			readMoreSwitcher.setText(text);
		} else {
			readMoreSwitcher.setCurrentText(text);
		}
	}

	private void animateCarat(boolean showHideCaption) {
		// Skip the animation if the carat is already at the target angle
		if ((!showHideCaption || currentAngle != restAngle)
				&& (showHideCaption || currentAngle != flipAngle)) {
			// currentAngle is updated before the animation ends, so it holds the target angle
			// rather than the drawn one.
			float fromAngle = showHideCaption ? flipAngle : restAngle;
			currentAngle = showHideCaption ? restAngle : flipAngle;

			// Set up the animation, it animates for 300ms around the
			// center of the carat
			CaratRotationAnimation rotAnim = new CaratRotationAnimation(fromAngle,
					showHideCaption ? restAngle : flipAngle, readMoreCarat.getWidth() / 2.0f,
					readMoreCarat.getHeight() / 2.0f);
			rotAnim.setDuration(300);
			// Fill-after keeps the carat at its final angle after the 300ms run.
			rotAnim.setFillAfter(true);
			rotAnim.setInterpolator(new AccelerateInterpolator());

			readMoreCarat.startAnimation(rotAnim);
		}
	}

	/**
	 * Sets the heading and applies the font
	 */
	private void bindHeading() {
		headingView.setText(title);
		FontUtils.applyFont(this, headingView, FontFace.ROBOTO_REGULAR);
	}

	/**
	 * set up the pager with adapter, internal listener to react to user swipes
	 * and the gesture listener
	 */
	private void setupPager() {
		pagerAdapter = new SlideshowPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);

		pager.setOnPageChangeListener(this);
		// One page is kept on each side, so a neighbour already exists when onPageScrolled fades
		// it.
		pager.setOffscreenPageLimit(1);

		// For events, onPageSelected is called directly because setCurrentItem does not report the
		// first page. Non-events always start at page 0 and ignore position.
		if (isEvents) {
			onPageSelected(position);
			pager.setCurrentItem(position);
		} else {
			onPageSelected(0);
		}
		
		gestureDetector = new GestureDetector(this, gestureListener);

		// let the gestureDetector see the same touch events as the viewpager
		pager.setOnTouchListener(new PagerTouchListener(this));
		
		// Allow some padding between pages
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				32, getResources().getDisplayMetrics()));
	}

	/**
	 * Bind the views
	 */
	private void bindViews() {
		pager = (ViewPager) findViewById(R.id.vpSlideshow);
		headingView = (TextView) findViewById(R.id.tvHeading);
		captionView = (TextViewWithEllipsis) findViewById(R.id.tvCaption);
		dummyCaptionView = (TextViewWithEllipsis) findViewById(R.id.tvDummyCaption);
		captionScroll = (ScrollView) findViewById(R.id.svCaptionHolder);
		pageNumberView = (TextView) findViewById(R.id.tvPageNumber);
		shareOverlayButton = (ImageView) findViewById(R.id.ivShareOverlay);
		if (isEvents) {
			shareOverlayButton.setVisibility(View.GONE);
		}

		footer = (RelativeLayout) findViewById(R.id.rlSlideshowFooter);

		captionContainer = (LinearLayout) findViewById(R.id.llCaptionContainer);
		readMoreContainer = (LinearLayout) findViewById(R.id.llReadMoreContainer);
		readMoreSwitcher = (TextSwitcher) findViewById(R.id.tsReadMore);
		readMoreCarat = (ImageView) findViewById(R.id.ivReadMoreCarat);

	}

	private void readExtras() {
		Bundle b = getIntent().getExtras();
		title = b.getString("title");
		photos = b.getParcelableArrayList("photos");
		summary = b.getString("summary");
		id = b.getString("id");
		isSaved = b.getBoolean("isSaved");
		link = b.getString("link");
		position = b.getInt("position");
		type = b.getString("type");
		hasEntities = b.getBoolean("hasEntities");
		uuid = b.getString("uuid");
		isEvents = b.getBoolean("is_events", false);	
	}

	/**
	 * Show/hide the heading and the footer
	 */
	final void toggleChrome() {
		if (headingView.getVisibility() == View.VISIBLE && footer.getVisibility() == View.VISIBLE) {
			headingView.setVisibility(View.GONE);
			footer.setVisibility(View.GONE);
		} else {
			headingView.setVisibility(View.VISIBLE);
			footer.setVisibility(View.VISIBLE);
			// Showing the chrome again re-syncs the read-more state without animation.
			updateReadMore(false, false);
		}

	}

	/**
	 * Get current fragment the pagerAdapter is showing at index
	 */
	private SlideshowFragment getFragmentAt(int position) {
		// in case of bounds mismatching, take care of it
		if (position >= pagerAdapter.getCount()) {
			position = pagerAdapter.getCount() - 1;
		}
		return (SlideshowFragment) pagerAdapter.instantiateItem(pager, position);
	}

	/* ============== OnPageChangeListener START ============== */

	/**
	 * Unused
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Handle the fade between pages. Dim current fragment, and undim next
	 * fragment.
	 * 
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		SlideshowFragment curr = getFragmentAt(position);
		// next fades in by the offset and curr fades out by its complement. At offset 0.25, next
		// is 0.25 and curr is 0.75.
		SlideshowFragment next = getFragmentAt(position + 1);
		next.fadeImage(positionOffset);
		curr.fadeImage(1 - positionOffset);
	}

	/**
	 * Reset the caption to collapsed, update the photo count and lines for the new
	 * page
	 */
	@Override
	public void onPageSelected(int position) {
		pageSettled = false;

		// Set the caption
		String caption = photos.get(position).getCaption();
		captionView.setText(caption);
		captionView.setLineSpacing(-4, 1);
		FontUtils.applyFont(this, captionView, FontFace.ROBOTO_REGULAR);
		// The visible caption is cut to two lines. The invisible dummy copy has no limit, so its
		// full height can be measured.
		captionView.setMaxLines(2);

		// Set the dummy caption
		dummyCaptionView.setVisibility(View.INVISIBLE);
		dummyCaptionView.setText(caption);
		dummyCaptionView.setLineSpacing(-4, 1);
		FontUtils.applyFont(this, dummyCaptionView, FontFace.ROBOTO_REGULAR);

		// Reset the scroll height and such
		captionScroll.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		captionCollapsed = true;
		captionLineCount = -1;
		readMoreLineCount = -1;

		// Set the page number
		pageNumberView.setText(String.format("%d of %d", position + 1, photos.size()));
		FontUtils.applyFont(this, pageNumberView, FontFace.ROBOTO_REGULAR);

		// Wait for the caption to layout
		captionView.getViewTreeObserver().addOnGlobalLayoutListener(
				new CaptionLayoutListener(this));

	}
	/* ============== OnPageChangeListener END ============== */

	/* ============== OnShareOverlayListener START ============== */
	@Override
	public void onDislike() {
		dismissShareOverlay();
		if (hasEntities) {
			// With entities, a chooser overlay is shown. Without them, only a toast-style message
			// appears.
			DislikeOverlayFragment fragment = DislikeOverlayFragment.newInstance(id, position);
			fragment.show(getSupportFragmentManager(), "fragment_dislike_overlay");
		}
		else {
			OverlayManager.getInstance().showMessage(getApplication(), R.string.fewer_stories_like_this);
		}
	}

	@Override
	public void onLike() {
		dismissShareOverlay();
		if (hasEntities) {
			LikeOverlayFragment fragment = LikeOverlayFragment.newInstance(id, position);
			fragment.show(getSupportFragmentManager(), "fragment_like_overlay");
		}
		else {
			OverlayManager.getInstance().showMessage(getApplication(), R.string.more_stories_like_this);
		}
	}

	@Override
	public void onSave() {
		// The local flag and the read store are flipped and the callback told first, then the
		// write store is updated.
		if (isSaved) {
			isSaved = false;
			readStore.setSaved(uuid, false);
			if (callback != null) {
				callback.onSavedChanged(false);
			}
			saveStore.unsave(uuid, id);
		}
		else {
			isSaved = true;
			readStore.setSaved(uuid, true);
			if (callback != null) {
				callback.onSavedChanged(true);
			}
			saveStore.save(uuid, id);
		}
	}
	/* ============== OnShareOverlayListener END ============== */

	private void dismissShareOverlay() {
		if (shareOverlay != null && shareOverlay.isVisible()) {
			shareOverlay.dismiss();
		}
	}

	public static void setCallback(SlideshowCallback action) {
		callback = action;
	}
} // end of class
