/*
 * Hosts a themed card list. onCreate picks a style (a subclass override or the "theme" argument),
 * makes sure the shared CardManager exists with a CardsDataSource, and registers card types.
 * onCreateView inflates the layout through an inflater bound to that theme. Each onResume hooks
 * this fragment in as the listener and asks the manager to load cards. Results come back through
 * onCardsLoaded or onCardsFailed and go to the CardsContainerView found in the fragment's view,
 * and the data source held here is closed in onDestroy.
 */
package com.yahoo.android.cards.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.StyleIds;
import com.yahoo.android.cards.manager.CardManager;
import com.yahoo.android.cards.manager.CardsManagerListener;
import com.yahoo.android.cards.model.Card;
import com.yahoo.android.cards.model.CardsPayload;
import com.yahoo.android.cards.cards.atom.AtomCard;
import com.yahoo.android.cards.cards.event.EventCard;
import com.yahoo.android.cards.cards.finance.FinanceCard;
import com.yahoo.android.cards.cards.flickr.FlickrCard;
import com.yahoo.android.cards.cards.flight.FlightCard;
import com.yahoo.android.cards.cards.horoscope.HoroscopeCard;
import com.yahoo.android.cards.cards.local.LocalCard;
import com.yahoo.android.cards.cards.parcel.ParcelCard;
import com.yahoo.android.cards.cards.screen.ScreenCard;
import com.yahoo.android.cards.cards.search.SearchCard;
import com.yahoo.android.cards.cards.sports.SportsCard;
import com.yahoo.android.cards.cards.weather.WeatherCard;
import com.yahoo.android.cards.util.CardLogger;
import com.yahoo.android.cards.util.CardsDataSource;
import com.yahoo.android.cards.ui.CardsContainerView;

/**
 * A fragment for hosting cards.
 *
 */
public class CardsFragment extends Fragment implements CardsManagerListener {

    /** Default card theme */
    public static final int DEFAULT_THEME = StyleIds.Cards_Theme_White_Background_With_Border;

    /** Layout inflater */
    private LayoutInflater cloneInflater;

    /** Fragment context */
    private Context themeContext;

    /** Data for the cards */
    private CardsDataSource cardsDataSource;
    
    /**
     * Becomes true after the first payload reaches a live fragment. From then on onCardsFailed
     * only logs, so a failed refresh keeps the cards already shown instead of replacing them with
     * the error view.
     */
    private boolean cardsLoaded = false;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on each resume, before loading starts, so the container has this listener
        // before results arrive. getContainerView depends on the view created in onCreateView.
        getContainerView().setCardsManagerListener(this);
        CardManager.getInstance().loadCards(getActivity(), this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load theme
        int theme = getThemeResId();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // An int "theme" argument wins over getThemeResId(); with no arguments or no such key,
            // the override's value stays.
            theme = arguments.getInt("theme", theme);
        }
        // Kept for onCreateView, which runs later in the lifecycle and clones its inflater into
        // this context.
        themeContext = new ContextThemeWrapper(getActivity(), theme);

        CardManager manager = CardManager.getInstance();
        // With no manager yet, one is built with a new data source owned by this fragment.
        // Otherwise the manager's source is reused only if it is a CardsDataSource; in any other
        // case cardsDataSource stays null and onDestroy closes nothing.
        if (manager == null) {
            // create the data source and initialize the card manager
            cardsDataSource = new CardsDataSource(getActivity());
            CardManager.builder(getActivity().getApplicationContext())
                    .setDataSource(cardsDataSource)
                    .build();
        } else if (manager.getDataSource() instanceof CardsDataSource) {
            cardsDataSource = (CardsDataSource) manager.getDataSource();
        }
        // Runs after the setup above and fetches CardManager.getInstance() itself.
        registerCardTypes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through the clone makes the layout's views resolve theme attributes from
        // themeContext rather than from the activity's theme.
        cloneInflater = inflater.cloneInContext(themeContext);
        return cloneInflater.inflate(LayoutIds.cards_fragment, container, false);
    }
     
    /**
     *  @return A style resource ID to theme cards.
     */
    protected int getThemeResId() {
        return DEFAULT_THEME;
    }

    /**
     *  Override to change the list or card type; default is all known cards.
     */
    protected void registerCardTypes() {
        CardManager cardManager = CardManager.getInstance();
        // feel free to remove card types based on your use case
        cardManager.registerCard(new HoroscopeCard());
        cardManager.registerCard(new AtomCard());
        cardManager.registerCard(new WeatherCard());
        cardManager.registerCard(new SportsCard());
        cardManager.registerCard(new SearchCard());
        cardManager.registerCard(new FlickrCard());
        cardManager.registerCard(new ScreenCard());
        cardManager.registerCard(new FinanceCard());
        cardManager.registerCard(new FlightCard());
        cardManager.registerCard(new LocalCard());
        cardManager.registerCard(new EventCard());
        cardManager.registerCard(new ParcelCard());
    }

    @Override
    public void onCardsLoaded(CardsPayload payload) {
        // Results can arrive after the fragment has left its activity; such payloads are dropped
        // and cardsLoaded stays unchanged.
        if(!isDetached() && getActivity()!=null) {
            cardsLoaded = true;
            CardsContainerView cv = getContainerView();
            if (cv != null) {
                cv.setCards(payload);
            }
        }
    }
    
    @Override
    public void onCardUpdated(Card card) {
    }

    /**
     * Returns the root view when it is the container itself, otherwise its child with the
     * cardsContainer id. Returns null before onCreateView or after the view is destroyed.
     */
    private CardsContainerView getContainerView()  {
    	View container = getView();
    	if(container != null) {
    		if(container instanceof CardsContainerView) {
    			return CardsContainerView.class.cast(getView());
    		} else {
    			CardsContainerView cardsContainerView = CardsContainerView.class.cast(getView().findViewById(IdResources.cardsContainer));
    			return cardsContainerView;
    		}
    	}
    	return null;
    }
    
    @Override
    public void onCardsFailed(Exception e) {
        CardLogger.error("CardsFragment", "Failed to fetch the payload", e);
        if (!cardsLoaded) {
            CardsContainerView cv = getContainerView();
            if (cv != null) {
                cv.showError();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the source whether this fragment created it or took it from the manager.
        if (cardsDataSource != null) {
            cardsDataSource.close();
        }
    }
}
