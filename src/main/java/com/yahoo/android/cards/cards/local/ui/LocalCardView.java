/*
 * Shows a local card as a view pager with one CategoryPageView per category, and the header title
 * follows the selected page. setCard rebinds the existing pages when their number matches, or
 * builds a new adapter otherwise, and sets up the footer click and, for a new card, an optional
 * splash screen. The splash runs in stages through helper objects that hold this view: a layout
 * listener, a delayed show, a one-shot frame animation, a delayed fade and an animation listener.
 * A card listener is registered with CardManager while the view is attached.
 */
package com.yahoo.android.cards.cards.local.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.cards.local.LocalCard;
import com.yahoo.android.cards.cards.local.model.Category;
import com.yahoo.android.cards.core.CardListener;
import com.yahoo.android.cards.core.CardManager;
import com.yahoo.android.cards.ui.CardPagerAdapter;
import com.yahoo.android.cards.ui.ViewPagerCardView;
import com.yahoo.mobile.client.share.util.EmptyChecks;
import com.yahoo.mobile.client.share.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalCardView extends ViewPagerCardView<LocalCard, CategoryPageView> {
    /**
     * Package-private, so same-package classes that are given this view can use the splash views;
     * both are looked up in onFinishInflate.
     */
    View splashScreen;
    ImageView splashImage;
    /**
     * While true, onCardShown posts no show; setupSplashScreen resets it to false for each new
     * card that shows a splash.
     */
    boolean splashPending;
    /**
     * Loaded on the first show and reused for later ones.
     */
    private Drawable locationIcon;

    public LocalCardView(Context context) {
        super(context);
    }

    public LocalCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCard(final LocalCard card) {
        super.setCard(card);

        // setupSplashScreen uses splashScreen without a null check, so onFinishInflate must have
        // found it.
        setupFooterClick();
        setupSplashScreen();

        // A null or empty category list leaves the pages, current page and title untouched, though
        // the version is still recorded.
        if (card.getCategories() != null && card.getCategories().size() > 0) {
            boolean forceSetPage = false;
            if (getAdapter() instanceof CardPagerAdapter) {
                CardPagerAdapter adapter = (CardPagerAdapter) getAdapter();
                // Example: 4 categories arriving when 4 pages exist only rebinds them; any other
                // count inflates a fresh set of pages.
                if (adapter.getCount() == card.getCategories().size()) {
                    // we already have a list of pageviews which we can
                    // just update
                    for (int i = 0; i < adapter.getCount(); i++) {
                        CategoryPageView page = CategoryPageView.class.cast(adapter.getPage(i));
                        page.bindCategory(card.getCategories().get(i), card);
                    }
                    // call the setAdapter so that the card is updated
                    setAdapter(getAdapter());
                    forceSetPage = true;
                }
            }
            if (!forceSetPage) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                List<CategoryPageView> pages = new ArrayList<CategoryPageView>();
                for (Category category : card.getCategories()) {
                    CategoryPageView categoryPageView = (CategoryPageView) inflater.inflate(
                            LayoutIds.local_card_category, this, false);
                    pages.add(categoryPageView);
                    categoryPageView.bindCategory(category, card);
                }
                setAdapter(new CardPagerAdapter(pages, getContext()));
                setPages(pages);
            }
            if (isNewCard()) {
                currentPage = 0;
            }
            setCurrentPage(currentPage);
            // The title is updated right after the page is set, so the header matches currentPage
            // after every bind and not only after a page change.
            setCardPageTitle(currentPage);
        }

        cardVersion = card.getVersion();
    }

    @Override
    protected void onCardUnloaded() {
        super.onCardUnloaded();
        // Each unload asks the card to refresh its location using this view's context.
        getCard().updateLocation(getContext());
    }

    @Override
    protected int getLoadOffscreenLimit() {
        // The count of off-screen pages kept loaded is read from an integer config resource on
        // each call.
        return getResources().getInteger(
                com.yahoo.android.cards.CardStringIds.config_cardLocalPagerOffscreenLimit);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        setCardPageTitle(position);
    }

    private void setCardPageTitle(int position) {
        // The card builds the title for the given page, and the same text fills the header's
        // accessibility description through a format string.
        String title = getCard().getPageTitle(getResources(), position);
        getTitleTextView().setText(title);
        getTitleTextView().setContentDescription(
                getResources().getString(StringIds.card_accessibility_header_format, title));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        splashImage = (ImageView) findViewById(com.yahoo.android.cards.IdResources.card_local_splash_image);
        splashScreen = findViewById(com.yahoo.android.cards.IdResources.local_card_splash_screen);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is held only while the view is attached, so the manager keeps no
        // discarded view.
        CardManager.getInstance().addCardListener(locationListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before the superclass detaches, the reverse of the order in onAttachedToWindow.
        CardManager.getInstance().removeCardListener(locationListener);
        super.onDetachedFromWindow();
    }

    private void setupFooterClick() {
        View footer = findViewById(IdResources.card_footer_layout);
        if (footer != null && getCard() != null) {

            // The listener receives this view; with no footer or no card, nothing is set.
            footer.setOnClickListener(new FooterClickListener(this));

        }
    }

    @Override
    public void releaseImages() {
        // Each page passes the call on to its listing rows.
        for (CategoryPageView page : getPages()) {
            page.releaseImages();
        }
    }

    @Override
    public void loadImages() {
        for (CategoryPageView page : getPages()) {
            page.loadImages();
        }
    }

    private void setupSplashScreen() {
        if (isNewCard()) {
            // A new card that should not show the splash hides it at once; for a card that is not
            // new, the splash is left as it was.
            if (!getCard().shouldShowSplash()) {
                splashScreen.setVisibility(View.GONE);
            } else {
                // Cleared so that the next onCardShown posts the delayed show for this card.
                splashPending = false;

                splashScreen.setVisibility(View.VISIBLE);
                splashScreen.setOnClickListener(new SplashClickListener(this));

                if (!EmptyChecks.isEmpty(getCard().getCityName())) {
                    TextView promptRow2 = (TextView) splashScreen
                            .findViewById(com.yahoo.android.cards.IdResources.local_card_prompt_row_2);
                    promptRow2.setText(getCard().getCityName());
                    // Measured unconstrained to get the text's natural width; the parent is then
                    // measured the same way for comparison.
                    promptRow2.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

                    int width = promptRow2.getMeasuredWidth();
                    View spp = (View) splashScreen.getParent();
                    spp.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    // Example: a city name 400px wide in a 360px parent, or one that wraps onto
                    // two lines, switches to the smaller city text size.
                    if (width >= spp.getMeasuredWidth() || promptRow2.getLineCount() > 1) {
                        promptRow2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                                .getDimension(
                                        com.yahoo.android.cards.CardDimens.localCardSplashCityTextSizeSmall));
                    }
                }

                // Added each time a new card shows the splash, with a listener that holds this
                // view.
                splashScreen.getViewTreeObserver().addOnGlobalLayoutListener(
                        new SplashLayoutListener(this));
            }
        }
    }

    final void fadeOutSplash() {
        // Fades from fully opaque to transparent over 500 ms, speeding up toward the end; the
        // listener is given this view so it can act on the animation's events.
        Animation animation = new AlphaAnimation(1, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(500);
        animation.setAnimationListener(new SplashAnimationListener(this));
        splashScreen.startAnimation(animation);
    }

    final void showSplashAnimation() {
        splashScreen.setBackgroundColor(getResources().getColor(
                com.yahoo.android.cards.ColorIds.card_local_splash_background));

        if (locationIcon == null) {
            locationIcon = getResources().getDrawable(
                    com.yahoo.android.cards.CardDrawables.location_icon_animation);
        }
        // The background is cleared and then set, so the cached drawable is attached again on each
        // show.
        ViewUtils.setBackground(splashImage, null);
        ViewUtils.setBackground(splashImage, locationIcon);
        // The cast holds only if the location animation resource is an animation list.
        AnimationDrawable frameAnimation = (AnimationDrawable) splashImage.getBackground();

        // Plays the frames once and stops on the last one instead of looping.
        frameAnimation.setOneShot(true);
        frameAnimation.start();

        // The fade is scheduled 3000 ms after the frame animation starts.
        postDelayed(new SplashFadeRunnable(this), 3000);
    }

    /**
     * Held in a field so the same instance is added on attach and removed on detach.
     */
    private CardListener locationListener = new LocalCardListener(this);

    @Override
    public void onCardShown() {
        super.onCardShown();
        // The show is posted only when splashPending is false; postDelayed on a view runs the
        // runnable on the UI thread.
        if (!splashPending) {
            // Slight delay (300ms) before showing the splash
            postDelayed(new SplashShowRunnable(this), 300);
        }
    }
}
