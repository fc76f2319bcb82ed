/*
 * Shows a parcel-tracking card as a pager with one ParcelView page per parcel, plus a splash
 * overlay that summarises the first parcel the first time the card is shown. setCard builds the
 * pages and adapter and calls updateSplash, which fills and shows the splash. onShown then posts
 * SplashAnimationRunnable after 300 ms. playFrameAnimation plays a one-shot frame animation and
 * posts SplashFadeRunnable 3000 ms later, and fadeOutSplash runs a 500 ms alpha fade. The helper
 * listener and runnable classes are each given this view, and the package-visible members are the
 * ones they can reach.
 */
package com.yahoo.android.cards.cards.parcel.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.yahoo.android.cards.CardDrawables;
import com.yahoo.android.cards.ColorIds;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.PluralIds;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.cards.parcel.ParcelCard;
import com.yahoo.android.cards.cards.parcel.model.ParcelData;
import com.yahoo.android.cards.manager.CardListener;
import com.yahoo.android.cards.manager.CardManager;
import com.yahoo.android.cards.ui.CardPagerAdapter;
import com.yahoo.android.cards.ui.ViewPagerCardView;
import com.yahoo.android.cards.util.CardTracker;
import com.yahoo.mobile.client.share.util.EmptyChecks;
import com.yahoo.mobile.client.share.util.ViewUtils;

import java.util.ArrayList;

public class ParcelCardView extends ViewPagerCardView<ParcelCard, ParcelView> {

    private static final String tag = ParcelCardView.class.getSimpleName();
    /**
     * Cleared by updateSplash on a first, collapsed show, so onShown posts the splash animation
     * only while this is false.
     */
    boolean splashShown;

    View splashView, splashImage;
    /**
     * Frame-animation drawable, loaded lazily by playFrameAnimation and reused on later plays.
     */
    private Drawable frameDrawable;

    public ParcelCardView(final Context context) {
        super(context);
    }

    public ParcelCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ParcelCardView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both splash views must be found here before setCard runs, because updateSplash
        // dereferences splashView without a null check.
        splashView = findViewById(IdResources.card_splash_view);
        splashImage = findViewById(IdResources.splash_view_image);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The manager holds the listener only while this view is attached.
        CardManager.getInstance().addListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before the superclass detaches, which mirrors the order in onAttachedToWindow.
        CardManager.getInstance().removeListener(listener);
        super.onDetachedFromWindow();
    }

    @Override
    public void setCard(final ParcelCard card) {
        super.setCard(card);
        // The splash is updated before the pages are built, so its text reads the card's parcel
        // list directly rather than the pages.
        updateSplash();
        // With a null parcel list, no pages, adapter or app-link listener are set up, but
        // cardState is still copied below.
        if (null != card.getParcels()) {

            findViewById(IdResources.card_applink_textview).setOnClickListener(
                new AppLinkClickListener(this));

            LayoutInflater inflater = LayoutInflater.from(getContext());
            ArrayList<ParcelView> pages = new ArrayList<ParcelView>();
            for (ParcelData parcel : card.getParcels()) {

                // Inflated with this view as the parent only to get layout params, and not
                // attached, because the adapter adds each page to the pager itself.
                ParcelView view = ParcelView.class.cast(inflater
                    .inflate(LayoutIds.parcel_card_view, this, false));

                view.setParcel(parcel);
                setCloseListener(view);
                pages.add(view);
            }

            setAdapter(new CardPagerAdapter(pages, getContext()));
            setPages(pages);

            if (card.getParcels().size() > 0) {
                // On a first show the pager starts at page 0; otherwise the page kept from the
                // earlier binding is restored, so rebinding does not jump back to the start.
                if (isFirstShow()) {
                    currentPage = 0;
                }
                setCurrentPage(currentPage);

            }
        }
        cardState = card.getState();
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

        // State 0 is the pager's idle state: the selection is logged once the scroll settles
        // rather than on every intermediate page.
        if (state == 0) {

            if (pageSelectionPending) {

                // Logs the seller of the parcel on the settled page, so currentPage must index
                // into the same parcel list the pages were built from.
                CardTracker.logPageSelected(card.getId(),
                    ((ParcelData) ((ParcelCard) card).getParcels().get(currentPage)).getShipment()
                        .getSellerName(), currentPage);

                pageSelectionPending = false;
            }
        }
    }

    @Override
    public void releaseImages() {

        for (ParcelView view : getPages()) {

            view.releaseImages();
        }
    }

    @Override
    public void loadImages() {

        for (ParcelView view : getPages()) {

            view.loadImages();
        }
    }

    private void openLink(final ParcelData parcel) {
        // Does nothing for a null or empty link URL; otherwise it opens the URI through the card
        // manager and logs the opened link.
        if (!EmptyChecks.isEmpty(parcel.getLinkUrl())) {
            CardManager.getInstance().openUri(getContext(), card, null,
                Uri.parse(parcel.getLinkUrl()), false);
            CardTracker.logLinkOpened(card.getId(), parcel.getLinkUrl());
        }
    }

    /**
     * One listener instance for the view's lifetime, so the same object is added on attach and
     * removed on detach.
     */
    private final CardListener listener = new ParcelCardListener(this);

    private void setCloseListener(final View view) {

        // Each inflated page layout must contain a card_close_button, or this call throws.
        view.findViewById(IdResources.card_close_button).setOnClickListener(new CloseClickListener(this, view));
    }

    /**
     * Slides the page at position over view while view fades out; PageAnimationListener receives
     * reason and position when the slide set runs.
     */
    final void animateToPage(final int position, final View view, final int reason) {

        CardPagerAdapter adapter = CardPagerAdapter.class.cast(getAdapter());

        final View nextPage = adapter.getPageView(position);

        nextPage.setVisibility(VISIBLE);
        nextPage.bringToFront();

        // When reason is 3, the next page moves from view's right edge to its left edge; for any
        // other reason it moves from x 0 to view's current x.
        ObjectAnimator pageX =
            ObjectAnimator.ofFloat(nextPage, "x", 3 == reason
                ? view.getRight()
                : 0, 3 == reason
                ? view.getLeft()
                : view.getX());

        pageX.setDuration(700);
        pageX.setRepeatCount(0);

        // Start and end are equal, so this holds the next page at view's y for the full 700 ms
        // rather than moving it.
        ObjectAnimator pageY =
            ObjectAnimator.ofFloat(nextPage, "y", view.getY(), view.getY());
        pageY.setDuration(700);
        pageY.setRepeatCount(0);

        ObjectAnimator fadeOut =
            ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        fadeOut.setDuration(500);
        fadeOut.setRepeatCount(0);
        // Started on its own and shorter (500 ms against 700 ms), so the old page is fully
        // transparent 200 ms before the slide ends.
        fadeOut.start();

        final AnimatorSet set = new AnimatorSet();
        set.playTogether(pageX, pageY);

        set.addListener(new PageAnimationListener(this, reason, position));
        set.start();
    }

    private void updateSplash() {

        // Runs only on a first show; later bindings leave the splash and splashShown as they were.
        if (isFirstShow()) {

            // An expanded card hides the splash and leaves splashShown unchanged.
            if (getCard().isExpanded()) {
                splashView.setVisibility(GONE);

            } else {

                splashShown = false;

                if (null != ((ParcelCard) card).getParcels() && !((ParcelCard) card).getParcels().isEmpty()) {

                    TextView info = (TextView) splashView.findViewById(IdResources.splash_view_row_1);

                    // The first row is a plural chosen by parcel count, e.g. three parcels select
                    // the quantity-3 form.
                    info.setText(getResources().getQuantityString(PluralIds.card_parcel_prompt_text,
                        ((ParcelCard) getCard()).getParcels().size()));

                    info = (TextView) splashView.findViewById(IdResources.splash_view_row_2);

                    // Purple and the unknown text are defaults; PROCESSING and SHIPPED change only
                    // the text, and the other listed statuses also change the colour.
                    splashView.setBackgroundColor(getResources().getColor(ColorIds.card_parcel_status_purple));
                    info.setText(getResources().getString(StringIds.card_parcel_status_unknown));
                    // Only the first parcel's status drives the splash, even when the card holds
                    // several parcels.
                    switch (((ParcelData) ((ParcelCard) card).getParcels().get(0)).getShipment()
                        .getStatus()) {

                        case PROCESSING:
                            info.setText(getResources().getString(StringIds.card_parcel_status_processing));
                            break;
                        case SHIPPED:
                            info.setText(getResources().getString(StringIds.card_parcel_status_shipped));
                            break;

                        case DELIVERED:
                            splashView.setBackgroundColor(getResources().getColor(ColorIds.card_parcel_status_green));
                            info.setText(getResources().getString(StringIds.card_parcel_status_delivered));
                            break;

                        case AVAILABLE:
                            splashView.setBackgroundColor(getResources().getColor(ColorIds.card_parcel_status_green));
                            info.setText(getResources().getString(StringIds.card_parcel_status_available));
                            break;

                        case RETURNED:
                            splashView.setBackgroundColor(getResources().getColor(ColorIds.card_parcel_status_orange));
                            info.setText(getResources().getString(StringIds.card_parcel_status_returned));
                            break;
                        case CANCELLED:
                            splashView.setBackgroundColor(getResources().getColor(ColorIds.card_parcel_status_red));
                            info.setText(getResources().getString(StringIds.card_parcel_status_cancelled));
                            break;
                        default:
                            break;
                    }
                }

                splashView.setVisibility(VISIBLE);

                splashView.setOnClickListener(
                    new SplashClickListener(this));
                // Adds a new global-layout listener on each first, collapsed show;
                // SplashLayoutListener receives this view.
                splashView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new SplashLayoutListener(this));

                if (null != ((ParcelCard) card).getParcels() && !((ParcelCard) card).getParcels().isEmpty()) {
                    CardTracker.logSplashShown(card.getId(),
                        ((ParcelData) ((ParcelCard) card).getParcels().get(0)).getShipment()
                            .getSellerName());
                }

            }
        }
    }

    final void playFrameAnimation() {

        if (null == frameDrawable) {
            frameDrawable = getResources().getDrawable(CardDrawables.parcel_frame_animation);
        }

        // The background is set to null and then to the cached drawable, so the cast below depends
        // on that resource being an AnimationDrawable.
        ViewUtils.setBackground(splashImage, null);
        ViewUtils.setBackground(splashImage, frameDrawable);

        AnimationDrawable frameAnimation =
            (AnimationDrawable) splashImage.getBackground();
        // One-shot, so the frames play once and stop on the last frame instead of looping.
        frameAnimation.setOneShot(true);
        frameAnimation.start();

        // The fade is scheduled 3000 ms from the start of the frame animation, not from its end.
        postDelayed(new SplashFadeRunnable(this), 3000);
    }

    final void fadeOutSplash() {

        Animation fade = new AlphaAnimation(1, 0);
        // The accelerating interpolator makes the fade slow at first and quick near the end of its
        // 500 ms.
        fade.setInterpolator(new AccelerateInterpolator());
        fade.setDuration(500);

        fade.setAnimationListener(new SplashFadeAnimationListener(this));

        splashView.startAnimation(fade);
    }

    @Override
    public void onShown() {
        super.onShown();

        // After onShown the splash animation is posted 300 ms later; it is skipped once
        // splashShown is true.
        if (!splashShown) {

            postDelayed(new SplashAnimationRunnable(this), 300);

        }
    }

}
