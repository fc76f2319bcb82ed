/*
 * Hosts a screen of content cards inside a pull-to-refresh layout. onCreate initializes the shared
 * CardsManager with this context, registers ten card types, builds the action bar and
 * pull-to-refresh views, and shows the refresh indicator at once. Each onResume attaches the
 * activity to the manager and starts a fetch with the activity as its listener. The result comes
 * back through onCardsReceived, which fills the container, or onCardsError, which shows a toast;
 * both end the refresh on the shared pullToRefreshLayout. Back and the home button both close the
 * screen with a slide-right animation.
 */
package com.yahoo.mobile.client.android.homerun.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.yahoo.android.cards.cards.atom.AtomCard;
import com.yahoo.android.cards.cards.event.EventCard;
import com.yahoo.android.cards.cards.finance.FinanceCard;
import com.yahoo.android.cards.cards.flickr.FlickrCard;
import com.yahoo.android.cards.cards.flight.FlightCard;
import com.yahoo.android.cards.cards.local.LocalCard;
import com.yahoo.android.cards.cards.screen.ScreenCard;
import com.yahoo.android.cards.cards.search.SearchCard;
import com.yahoo.android.cards.cards.sports.SportsCard;
import com.yahoo.android.cards.cards.weather.WeatherCard;
import com.yahoo.android.cards.core.CardsListener;
import com.yahoo.android.cards.core.CardsManager;
import com.yahoo.android.cards.model.CardsData;
import com.yahoo.android.cards.ui.CardsContainerView;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.config.AppConfig;
import com.yahoo.mobile.client.share.util.ToastHelper;
import com.yahoo.mobile.common.analytics.ActivityTracker;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class CardsActivity extends SherlockFragmentActivity implements CardsListener {

    /**
     * Read from AppConfig once, when the class is first initialized, so changes to the config
     * after that are not seen here.
     */
    protected static final String searchAppName = AppConfig.getString("SEARCH_APP_NAME");
    /**
     * Set in onCreate from the shared CardsManager instance; onResume relies on it, so onCreate
     * must run first, as the activity lifecycle ensures.
     */
    CardsManager cardManager;

    private CardsContainerView cardsContainer;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Created in setupPullToRefresh and then styled and driven from onCardsReceived.
     */
    private uk.co.senab.actionbarpulltorefresh.a.a_2 pullToRefreshAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The manager is first obtained with this context and initialized; the later no-argument
        // getInstance call depends on that.
        CardsManager.getInstance((Context) this).initialize();

        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.Theme_CardsTheme_Light);
        setContentView(R.layout.activity_cards);

        cardsContainer = (CardsContainerView) findViewById(R.id.cardsContainer);
        cardManager = CardsManager.getInstance();
        cardManager.registerCard(new WeatherCard());
        cardManager.registerCard(new AtomCard());
        cardManager.registerCard(new SportsCard());
        cardManager.registerCard(new SearchCard());
        cardManager.registerCard(new FlickrCard());
        cardManager.registerCard(new ScreenCard());
        cardManager.registerCard(new FinanceCard());
        cardManager.registerCard(new FlightCard());
        cardManager.registerCard(new LocalCard());
        cardManager.registerCard(new EventCard());

        // setupPullToRefresh assigns pullToRefreshLayout, so it must run before the setRefreshing
        // call below or that call would hit a null field.
        setupActionBar();
        setupPullToRefresh();

        pullToRefreshLayout.setRefreshing(true);
    }

    private void setupActionBar() {
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setIcon(R.drawable.app_icon_padding);
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCardsReceived(CardsData cards) {
        // The container is filled first; the refresh state is then ended only if the
        // pull-to-refresh layout was set up.
        cardsContainer.setCards(cards);
        if(pullToRefreshLayout != null) {
            pullToRefreshAttacher.j();
            pullToRefreshLayout.b();
        }
    }

    @Override
    public void onCardsError(Exception e) {
        ToastHelper.show(this, "Failed to fetch cards data", 1000);
        // Unlike onCardsReceived, this path does not check pullToRefreshLayout for null before
        // using it.
        pullToRefreshLayout.b();
    }


    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.activityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.activityStopped(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cardManager.attach(this);
        // Runs on every resume, not only the first, so returning to the screen fetches again;
        // results arrive through onCardsReceived or onCardsError.
        cardManager.fetchCards(this, this, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
            case android.R.id.home:
                // The home button is routed through onBackPressed so both ways out share the same
                // finish and animation.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish is called directly instead of the superclass method; the custom transition is
        // applied right after it.
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    protected void setupPullToRefresh() {
        pullToRefreshAttacher = new uk.co.senab.actionbarpulltorefresh.a.a_2();
        uk.co.senab.actionbarpulltorefresh.library.i headerTransformer = uk.co.senab.actionbarpulltorefresh.library.i.a()
                .a(R.layout.actionbar_pull_to_refresh_header)
                .a(pullToRefreshAttacher).a().b();
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        // Builds the pull-to-refresh setup on this activity, passing the card container type with
        // a CardsViewDelegate, the header built just above, a CardsRefreshListener and the layout
        // found just before.
        uk.co.senab.actionbarpulltorefresh.library.a_2.a(this)
                .a(CardsContainerView.class, new CardsViewDelegate(this))
                .a().a(headerTransformer)
                .a(new CardsRefreshListener(this))
                .a(pullToRefreshLayout);

        // Styling of the attacher uses the white color, the cards raw resource with the purple
        // color, the purple color, and the progress bar height as a dimension in pixels.
        pullToRefreshAttacher.c(Color.WHITE);
        pullToRefreshAttacher.a(R.raw.cards, getResources().getColor(R.color.homerun_purple));
        pullToRefreshAttacher.a(getResources().getColor(R.color.homerun_purple));
        pullToRefreshAttacher.b(getResources().getDimensionPixelSize(R.dimen.actionbar_progress_bar_height));
    }
}
