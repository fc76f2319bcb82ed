/*
 * Shows a traveller's flight legs as a swipeable card, one page per leg, with an optional status
 * splash that covers the details until it fades out. setCard installs a FlightPagerAdapter when
 * flight info exists. setAdapter then opens on the first leg not yet completed, and setCard builds
 * the splash from that page. Each page change refreshes the header title, the card's current index
 * and the footer call-to-action label. The label's string resource id also keys ctaHandlers, so
 * onCallToAction runs the handler matching the text on screen. The view registers its CardListener
 * with the CardManager singleton only between attach and detach.
 */
package com.yahoo.android.cards.cards.flight.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.android.cards.CardDrawables;
import com.yahoo.android.cards.ColorIds;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.StyleIds;
import com.yahoo.android.cards.cards.flight.FlightCard;
import com.yahoo.android.cards.cards.flight.model.FlightData;
import com.yahoo.android.cards.cards.flight.model.FlightInfo;
import com.yahoo.android.cards.cards.flight.model.FlightStatus;
import com.yahoo.android.cards.core.CardListener;
import com.yahoo.android.cards.core.CardManager;
import com.yahoo.android.cards.core.CardUtils;
import com.yahoo.android.cards.ui.ViewPagerCardView;
import com.yahoo.android.cards.util.CardTracker;
import com.yahoo.android.cards.util.ContextUtils;
import com.yahoo.android.cards.util.DurationFormatter;
import com.yahoo.android.cards.util.ViewUtils;
import com.yahoo.android.sharing.ShareDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FlightCardView extends ViewPagerCardView<FlightCard, RoutePageView> {
    /**
     * String resource id of the footer label now shown. updateCallToAction writes it, and
     * onCallToAction uses it as the key into ctaHandlers.
     */
    private int callToActionId;

    View splashScreen;
    boolean showSplash;
    boolean splashLoaded;
    AnimatedFlightView flightImage;
    /**
     * Handlers keyed by footer string resource id. They are registered only when the context
     * yields a FragmentActivity; without one the map stays empty and the call-to-action does
     * nothing.
     */
    SparseArray<CtaHandler> ctaHandlers = new SparseArray<CtaHandler>();
    boolean animationPending = false;

    /**
     * Cleared whenever the splash is shown. onCardVisible schedules the delayed details reveal
     * only while this is false.
     */
    boolean detailsShown;

    ShareDialogFragment shareDialog;

    /**
     * A single instance per view, so the object added in onAttachedToWindow is the same one
     * removed in onDetachedFromWindow.
     */
    private CardListener cardListener = new FlightCardListener(this);

    /**
     * LayoutInflater calls onFinishInflate only for views inflated from XML. This code-only
     * constructor calls it directly so the view lookups, click listeners and handler map are still
     * set up.
     */
    public FlightCardView(Context context) {
        super(context);
        onFinishInflate();
    }

    public FlightCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlightCardView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        splashScreen = findViewById(IdResources.flight_card_splash_screen);
        flightImage = (AnimatedFlightView) findViewById(IdResources.flight_card_flight_image);

        // With no FragmentActivity, sharing and the handlers cannot be set up, so only the footer
        // app icon is hidden. No click listeners are attached in that case.
        FragmentActivity activity = ContextUtils.getFragmentActivity(getContext());
        if (activity == null) {
            findViewById(IdResources.card_footer_app_icon_imageview).setVisibility(GONE);
        } else {
            findViewById(IdResources.card_share).setOnClickListener(new ShareClickListener(this, activity));
            findViewById(IdResources.card_applink_textview).setOnClickListener(new AppLinkClickListener(this));

            ctaHandlers.put(StringIds.card_flight_footer_checkin, new CheckinHandler(this));
            ctaHandlers.put(StringIds.card_flight_footer_view_status, new ViewStatusHandler(this));
            ctaHandlers.put(StringIds.card_flight_footer_call_airline, new CallAirlineHandler(this));
            ctaHandlers.put(StringIds.card_flight_footer_directions, new DirectionsHandler(this));
            ctaHandlers.put(StringIds.card_flight_footer_email, new EmailHandler(this));
            ctaHandlers.put(StringIds.card_flight_footer_contact_airline, new ContactAirlineHandler(this));
        }
        // Stays GONE when setCard gets a card whose flight info is null, because only that branch
        // makes the view visible.
        setVisibility(GONE);
    }

    @Override
    public void onPageSelected(int pageIndex) {
        super.onPageSelected(pageIndex);
        
        setCardPageTitle(pageIndex);
        getCard().setCurrentIndex(pageIndex);

        updateCallToAction();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);

        // Start on the first flight that has not been completed yet
        List<FlightData> itineraries = card.getFlightInfo().getFlights();
        for (int i = 0; i < itineraries.size(); i++) {
            if (!itineraries.get(i).isCompleted()) {
                currentPage = i;
                break;
            }
        }
        setCurrentPage(currentPage);
        setCardPageTitle(currentPage);
        getCard().setCurrentIndex(currentPage);

        updateCallToAction();
    }

    @Override
    public void setCard(FlightCard card) {
        super.setCard(card);

        if (card.getFlightInfo() != null) {
            setAdapter(new FlightPagerAdapter(this, card.getFlightInfo().getFlights(), LayoutInflater.from(getContext())));
            setOffscreenPageLimit(1);
            setVisibility(VISIBLE);
            // Runs after setAdapter because the splash reads the currentPage that setAdapter
            // chose.
            updateSplashScreen();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is held by the CardManager singleton only while this view is attached.
        CardManager.getInstance().addListener(cardListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        CardManager.getInstance().removeListener(cardListener);
        super.onDetachedFromWindow();
    }

    /**
     * Clears the flag on FlightInfo first, so a later updateSplashScreen for the same info takes
     * the no-splash branch. The fade runs from opaque to transparent over 500 ms with accelerating
     * speed. The animation and the splash view go to SplashRunnable, which is posted to run 2300
     * ms later.
     */
    final void startSplashAnimation() {
        if (card != null && card.getFlightInfo() != null) {
            card.getFlightInfo().setShowSplash(false);
        }
        View splashView = findViewById(IdResources.flight_card_splash_screen);
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(500);
        animation.setAnimationListener(new SplashAnimationListener(this, splashView));
        postDelayed(new SplashRunnable(this, splashView, animation), 2300);
    }

    /**
     * Chooses the splash text, background colour and flight icon style from the current leg's
     * status. greenScale and redScale end up as alpha fractions. With the defaults 0.3 and 0.4,
     * the icon alpha is (int)(255*0.3)=76 and the white tint alpha is (int)(255*0.4)=102.
     */
    private void updateSplashScreen() {
        float greenScale = 0.4f;
        showSplash = card.getFlightInfo().shouldShowSplash();

        View splashView = findViewById(IdResources.flight_card_splash_screen);
        if (showSplash) {
            splashView.setVisibility(VISIBLE);
            splashView.setOnClickListener(new SplashClickListener(this, splashView));
            // INVISIBLE rather than GONE keeps the details' layout space while the splash covers
            // them.
            findViewById(IdResources.flight_card_details).setVisibility(INVISIBLE);

            // Lets onCardVisible schedule the details reveal again for this splash.
            detailsShown = false;

            TextView firstRow = (TextView) splashView.findViewById(IdResources.flight_card_prompt_row_1);
            TextView secondRow = (TextView) splashView.findViewById(IdResources.flight_card_prompt_row_2);

            firstRow.setLayerType(LAYER_TYPE_SOFTWARE, null);
            secondRow.setLayerType(LAYER_TYPE_SOFTWARE, null);

            List<FlightData> flights = card.getFlightInfo().getFlights();
            // When currentPage is past the last leg, data is null: the title becomes empty and the
            // status branch is skipped.
            FlightData data = flights.size() > currentPage ? flights.get(currentPage) : null;
            // Airline code and flight number are joined with no separator.
            final String flightTitle = data == null ? "" : data.getAirlineCode() + data.getFlightNumber();

            float redScale = 0.3f;
            boolean defaultSplash = true;
            boolean animate = true;
            // Status colours are used only when a leg exists and status exists and is current. Otherwise, and for
            // any unlisted status, the default branch falls through to the today or tomorrow
            // splash.
            if (data != null && card.getFlightInfo().hasFlightStatus() && card.getFlightInfo().isStatusCurrent()) {
                String firstRowText;
                String secondRowText;
                int backgroundColor;
                defaultSplash = false;

                switch (data.getStatus()) {
                    case ACTIVE:
                    case SCHEDULED:
                        // For on-time legs the icon alpha is (int)(255*0.6)=153 and the tint alpha
                        // is (int)(255*0.45)=114.
                        redScale = 0.6f;
                        greenScale = 0.45f;
                        backgroundColor = getResources().getColor(ColorIds.flight_status_on_time);
                        firstRowText = getContext().getString(StringIds.card_flight_splash_screen_first_row_will_depart, flightTitle);
                        secondRowText = getContext().getString(StringIds.card_flight_status_on_time);
                        break;
                    case DELAYED:
                        redScale = 0.5f;
                        backgroundColor = getResources().getColor(ColorIds.flight_status_delayed);
                        firstRowText = getContext().getString(StringIds.card_flight_splash_screen_first_row_has_been, flightTitle);
                        secondRowText = getContext().getString(StringIds.card_flight_status_delayed);
                        break;
                    case CANCELLED:
                    case NOT_OPERATIONAL:
                        // Cancelled or non-operational legs keep a still icon, because no layout
                        // listener is registered below.
                        animate = false;
                        redScale = 0.5f;
                        backgroundColor = getResources().getColor(ColorIds.flight_status_cancelled);
                        firstRowText = getContext().getString(StringIds.card_flight_splash_screen_first_row_has_been, flightTitle);
                        secondRowText = getContext().getString(StringIds.card_flight_status_cancelled);
                        break;
                    case LANDED:
                        redScale = 0.65f;
                        greenScale = 0.55f;
                        backgroundColor = getResources().getColor(ColorIds.flight_status_landed);
                        firstRowText = getContext().getString(StringIds.card_flight_splash_screen_first_row_has_been, flightTitle);
                        secondRowText = getContext().getString(StringIds.card_flight_status_landed);
                        break;
                    case DIVERTED:
                        redScale = 0.5f;
                        backgroundColor = getResources().getColor(ColorIds.flight_status_delayed);
                        firstRowText = getContext().getString(StringIds.card_flight_splash_screen_first_row_has_been, flightTitle);
                        secondRowText = getContext().getString(StringIds.card_flight_status_diverted);
                        break;
                    case REDIRECTED:
                        redScale = 0.5f;
                        backgroundColor = getResources().getColor(ColorIds.flight_status_delayed);
                        firstRowText = getContext().getString(StringIds.card_flight_splash_screen_first_row_has_been, flightTitle);
                        secondRowText = getContext().getString(StringIds.card_flight_status_redirected);
                        break;
                    default:
                        // Resets the flag so the block below replaces the transparent (0)
                        // background and empty texts with the today/tomorrow splash.
                        defaultSplash = true;
                        firstRowText = "";
                        secondRowText = "";
                        backgroundColor = 0;
                        break;
                }

                splashView.setBackgroundColor(backgroundColor);
                firstRow.setText(firstRowText);
                secondRow.setText(secondRowText);
            }

            // Also taken when there is no leg for currentPage, no status, or the status is not
            // current.
            if (defaultSplash) {
                // No usable status: show the upcoming departure as today or tomorrow
                splashView.setBackgroundColor(getResources().getColor(ColorIds.flight_status_24hr));
                firstRow.setText(getContext().getString(StringIds.card_flight_splash_screen_first_row_will_depart, flightTitle));
                // The date compared is the first leg's departure, not the current page's, in the
                // device's default time zone. With no legs the calendar keeps the current time,
                // which yields "today". Same year with today at day 100: a departure on day 99 or
                // 100 shows today, and day 101 or any later day shows tomorrow. A departure in a
                // later year also shows tomorrow.
                Calendar calendar = Calendar.getInstance();
                int todayYear = calendar.get(Calendar.YEAR);
                int todayDay = calendar.get(Calendar.DAY_OF_YEAR);
                if (!card.getFlightInfo().getFlights().isEmpty()) {
                    calendar.setTimeInMillis(card.getFlightInfo().getFlights().get(0).getDepartureTime());
                }
                int departureYear = calendar.get(Calendar.YEAR);
                if (todayYear > departureYear
                        || (todayYear == departureYear && todayDay >= calendar.get(Calendar.DAY_OF_YEAR))) {
                    secondRow.setText(StringIds.card_tag_today);
                } else {
                    secondRow.setText(StringIds.card_tag_tomorrow);
                }
            }

            final float scale = redScale;
            // White tint whose alpha is greenScale*255, while the icon alpha comes from
            // redScale*255.
            int tintColor = Color.argb((int) (255.0f * greenScale), 255, 255, 255);

            flightImage.setIconStyle(CardDrawables.flight_splash_icon, (int) (255.0f * scale), tintColor);
            if (animate) {
                // LayoutListener is registered on the image's view tree, so it runs on global
                // layout passes after the image is laid out, rather than immediately.
                flightImage.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
            }
        } else {
            // With no splash the details show at once, and detailsShown is left unchanged.
            splashView.setVisibility(GONE);
            findViewById(IdResources.flight_card_details).setVisibility(VISIBLE);
        }

    }

    private void setCardPageTitle(int pageIndex) {
        // Null when pageIndex is past the last leg. The same title feeds the accessibility header
        // description.
        String title = formatPageTitle(pageIndex);
        getTitleTextView().setText(title);

        getTitleTextView().setContentDescription(getResources().getString(StringIds.card_accessibility_header_format, title));
    }

    private String formatPageTitle(int index) {
        String title = null;
        if (card.getFlightInfo().getFlights().size() > index) {
            FlightData flight = card.getFlightInfo().getFlights().get(index);
            // Airline name, a space, then the flight number placed into its formatted string
            // resource.
            title = flight.getAirlineName() + " " + getResources().getString(StringIds.card_flight_number, flight.getFlightNumber());
        }
        return title;
    }

    /**
     * Renders the share image in a white, bordered theme wrapper. The bitmap's look therefore does
     * not depend on the on-screen theme.
     */
    final Bitmap createShareBitmap() {
        final ContextThemeWrapper context = new ContextThemeWrapper(getContext(), StyleIds.Cards_Theme_White_Background_With_Border);
        BitmapRenderer renderer = new BitmapRenderer(this, context);
        return ViewUtils.renderToBitmap(context, renderer);
    }

    @Override
    protected void onDismiss() {
        FlightInfo flightInfo = card.getFlightInfo();
        flightInfo.dismiss(getContext());
        CardUtils.dismissCard(card.getCardId());
        CardManager.getInstance().removeCard(card);

        if (flightInfo.getFlights().size() > currentPage) {
            CardTracker.trackDismiss(card.getTrackingName(), flightInfo.getItineraryId(), flightInfo
                    .getFlights().get(currentPage).getAirlineName());
        }
        super.onDismiss();
    }

    /**
     * Priority: the email label when no leg exists for currentPage. Otherwise contact-airline when
     * the current leg is cancelled or delayed. Then check-in when the first leg (not the current
     * one) allows it. Then, only on page 0 with a future departure, directions for ACTIVE,
     * SCHEDULED or NONE and check-in for other statuses. Anything else falls back to email.
     * Example: page 1, scheduled, first leg without check-in gives email.
     */
    private int getCallToActionId() {
        int callToActionId = StringIds.card_flight_footer_email;

        if (card.getFlightInfo().getFlights().size() > currentPage) {
            FlightData firstLeg = card.getFlightInfo().getFlights().get(0);
            FlightData data = card.getFlightInfo().getFlights().get(currentPage);

            if (data.getStatus() == FlightStatus.CANCELLED || data.getStatus() == FlightStatus.DELAYED) {
                callToActionId = StringIds.card_flight_footer_contact_airline;
            } else if (firstLeg.isCheckinAvailable()) {
                callToActionId = StringIds.card_flight_footer_checkin;
            } else if (currentPage == 0 && data.getDepartureTime() > System.currentTimeMillis()) {
                if (data.getStatus() == FlightStatus.ACTIVE ||
                    data.getStatus() == FlightStatus.SCHEDULED ||
                    data.getStatus() == FlightStatus.DELAYED ||
                    data.getStatus() == FlightStatus.NONE) {
                        callToActionId = StringIds.card_flight_footer_directions;
                } else {
                    callToActionId = StringIds.card_flight_footer_checkin;
                }
            } 
        }
        return callToActionId;
    }

    private void updateCallToAction() {
        // Stores the id before showing it, so a later tap dispatches to the handler for this same
        // label.
        callToActionId = getCallToActionId();
        TextView applinkTextView = (TextView) findViewById(IdResources.card_applink_textview);
        applinkTextView.setText(callToActionId);
    }

    @Override
    protected void onCallToAction() {
        // Missing when no FragmentActivity was found at inflate time; the tap is then ignored.
        CtaHandler ctaHandler = ctaHandlers.get(callToActionId);
        if (ctaHandler != null) {
            ctaHandler.execute();
        }
    }

    /**
     * Fills one route page for a leg. The date uses the leg's departure time zone in US English,
     * for example "Monday, March 4". New formatters are built per call because their time zones
     * are changed below.
     */
    final void bindItinerary(View convertView, FlightData data) {
        final SimpleDateFormat airlineTimeFormat = new SimpleDateFormat("cccc, MMMM d", Locale.US);
        ((TextView) convertView.findViewById(IdResources.card_flight_airline_name)).setText(data
                .getAirlineName() + " " + getResources().getString(StringIds.card_flight_number, data.getFlightNumber()));
        // The formatter zone is set before formatting, so the shown day is the local day at the
        // departure airport.
        airlineTimeFormat.setTimeZone(data.getDepartureTimeZone());
        final TextView time = (TextView) convertView.findViewById(IdResources.card_flight_time);
        time.setText(airlineTimeFormat.format(data.getDepartureTime()));
        time.setTextColor(0xff400090);
        // Produces 12-hour times such as "9:05AM". The zone is switched between the two uses, so
        // departure is local to the departure city and arrival to the arrival city.
        final SimpleDateFormat gmtTimeFormat = new SimpleDateFormat("h:mma", Locale.US);

        final TextView departCity = (TextView) convertView.findViewById(IdResources.flight_card_departure_city_name);
        departCity.setText(data.getDepartureCity());
        departCity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 41);

        final TextView arrivalCity = (TextView) convertView.findViewById(IdResources.flight_card_arrival_city_name);
        arrivalCity.setText(data.getArrivalCity());
        arrivalCity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 41);

        gmtTimeFormat.setTimeZone(data.getDepartureTimeZone());
        ((TextView) convertView.findViewById(IdResources.flight_card_departure_city_time)).setText(gmtTimeFormat
                .format(data.getDepartureTime()));
        gmtTimeFormat.setTimeZone(data.getArrivalTimeZone());
        ((TextView) convertView.findViewById(IdResources.flight_card_arrival_city_time)).setText(gmtTimeFormat
                .format(data.getArrivalTime()));

        ((ImageView) convertView.findViewById(IdResources.flight_card_icon)).setImageResource(CardDrawables.flight_purple_icon);

        // The first leg shows the booking confirmation code. Later legs show the layover before
        // them instead.
        if (data.isFirstLeg()) {
            ((TextView) convertView.findViewById(IdResources.flight_card_share_itinerary_confirmation_key))
                    .setText(StringIds.card_flight_route_detail_confirmation);
            ((TextView) convertView.findViewById(IdResources.flight_card_share_itinerary_confirmation_value))
                    .setText(data.getConfirmationCode());
        } else {
            ((TextView) convertView.findViewById(IdResources.flight_card_share_itinerary_confirmation_key))
                    .setText(StringIds.card_flight_layover);
            // Milliseconds are cut down to whole minutes. For example, 5,400,000 ms gives 90
            // minutes, which splits into 1 hour and 30 minutes. The formatted text is then
            // lower-cased in the default locale.
            final int totalMinutes = (int) (data.getLayoverDuration() / 1000L / 60L);
            final int hours = totalMinutes / 60;
            final int minutes = totalMinutes % 60;

            String duration = DurationFormatter.formatDuration(getContext(), hours, minutes).toLowerCase(
                    Locale.getDefault());
            ((TextView) convertView.findViewById(IdResources.flight_card_share_itinerary_confirmation_value))
                    .setText(duration);
        }

        // Terminal and gate rows are filled only when the itinerary has status data and this leg
        // has terminal info. Otherwise the whole block and its separator are hidden.
        if (card.getFlightInfo().hasFlightStatus() && data.hasTerminalInfo()) {
            final View terminal = convertView.findViewById(IdResources.flight_card_route_departure_terminal);
            ((TextView) terminal.findViewById(IdResources.flight_card_status_item_row1)).setText(getContext()
                    .getString(StringIds.card_flight_route_detail_terminal));
            ((TextView) terminal.findViewById(IdResources.flight_card_status_item_row2)).setText(data
                    .getDepartureTerminal());

            final View gate = convertView.findViewById(IdResources.flight_card_route_departure_gate);
            ((TextView) gate.findViewById(IdResources.flight_card_status_item_row1)).setText(getContext()
                    .getString(StringIds.card_flight_route_detail_gate));
            ((TextView) gate.findViewById(IdResources.flight_card_status_item_row2)).setText(data.getDepartureGate());

            final View arrivalTerminal = convertView.findViewById(IdResources.flight_card_route_arrival_terminal);
            ((TextView) arrivalTerminal.findViewById(IdResources.flight_card_status_item_row1)).setText(getContext()
                    .getString(StringIds.card_flight_route_detail_terminal));
            ((TextView) arrivalTerminal.findViewById(IdResources.flight_card_status_item_row2)).setText(data
                    .getArrivalTerminal());

            final View arrivalGate = convertView.findViewById(IdResources.flight_card_route_arrival_gate);
            ((TextView) arrivalGate.findViewById(IdResources.flight_card_status_item_row1)).setText(getContext()
                    .getString(StringIds.card_flight_route_detail_gate));
            ((TextView) arrivalGate.findViewById(IdResources.flight_card_status_item_row2)).setText(data
                    .getArrivalGate());
        } else {
            convertView.findViewById(IdResources.card_flight_share_itinerary_terminal_gate_info).setVisibility(
                    GONE);
            convertView.findViewById(IdResources.card_flight_share_itinerary_info_separator).setVisibility(GONE);
        }
    }

    @Override
    public void onCardVisible() {
        // Posts DetailsDelayRunnable 300 ms after the card becomes visible, but only while the
        // details have not been marked as shown.
        if (!detailsShown) {
            postDelayed(new DetailsDelayRunnable(this), 300);
        }
    }
}
