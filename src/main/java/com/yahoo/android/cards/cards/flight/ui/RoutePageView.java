/*
 * Binds one flight leg to a row showing the departure and arrival cities with local times, a
 * colored status tag and, when both status settings of the card are on, the nested
 * FlightStatusView. Child views are found in onFinishInflate, so bind depends on that having run.
 * The tag text starts as a layover duration, "today", "tomorrow" or a short date, and the status
 * switch may then override its text and color by flight state. The theme's transparent attribute
 * only picks between two icon drawables.
 */
package com.yahoo.android.cards.cards.flight.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.cards.AttrIds;
import com.yahoo.android.cards.CardDrawables;
import com.yahoo.android.cards.ColorIds;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.cards.flight.FlightCard;
import com.yahoo.android.cards.cards.flight.model.FlightData;
import com.yahoo.android.cards.util.DurationFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@SuppressLint("NewApi")
public class RoutePageView extends LinearLayout {
    private TextView arrivalCityName, arrivalCityTime, departureCityName, departureCityTime, statusText;
    FlightStatusView statusView;
    /**
     * Read from the theme attribute; stays false for the code-only constructor.
     */
    boolean transparent;
    ImageView icon;
    
    public RoutePageView(Context context) {        
        super(context);
    }

    public RoutePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] { AttrIds.cards_theme_transparent } );
        transparent = a.getBoolean(0, false);
        a.recycle();
    }

    public RoutePageView(Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] { AttrIds.cards_theme_transparent } );
        transparent = a.getBoolean(0, false);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        arrivalCityName = (TextView) findViewById(IdResources.flight_card_arrival_city_name);
        arrivalCityTime = (TextView) findViewById(IdResources.flight_card_arrival_city_time);
        departureCityName = (TextView) findViewById(IdResources.flight_card_departure_city_name);
        departureCityTime = (TextView) findViewById(IdResources.flight_card_departure_city_time);
        statusText = (TextView) findViewById(IdResources.flight_status_textview);
        statusView = (FlightStatusView) findViewById(IdResources.flight_card_route_status);

        icon = (ImageView) findViewById(IdResources.flight_card_icon);
        if (transparent) {
            icon.setImageResource(CardDrawables.flight_24hr_icon_white);
        } else {
            icon.setImageResource(CardDrawables.flight_24hr_icon);
        }
        // Clicking anywhere on the row is handled by a listener given this view.
        setOnClickListener(new RouteClickListener(this));
        statusText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        departureCityTime.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        arrivalCityTime.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Requires non-null flight and card and a finished inflation. The texts and color chosen here
     * are applied to the tag only at the end.
     */
    public void bind(final FlightData flight, final FlightCard card) {
        arrivalCityName.setText(flight.getArrivalCity());
        departureCityName.setText(flight.getDepartureCity());

        // Formats like "3:05PM"; each time is shown in its own city's time zone, so the shared
        // formatter's zone is switched between the two calls.
        final SimpleDateFormat df = new SimpleDateFormat("h:mma", Locale.US);
        df.setTimeZone(flight.getArrivalTimeZone());
        arrivalCityTime.setText(df.format(flight.getArrivalTime()));
        df.setTimeZone(flight.getDepartureTimeZone());
        departureCityTime.setText(df.format(flight.getDepartureTime()));

        // The today fields are read before the same Calendar is moved to the departure instant, so
        // this order must be kept. These comparisons use the device's default zone, not the
        // departure zone.
        final Calendar today = Calendar.getInstance();
        final int todayDay = today.get(Calendar.DAY_OF_MONTH);
        final int todayMonth = today.get(Calendar.MONTH);
        final int todayYear = today.get(Calendar.YEAR);
        final Calendar tomorrow = Calendar.getInstance();
        // Adding a day rolls over the month and year, so December 31 yields January 1 of the next
        // year.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        today.setTimeInMillis(flight.getDepartureTime());
        final int flightDay = today.get(Calendar.DAY_OF_MONTH);
        final int flightMonth = today.get(Calendar.MONTH);
        final int flightYear = today.get(Calendar.YEAR);

        statusText.setVisibility(View.VISIBLE);
        int color = getContext().getResources().getColor(ColorIds.flight_status_24hr);
        String status;

        // A layover takes precedence over the date labels: 8,100,000 ms is 135 minutes, shown as 2
        // hours 15 minutes.
        if (flight.getLayoverMillis() > 0) {
            int time = (int) (flight.getLayoverMillis() / 1000 / 60);
            int hours = time / 60;
            int minutes = time % 60;
            status = getContext().getString(StringIds.card_flight_status_layover) + " " + DurationFormatter.formatDuration(getContext(), hours, minutes);
        } else if ((todayDay == flightDay) && (todayMonth == flightMonth) && (todayYear == flightYear)) {
            status = getContext().getString(StringIds.card_tag_today);
        } else if ((tomorrow.get(Calendar.DAY_OF_MONTH) == flightDay) && (tomorrow.get(Calendar.MONTH) == flightMonth) && (tomorrow.get(Calendar.YEAR) == flightYear)) {
            status = getContext().getString(StringIds.card_tag_tomorrow);
        } else {
            // Reuses the formatter, which still holds the departure time zone set above.
            df.applyPattern("MM/dd/yy");
            status = df.format(flight.getDepartureTime());
        }

        // Only then is the detail panel bound and the tag overridden by flight state; otherwise
        // the date or layover text keeps the default color.
        if (card.getSettings().isEnabled() && card.getSettings().isStatusEnabled()) {
            statusView.setStatus(flight);
            switch (flight.getStatus()) {
                case DELAYED:
                    color = getContext().getResources().getColor(ColorIds.flight_status_delayed);
                    status = getContext().getString(StringIds.card_flight_status_delayed);
                    int delay, hrs, mins;

                    // Before departure the departure delay is shown, before arrival the arrival
                    // delay; after arrival the plain delayed text from above remains. A delay of
                    // 95 minutes shows as 1 hour 35 minutes.
                    if (System.currentTimeMillis() < flight.getDepartureTime()) {
                        delay = flight.getDepartureDelayMinutes();
                        hrs = delay / 60;
                        mins = delay % 60;
                        status = getContext().getString(StringIds.card_flight_status_delayed) + " " + DurationFormatter.formatDuration(getContext(), hrs, mins);
                    } else if (System.currentTimeMillis() < flight.getArrivalTime()) {
                        delay = flight.getArrivalDelayMinutes();
                        hrs = delay / 60;
                        mins = delay % 60;
                        status = getContext().getString(StringIds.card_flight_status_delayed) + " " + DurationFormatter.formatDuration(getContext(), hrs, mins);
                    }
                    break;
                case SCHEDULED:
                case ACTIVE:
                    color = getContext().getResources().getColor(ColorIds.flight_status_on_time);
                    status = getContext().getString(StringIds.card_flight_status_on_time);
                    break;
                case LANDED:
                    color = getContext().getResources().getColor(ColorIds.flight_status_landed);
                    status = getContext().getString(StringIds.card_flight_status_landed);
                    break;
                case CANCELLED:
                case NOT_OPERATIONAL:
                    color = getContext().getResources().getColor(ColorIds.flight_status_cancelled);
                    status = getContext().getString(StringIds.card_flight_status_cancelled);
                    break;
                case DIVERTED:
                case REDIRECTED:
                    color = getContext().getResources().getColor(ColorIds.flight_status_delayed);
                    status = getContext().getString(StringIds.card_flight_status_diverted);
                    break;
                case UNKNOWN:
                case DATA_SOURCE_NEEDED:
                    // Hidden but still taking its space in the layout; color and text keep their
                    // earlier values.
                    statusText.setVisibility(View.INVISIBLE);
                    break;
            }
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }

        // Applied after every branch, including when status is disabled.
        statusText.setBackgroundColor(color);
        statusText.setText(status);
    }
}
