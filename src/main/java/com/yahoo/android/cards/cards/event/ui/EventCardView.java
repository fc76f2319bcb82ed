/*
 * Shows an event card's events as pager pages of EventView, with a footer link and a splash
 * overlay. setCard rebinds or rebuilds the pages, sets up the footer listeners, and refreshes the
 * splash when the card changed. The footer link text follows the selected page. The splash runs in
 * stages: updateSplash shows or hides it, scheduleSplashAnimation posts playSplashAnimation after
 * 300 ms, and playSplashAnimation plays a one-shot frame animation and posts its end after 3 s.
 * fadeOutSplash fades the overlay out over 500 ms. Several fields and final methods are
 * package-visible, and the listener and runnable objects created here each receive this view.
 */
package com.yahoo.android.cards.cards.event.ui;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.android.cards.CardStringIds;
import com.yahoo.android.cards.CardDrawables;
import com.yahoo.android.cards.ColorIds;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.cards.event.EventCard;
import com.yahoo.android.cards.cards.event.model.EventData;
import com.yahoo.android.cards.manager.CardListener;
import com.yahoo.android.cards.manager.CardManager;
import com.yahoo.android.cards.ui.CardPagerAdapter;
import com.yahoo.android.cards.ui.ViewPagerCardView;
import com.yahoo.android.cards.util.CardTracker;
import com.yahoo.mobile.client.share.util.CheckUtils;
import com.yahoo.mobile.client.share.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class EventCardView extends ViewPagerCardView<EventCard, EventView> {

    private static final String TAG = EventCardView.class.getSimpleName();

    /**
     * Looked up in onFinishInflate and used by updateSplash without a null check, so the layout
     * must contain the splash screen.
     */
    View splashView;
    ImageView splashImage;
    /**
     * Cleared by updateSplash whenever a changed card shows its splash. While it is true,
     * scheduleSplashAnimation posts nothing.
     */
    boolean splashDismissed;
    /**
     * Both animation drawables are loaded on first use and then reused for every later splash.
     */
    private Drawable purpleAnimation;
    private Drawable greenAnimation;
    /**
     * A single instance is kept so that removeListener gets the same object that addListener was
     * given.
     */
    private CardListener eventUpdateListener = new EventUpdateListener(this);
    /**
     * One listener object is shared by every page built in setCard.
     */
    private final OnClickListener clickListener = new EventClickListener(this);

    public EventCardView(Context context) {
        super(context);
    }

    public EventCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLoadOffscreenLimit() {
        // The page-load offscreen limit comes from an integer resource, as in the atom card.
        return getResources().getInteger(CardStringIds.config_cardEventPagerOffscreenLimit);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        splashImage = (ImageView) findViewById(IdResources.splash_card_imageview);
        splashView = (View) findViewById(IdResources.event_card_splash_screen);
    }

    @Override
    protected void onAttachedToWindow() {
        // The listener is added after super and removed before super in onDetachedFromWindow,
        // which mirrors the attach order.
        super.onAttachedToWindow();
        // Register for receiving event update messages
        CardManager manager = CardManager.getInstance();
        // The listener is registered only while the view is attached to a window.
        manager.addListener(eventUpdateListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        CardManager.getInstance().removeListener(eventUpdateListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void setCard(final EventCard card) {
        // setupFooterListeners and updateSplash read the card through getCard() and card, so they
        // run only after super.setCard.
        super.setCard(card);
        setupFooterListeners();
        updateSplash();

        // The footer and splash are already updated before this check rejects a card with no
        // events.
        if (CheckUtils.isEmpty(card.getEvents())) {
            throw new IllegalStateException(
                    "Null or empty event data, Card should not have been a part of the card list");
        }

        // if the card has valid data then update
        boolean adapterUpdated = false;
        if (getAdapter() instanceof CardPagerAdapter) {
            CardPagerAdapter adapter = CardPagerAdapter.class.cast(getAdapter());
            // Reuse needs the same number of pages as events. Reused pages keep the close and
            // click listeners set when they were built, and only their data is rebound.
            if (adapter.getCount() == card.getEvents().size()) {
                // If the adapter already exists and the number of events are the
                // same, just update the adapter.
                for (int i = 0; i < adapter.getCount(); i++) {
                    EventView eventView = EventView.class.cast(adapter.getPage(i));
                    eventView.bind(card.getEvents().get(i), card);
                }
                setAdapter(getAdapter());
                adapterUpdated = true;
            }
        }
        if (!adapterUpdated) {
            // Construct the pager adapter, binding each page one-on-one with a event
            LayoutInflater inflater = LayoutInflater.from(getContext());
            List<EventView> views = new ArrayList<EventView>();
            for (EventData event : card.getEvents()) {
                EventView view = (EventView) inflater.inflate(LayoutIds.event_card_view, this, false);
                // Each new page gets its own close listener, which holds both this card view and
                // that page.
                setCloseEventListener(view);
                views.add(view);
                view.bind(event, card);
                view.setOnClickListener(clickListener);
            }
            // The list passed to the adapter is also passed to setPages, which loadPages and
            // unloadPages walk.
            setAdapter(new CardPagerAdapter(views, getContext()));
            setPages(views);
        }

        if (card.getEvents().size() > 0) {
            // A changed card starts at page 0. The footer link text is then set for whichever page
            // is current.
            if (isCardChanged()) {
                currentPage = 0;
            }

            setCurrentPage(currentPage);
            setCardFooterText(currentPage);
        }

        showFooter = card.shouldShowFooter();
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the footer link text in step with the page the user lands on.
        super.onPageSelected(position);
        setCardFooterText(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Track the impression once the pager is idle
        if (state == 0 && impressionPending) {
            // Reports the event at currentPage together with its index. Clearing the flag
            // afterwards means one report per pending impression.
            CardTracker.trackEventImpression(
                    card.getId(),
                    ((EventCard) card).getEvents().get(currentPage).getEventId(),
                    currentPage);
            impressionPending = false;
        }
    }

    /**
     * Sets the links displayed on the footer depending on whether we have a url
     */
    private void setCardFooterText(int position) {
        TextView linkText = (TextView) findViewById(IdResources.card_applink_textview);
        if (linkText != null) {
            // position must be a valid index into the card's event list.
            EventData event = (EventData) ((EventCard) card).getEvents().get(position);
            // With a URL, an event of type "invite" gets the invitation text and any other type
            // gets the tickets text. With no URL, the link text is cleared.
            if (!CheckUtils.isEmpty(event.getUrl())) {
                // Set the text
                if ("invite".equals(event.getType())) {
                    linkText.setText(getResources().getString(StringIds.card_event_view_invitation));
                } else {
                    linkText.setText(getResources().getString(StringIds.card_event_view_tickets));
                }
            } else {
                linkText.setText("");
            }
        }
    }

    private void setupFooterListeners() {
        View view = findViewById(IdResources.card_footer_layout);
        // Runs only when the footer layout is present and a card is set. The share button and link
        // text are then looked up without null checks.
        if (view != null && getCard() != null) {
            // Except for the event urls, we should not do anything when the
            // footer is clicked.
            view.setOnClickListener(null);
            // The share and app-link listeners are created again on every setCard call.
            View shareButton = findViewById(IdResources.card_footer_share_layout);
            shareButton.setOnClickListener(new ShareClickListener(this));
            TextView linkText = (TextView) findViewById(IdResources.card_applink_textview);
            linkText.setOnClickListener(new AppLinkClickListener(this));
        }
    }

    /**
     * Does nothing for an event with an empty URL. Otherwise it opens the URL through CardManager
     * and then records the click for that event.
     */
    private void share(EventData event) {
        // Open the event link and track the click
        if (!CheckUtils.isEmpty(event.getUrl())) {
            CardManager.getInstance().openCardLink(getContext(), getCard(), null,
                    Uri.parse(event.getUrl()), false);

            CardTracker.trackEventClick(getCard().getId(), event.getEventId());
        }
    }

    /**
     * Displays the card 'close' button which can be clicked to dismiss the card
     */
    private void setCloseEventListener(View view) {
        // The close button is looked up inside the page itself, not in the card view.
        View closeButton = view.findViewById(IdResources.card_close_button);
        closeButton.setOnClickListener(new CloseEventClickListener(this, view));
    }

    final void animateToPage(final int nextPage, final View animatedView, final int swipeDirection) {
        View nextView =
                ((CardPagerAdapter) CardPagerAdapter.class.cast(getAdapter())).getPage(nextPage);

        // Note: View should be made visible for the animation to take place.
        nextView.setVisibility(View.VISIBLE);
        // Bringing the next page to the front draws it over the outgoing view while it slides in.
        nextView.bringToFront();

        ObjectAnimator animation;
        // When swipeDirection is 3, the next page slides from the outgoing view's right edge to
        // its left edge. For example, with left 0 and right 1000, x moves from 1000 to 0. Any
        // other value slides it from x 0 to the outgoing view's x.
        if (3 == swipeDirection) {
            animation = ObjectAnimator.ofFloat(nextView, "x", animatedView.getRight(),
                    animatedView.getLeft());
        } else {
            animation = ObjectAnimator.ofFloat(nextView, "x", 0, animatedView.getX());
        }
        // The slide lasts 700 ms, which is longer than the 500 ms fade of the outgoing view.
        animation.setDuration(500 + 200);
        animation.setRepeatCount(0);
        // The start and end values are the same, so this pins the next page's y to the outgoing
        // view's y for the whole slide.
        ObjectAnimator yAnimation =
                ObjectAnimator.ofFloat(nextView, "y", animatedView.getY(), animatedView.getY());
        yAnimation.setDuration(500 + 200);
        yAnimation.setRepeatCount(0);
        // This animates alpha from 1 to 0 on the outgoing view, and it is started separately from
        // the slide set.
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(animatedView, "alpha", 1f, 0f);
        scaleDown.setDuration(500);
        scaleDown.setRepeatCount(0);
        scaleDown.start();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animation, yAnimation);
        // The end listener gets the direction and the target page index once both slide animators
        // finish.
        set.addListener(new AnimationEndListener(this, swipeDirection, nextPage));
        set.start();

    }

    /**
     * Update the content of the splash view with event details
     */
    private void updateSplash() {
        // Nothing changes when the same card is set again, so a splash that is showing or already
        // dismissed keeps its state.
        if (isCardChanged()) {
            if (!getCard().shouldShowSplash()) {
                splashView.setVisibility(View.GONE);
            } else {
                splashDismissed = false;
                splashView.setVisibility(View.VISIBLE);
                splashView.setOnClickListener(new SplashClickListener(this));

                // updateSplash runs before setCard's empty-list check, so this guard is what keeps
                // get(0) below from failing on an empty list.
                if (card.getEvents().size() > 0) {
                    TextView.class.cast(splashView.findViewById(IdResources.splash_card_row_1)).setText(
                            getResources().getString(StringIds.card_event_splash_message));
                    // The first event alone picks the look. Today gives the today tag, a green
                    // background and dividers at 0.45 alpha. Any other day gives the tomorrow tag,
                    // a purple background and dividers at 0.3 alpha.
                    if (card.getEvents().get(0).isToday()) {
                        TextView.class.cast(splashView.findViewById(IdResources.splash_card_row_2)).setText(
                                getResources().getString(StringIds.card_tag_today));
                        splashView.setBackgroundColor(
                                getResources().getColor(ColorIds.card_splash_green_background));
                        // The dividers are looked up from this view, not from splashView.
                        findViewById(IdResources.splash_card_divider_1).setAlpha(0.45f);
                        findViewById(IdResources.splash_card_divider_2).setAlpha(0.45f);
                    } else {
                        TextView.class.cast(splashView.findViewById(IdResources.splash_card_row_2)).setText(
                                getResources().getString(StringIds.card_tag_tomorrow));
                        splashView.setBackgroundColor(
                                getResources().getColor(ColorIds.card_splash_purple_background));
                        findViewById(IdResources.splash_card_divider_1).setAlpha(0.3f);
                        findViewById(IdResources.splash_card_divider_2).setAlpha(0.3f);
                    }
                }

                // A new layout listener is added every time a changed card shows its splash.
                splashView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new SplashLayoutListener(this));
            }
        }
    }

    /**
     * Have the animation fade out slowly
     */
    final void fadeOutSplash() {
        // The fade goes from fully opaque to transparent over 500 ms and speeds up toward the end.
        // FadeOutListener is called as the fade progresses.
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);
        fadeOut.setAnimationListener(new FadeOutListener(this));
        splashView.startAnimation(fadeOut);
    }

    final void playSplashAnimation() {
        Drawable drawable;
        // Uses the same today-or-not choice as updateSplash, and reads the first event without
        // checking that the list is non-empty.
        if (card.getEvents().get(0).isToday()) {
            if (greenAnimation == null) {
                greenAnimation = getResources().getDrawable(CardDrawables.event_calendar_green_animation);
            }
            drawable = greenAnimation;
        } else {
            if (purpleAnimation == null) {
                purpleAnimation = getResources().getDrawable(CardDrawables.event_calendar_purple_animation);
            }
            drawable = purpleAnimation;
        }
        ViewUtils.setBackground(splashImage, null);
        ViewUtils.setBackground(splashImage, drawable);
        // The cast requires both calendar animation resources to be frame animations.
        AnimationDrawable frameAnimation = (AnimationDrawable) splashImage.getBackground();
        // The animation plays once and stops instead of looping.
        frameAnimation.setOneShot(true);
        frameAnimation.start();
        // Let the splash screen exit after 3s.
        postDelayed(new SplashEndRunnable(this), 3 * 1000);
    }

    @Override
    public void scheduleSplashAnimation() {
        super.scheduleSplashAnimation();
        // Delay 300ms before playing animation
        if (!splashDismissed) {
            // Nothing is posted once the splash has been dismissed.
            postDelayed(new SplashScheduleRunnable(this), 300);
        }
    }

    @Override
    public void loadPages() {
        // Each page loads its own image.
        for (EventView eventView : getPages()) {
            eventView.loadImage();
        }
    }

    @Override
    public void unloadPages() {
        // Each page unloads its own image, mirroring loadPages.
        for (EventView eventView : getPages()) {
            eventView.unloadImage();
        }
    }

}
