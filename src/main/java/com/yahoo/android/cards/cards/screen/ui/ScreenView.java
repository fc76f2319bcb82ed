/*
 * Shows a screen card's videos as swipeable pages, one VideoPageView per video. setCard either
 * rebinds the pages of the current CardPagerAdapter when the video count is unchanged, or inflates
 * a fresh set and installs a new adapter, then keeps or resets the current page. releaseImages and
 * loadImages pass through to every recorded page so thumbnails can be dropped and fetched again.
 */
package com.yahoo.android.cards.cards.screen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.yahoo.android.cards.CardStringIds;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.cards.screen.ScreenCard;
import com.yahoo.android.cards.cards.screen.model.VideoItem;
import com.yahoo.android.cards.ui.CardPagerAdapter;
import com.yahoo.android.cards.ui.ViewPagerCardView;

import java.util.ArrayList;
import java.util.List;

public class ScreenView extends ViewPagerCardView<ScreenCard, VideoPageView> {

    public ScreenView(Context context) {
        super(context);
    }

    public ScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLoadOffscreenLimit() {
        // The limit is read from an integer resource rather than fixed in code.
        return getResources().getInteger(CardStringIds.config_cardScreenPagerOffscreenLimit);
    }

    @Override
    public void setCard(ScreenCard card) {
        super.setCard(card);

        // With a null video list the pager is left as it was and only the footer flag below
        // changes.
        if (card.getVideos() != null) {

            boolean pagerInitialized = false;

            if (getAdapter() instanceof CardPagerAdapter) {

                CardPagerAdapter existingAdapter = (CardPagerAdapter) getAdapter();
                // Reuse is keyed only on the count: with 3 pages and 3 new videos, page i is
                // rebound to video i; with 4 videos the whole set is rebuilt.
                if (existingAdapter.getCount() == card.getVideos().size()) {

                    // reuse the existing pages when the number of videos is unchanged
                    for (int i = 0; i < existingAdapter.getCount(); i++) {
                        VideoPageView pageView = VideoPageView.class.cast(existingAdapter.getPage(i));
                        pageView.bind(card, card.getVideos().get(i), i);
                    }

                    setAdapter(getAdapter());
                    pagerInitialized = true;
                }
            }

            if (!pagerInitialized) {

                LayoutInflater inflater = LayoutInflater.from(getContext());
                List<VideoPageView> pages = new ArrayList<VideoPageView>();

                // i gives each page its position, which bind passes to the page's click listener.
                int i = 0;
                for (VideoItem videoItem : card.getVideos()) {
                    // attachToRoot is false, so the page is not added to this view directly; it is
                    // handed to the adapter instead.
                    VideoPageView pageView = (VideoPageView) inflater.inflate(LayoutIds.screen_card_video, this, false);
                    pages.add(pageView);
                    pageView.bind(card, videoItem, i++);
                }

                setAdapter(new CardPagerAdapter(pages, getContext()));
                // Recorded so releaseImages and loadImages iterate this new set of pages.
                setPages(pages);
            }

            // currentPage persists across setCard calls and is reset to 0 only when
            // isCardChanged says so.
            if (isCardChanged()) {
                currentPage = 0;
            }

            setCurrentPage(currentPage);
        }

        // The footer flag is updated even when the card has no videos.
        showFooter = card.shouldShowFooter();
    }

    /**
     * Clears thumbnails on every page to free image memory; loadImages reloads them.
     */
    @Override
    public void releaseImages() {
        for (VideoPageView pageView : getPages()) {
            pageView.releaseImages();
        }
    }

    @Override
    public void loadImages() {
        // Each page loads only if its thumbnail is currently empty, so this is cheap after a load.
        for (VideoPageView pageView : getPages()) {
            pageView.loadImages();
        }
    }
}
