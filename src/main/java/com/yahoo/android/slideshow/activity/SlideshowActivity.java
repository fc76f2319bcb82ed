/*
 * Shows a swipeable full-screen slideshow of the SlideShowElement array passed in the launching
 * Intent's extras, one SlideshowPageFragment per element. onCreate must run readIntent, then
 * findViews, then setupPager, because the pager setup needs both the elements and the looked-up
 * views. While a swipe is in progress, onPageScrolled cross-fades the two visible images. When a
 * page settles, onPageSelected fills the caption, provider and page number views and resets the
 * zoom of the neighbouring pages. A single tap, routed through the pager's gesture detector,
 * switches between full screen and showing the captions.
 */
package com.yahoo.android.slideshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.SlideshowPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.android.slideshow.SlideshowIds;
import com.yahoo.android.slideshow.SlideshowLayout;
import com.yahoo.android.slideshow.SlideshowStrings;
import com.yahoo.android.slideshow.SlideshowStyle;
import com.yahoo.android.slideshow.fragment.SlideshowPageFragment;
import com.yahoo.android.slideshow.model.SlideShowElement;
import com.yahoo.android.slideshow.pager.SlideshowPager;
import com.yahoo.android.slideshow.view.CaptionContainer;
import com.yahoo.doubleplay.view.content.TouchImageView;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Strings;

public class SlideshowActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    public TextView captionView;
    public CaptionContainer captionContainer;
    public SlideshowPagerAdapter mAdapter;
    public TextView imageProviderView;
    public int mCurrentItem;
    public boolean mFirstScroll;
    public TextView pageNumberView;
    public SlideshowPager pager;
    public boolean showPageNumber = true;
    public Window window;
    public SlideShowElement[] elements = new SlideShowElement[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before the layout is inflated, so the
        // inflated views pick up its attributes.
        setTheme(SlideshowStyle.slideshow_PreviewTheme);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        this.window = getWindow();
        readIntent();
        findViews();
        setupPager();
    }

    @Override
    public void onPause() {
        Context context = this;
        // Walks down the chain of wrapped base contexts until it reaches an Activity. Because this
        // object is itself an Activity, the loop stops before its first pass.
        while (!(context instanceof Activity) && (context instanceof ContextThemeWrapper)) {
            context = ContextThemeWrapper.class.cast(context).getBaseContext();
        }
        if (context instanceof Activity) {
            // Swaps the default transition for a fade out, and does it before super.onPause runs.
            Activity.class.cast(context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        super.onPause();
    }

    public int getLayoutResId() {
        return SlideshowLayout.activity_slide_show;
    }

    /**
     * Every early return leaves an empty element array. mCurrentItem and showPageNumber then keep
     * their field defaults.
     */
    public void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            Log.d("SlideshowActivity", "no intent");
            this.elements = new SlideShowElement[0];
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            Log.d("SlideshowActivity", "no intent extras");
            this.elements = new SlideShowElement[0];
            return;
        }
        Parcelable[] photos = extras.getParcelableArray("key_slideshow_photos");
        // Strings.isEmpty is given the Parcelable array here, so it is taken to cover both a
        // missing array and one of length zero.
        if (Strings.isEmpty(photos)) {
            Log.d("SlideshowActivity", "no photos");
            this.elements = new SlideShowElement[0];
        } else {
            this.elements = new SlideShowElement[photos.length];
            // The array copy checks each element's type, so an entry that is not a
            // SlideShowElement throws ArrayStoreException.
            System.arraycopy(photos, 0, this.elements, 0, photos.length);
        }
        // Bundle.getInt returns 0 for a missing key, so the slideshow then opens on the first
        // page.
        this.mCurrentItem = extras.getInt("key_slideshow_position");
        // Bundle.getBoolean returns false for a missing key, so the page number is hidden unless
        // the caller asks for it, even though the field starts as true.
        this.showPageNumber = extras.getBoolean("key_slideshow_page_number");
    }

    public void setupPager() {
        this.mAdapter = new SlideshowPagerAdapter(getSupportFragmentManager(), this.elements);
        this.pager.setOffscreenPageLimit(1);
        this.pager.setAdapter(this.mAdapter);
        this.pager.setOnPageChangeListener(this);
        // The pager limits the requested index to its own page range, but the mCurrentItem field
        // is only corrected further down.
        this.pager.setCurrentItem(this.mCurrentItem);
        // Converts 32dp into pixels for the current screen density; at density 2.0 this gives 64px
        // between pages.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, getBaseContext().getResources().getDisplayMetrics()));
        // Starting on page 0 is not reported as a page change, so the caption views would stay
        // blank without this direct call.
        if (!Strings.isEmpty(this.elements) && this.mCurrentItem == 0) {
            onPageSelected(0);
        }
        // Clamps the field into range. With 5 elements and a requested position of 7 it becomes 4.
        // With no elements it first becomes -1 and is then raised to 0 below.
        if (this.mCurrentItem >= this.mAdapter.getCount()) {
            this.mCurrentItem = this.mAdapter.getCount() - 1;
        }
        if (this.mCurrentItem < 0) {
            this.mCurrentItem = 0;
        }
        this.pageNumberView.setVisibility(this.showPageNumber ? View.VISIBLE : View.GONE);
        GestureDetector gestureDetector = new GestureDetector(this, this.gestureListener);
        // SlideshowPager feeds touch events to this detector, which is how taps reach
        // gestureListener.
        this.pager.setGestureDetector(gestureDetector);
    }

    public void findViews() {
        this.pager = (SlideshowPager) findViewById(SlideshowIds.vpSlideshow);
        this.pageNumberView = (TextView) findViewById(SlideshowIds.tvPageNumber);
        this.captionView = (TextView) findViewById(SlideshowIds.tvCaption);
        this.imageProviderView = (TextView) findViewById(SlideshowIds.tvImageProvider);
        this.captionContainer = (CaptionContainer) findViewById(SlideshowIds.rlCaptionContainer);
        this.mFirstScroll = true;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        View currentImage;
        int next;
        if (this.mFirstScroll) {
            this.mFirstScroll = false;
        }
        // Both indexes are clamped to the last page. On the last page, next equals current, so the
        // second setAlpha call (current, 1 - offset) is the one that takes effect.
        int currentIndex = position >= this.mAdapter.getCount() ? this.mAdapter.getCount() - 1 : position;
        SlideshowPageFragment current = (SlideshowPageFragment) this.mAdapter.instantiateItem(this.pager, currentIndex);
        if (position + 1 >= this.mAdapter.getCount()) {
            next = this.mAdapter.getCount() - 1;
        } else {
            next = position + 1;
        }
        SlideshowPageFragment nextView = (SlideshowPageFragment) this.mAdapter.instantiateItem(this.pager, next);
        if ((currentImage = nextView.imageView) != null) {
            // The incoming page fades in as the offset grows. At offset 0.25 the next image is
            // drawn at 0.25 alpha and the current one at 0.75.
            currentImage.setAlpha(positionOffset);
        }
        float currentAlpha = 1.0f - positionOffset;
        if ((currentImage = current.imageView) != null) {
            currentImage.setAlpha(currentAlpha);
        }
    }

    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            if (SlideshowActivity.this.captionContainer.getVisibility() == View.VISIBLE) {
                // Hiding the caption also switches on full-screen system UI. The else branch
                // brings both back, so the two states always switch together.
                SlideshowActivity.this.window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
                SlideshowActivity.this.captionContainer.setVisibility(View.GONE);
            } else {
                SlideshowActivity.this.window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                SlideshowActivity.this.captionContainer.setVisibility(View.VISIBLE);
            }
            return true;
        }

        @Override
        public final boolean onDown(MotionEvent e) {
            // Returning false from onDown lets the pager's own drag handling keep the gesture.
            return false;
        }
    };

    @Override
    public void onPageSelected(int position) {
        // position is used directly as an index into elements, so it must lie inside that array.
        SlideShowElement element = this.elements[position];
        String caption = element.caption;
        String provider = element.imageProvider;
        this.captionView.setText(caption);
        TextFontUtils.applyFont(this, this.captionView, TextFontUtils.Font.ROBOTO_REGULAR);
        this.captionView.setMaxLines(25);
        this.imageProviderView.setText(provider);
        TextFontUtils.applyFont(this, this.imageProviderView, TextFontUtils.Font.ROBOTO_REGULAR);
        // The page number text is built from position + 1 and the total count; position 2 of 5
        // elements gives the arguments 3 and 5.
        this.pageNumberView.setText(getString(SlideshowStrings.slideshow_page, new Object[]{Integer.valueOf(position + 1), Integer.valueOf(this.elements.length)}));
        TextFontUtils.applyFont(this, this.pageNumberView, TextFontUtils.Font.ROBOTO_REGULAR);
        int current = this.pager.getCurrentItem();
        // The zoom of the pages on either side of the current one is reset, so a page the user
        // swipes back to appears unzoomed. The bounds checks skip a neighbour that does not exist
        // at either end.
        if (current > 0) {
            SlideshowPageFragment previousView = (SlideshowPageFragment) this.mAdapter.instantiateItem(this.pager, current - 1);
            TouchImageView previousImage = previousView.imageView;
            if (previousImage != null) {
                previousImage.resetZoom();
            }
        }
        if (current < this.mAdapter.getCount() - 1) {
            SlideshowPageFragment nextView = (SlideshowPageFragment) this.mAdapter.instantiateItem(this.pager, current + 1);
            TouchImageView nextImage = nextView.imageView;
            if (nextImage != null) {
                nextImage.resetZoom();
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
