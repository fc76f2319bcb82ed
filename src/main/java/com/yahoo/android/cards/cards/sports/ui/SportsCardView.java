/*
 * Card view that pages through leagues, one LeaguePageView per page through LeaguePagerAdapter,
 * and keeps the header title in step with the selected page. setCard replaces the adapter,
 * restores or resets the current page, and clears onboardingShown when the sign-in state has
 * changed since the previous setCard. The edit and load icons swap visibility for the loading and
 * error states. Logo prefetch and load calls go to the league pages held in leaguePages.
 */
package com.yahoo.android.cards.cards.sports.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.yahoo.android.cards.ColorIds;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.cards.sports.SportsCard;
import com.yahoo.android.cards.util.ViewAnimator;
import com.yahoo.android.cards.ui.CardOnboardingView;
import com.yahoo.android.cards.ui.ViewPagerCardView;
import com.yahoo.android.cards.ui.CardLifecycle;
import com.yahoo.mobile.client.share.account.AccountManager;

public class SportsCardView extends ViewPagerCardView<SportsCard, LeaguePageView>
        implements CardLifecycle {
    private static final String LOG_TAG = SportsCardView.class.getSimpleName();

    private View editIcon;
    /** The view that displays in place of an edit button while card content is loading */
    private View loadIcon;
    /**
     * Sign-in state seen by the previous setCard; it starts false, so the first setCard while
     * signed out counts as a change.
     */
    private boolean wasSignedOut;
    // Maps page indexes to league page views
    final SparseArray<View> leaguePages = new SparseArray<View>(5);

    public SportsCardView(Context context) {
        super(context);
    }

    public SportsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.editIcon = this.findViewById(IdResources.card_edit_icon);
        this.loadIcon = this.findViewById(IdResources.card_load_icon);
    }

    @Override
    public void setCard(SportsCard card) {
        super.setCard(card);
        // When leagues are null, the adapter, page and title are left as they were, but cardConfig
        // and the sign-in check below still run.
        if (card.getLeagues() != null) {
            if (this.shouldResetPage()) {
                this.currentPage = 0;
            }
            // A new adapter is built on every setCard, and it receives this view and the league
            // list.
            this.setAdapter(new LeaguePagerAdapter(this, card.getLeagues(), LayoutInflater.from(this.getContext())));
            this.setOffscreenPageLimit(1);
            this.setCurrentPage(this.currentPage);
            // Sets the title for the restored page here; onPageSelected keeps it in step when the
            // page changes later.
            this.setCardPageTitle(this.currentPage);
        }
        this.cardConfig = card.getCardConfig();

        boolean isSignedOut = AccountManager.getInstance(getContext()).getSignedInAccount() == null;
        if (wasSignedOut != isSignedOut) {
            this.onboardingShown = false;
        }

        wasSignedOut = isSignedOut;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        this.setCardPageTitle(position);
    }

    private void setCardPageTitle(int position) {
        String title = this.getCard().getPageTitle(this.getResources(), position);
        this.getTitleTextView().setText(title);
        // The same title also fills the accessibility header format used as the content
        // description.
        this.getTitleTextView().setContentDescription(getResources().getString(StringIds.card_accessibility_header_format, title));
    }

    public void showLoading() {
        this.editIcon.setVisibility(View.GONE);
        this.loadIcon.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        this.editIcon.setVisibility(View.VISIBLE);
        this.loadIcon.setVisibility(View.GONE);
    }

    /**
     * Restores the icons as hideLoading does. The error message and color are applied only if the
     * onboarding view is not already visible, so an onboarding view that is already showing is not
     * overwritten or animated again.
     */
    public void showOnboardingError() {
        this.editIcon.setVisibility(View.VISIBLE);
        this.loadIcon.setVisibility(View.GONE);
        CardOnboardingView onboardingView = (CardOnboardingView) this.findViewById(IdResources.card_onboarding_view);
        if (onboardingView.getVisibility() != View.VISIBLE) {
            onboardingView.setBackgroundColor(this.getContext().getResources().getColor(ColorIds.onboarding_view_error));
            onboardingView.setMessage(this.getContext().getString(StringIds.cards_sports_follow_favourite_error_msg));
            this.onboardingShown = true;
            ViewAnimator.animate(onboardingView, 300);
        }
    }

    @Override
    public void prefetchLogos() {
        for (int i = 0; i < this.leaguePages.size(); i++) {
            View view = leaguePages.get(i);
            if (view instanceof LeaguePageView) {
                LeaguePageView.class.cast(view).prefetchLogos();
            }
        }
    }

    @Override
    public void loadLogos() {
        for (int i = 0; i < this.leaguePages.size(); i++) {
            View view = leaguePages.get(i);
            if (view instanceof LeaguePageView) {
                LeaguePageView.class.cast(view).loadLogos();
            }
        }
    }

    @Override
    public void setEditClickListener() {
        // editIcon is null until onFinishInflate has run, in which case no listener is set.
        if (editIcon != null) {
            editIcon.setOnClickListener(new EditClickListener(this));
        }
    }
}
