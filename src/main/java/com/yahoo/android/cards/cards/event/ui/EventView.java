/*
 * Binds one event's data to an inflated layout: a provider logo, a title, a one-line time summary,
 * an optional creator row and an optional location block. onFinishInflate caches the child views,
 * so bind must run after inflation. bind fills every view from EventData and stores that data.
 * loadImages and releaseImages then reload or drop the logo through CardManager using the stored
 * image URL. Until bind has run once, those two methods only clear the drawable or do nothing.
 */
package com.yahoo.android.cards.cards.event.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.manager.CardManager;
import com.yahoo.android.cards.cards.event.EventCard;
import com.yahoo.android.cards.cards.event.model.EventData;
import com.yahoo.android.cards.cards.event.model.EventLocation;
import com.yahoo.android.cards.cards.event.model.EventSchedule;
import com.yahoo.android.cards.ui.CardLifecycle;
import com.yahoo.mobile.client.share.util.EmptyChecks;

public class EventView extends LinearLayout implements CardLifecycle {
    /**
     * Null until the first bind; loadImages and releaseImages check for null before reading the
     * image URL.
     */
    private EventData eventData;
    private ImageView providerLogo;
    private TextView titleView, timeView, creatorView;
    private TextView locationNameView, locationAddressView;
    private TextView whereLabel, creatorLabel;

    public EventView(Context context) {
        super(context);
    }

    public EventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation, so these lookups happen here; calling bind before
        // this point would dereference null view fields.
        providerLogo = (ImageView)findViewById(IdResources.event_card_provider_logo);
        titleView = (TextView)findViewById(IdResources.event_card_title);
        timeView = (TextView)findViewById(IdResources.event_card_time);
        creatorView = (TextView)findViewById(IdResources.event_card_creator);
        locationNameView = (TextView)findViewById(IdResources.event_card_location_name);
        locationAddressView = (TextView)findViewById(IdResources.event_card_location_address);
        whereLabel = (TextView)findViewById(IdResources.event_card_where_label);
        creatorLabel = (TextView)findViewById(IdResources.event_card_creator_label);
    }

    public void bind(EventData eventData, EventCard card) {
        // Kept so loadImages and releaseImages can find the logo URL again after the view is
        // recycled.
        this.eventData = eventData;

        // An empty title clears the previous text, so a reused view does not show an earlier
        // event's title.
        if (!EmptyChecks.isEmpty(eventData.getTitle())) {
            titleView.setText(eventData.getTitle());
        } else {
            titleView.setText("");
        }

        // No image load is requested when the URL is empty.
        if (!EmptyChecks.isEmpty(eventData.getImageUrl())) {
            CardManager.getInstance().loadImage(providerLogo, Uri.parse(eventData.getImageUrl()));
        }

        EventSchedule startSchedule = eventData.getStartSchedule();
        EventSchedule endSchedule = eventData.getEndSchedule();
        String startTime = startSchedule.getTime();
        String startTimeZone = startSchedule.getTimeZone();
        StringBuilder sb = new StringBuilder();

        // The time line is a relative-day word or the formatted start time, then a space, then the
        // start time zone. For example, a non-today event at "5:00" in "EST" gives the "at" string
        // for "5:00" followed by " EST". With no start time and neither today nor tomorrow, the
        // text starts with the space.
        if (eventData.isToday()) {
            sb.append(getResources().getString(StringIds.card_event_date_today));
        } else if (eventData.isTomorrow()) {
            sb.append(getResources().getString(StringIds.card_event_date_tomorrow));
        } else if (!EmptyChecks.isEmpty(startTime)){
            sb.append(String.format(getResources().getString(StringIds.card_event_date_at), startTime));
        }

        sb.append(" ");

        if (!EmptyChecks.isEmpty(startTimeZone)) {
            sb.append(startTimeZone);
        }

        // The end zone is added only when both times are present and equal and the end zone is
        // non-empty and differs from the start zone. For example, "5:00" EST to "5:00" PST appends
        // " - PST".
        if (endSchedule != null) {
            String endTime = endSchedule.getTime();
            String endTimeZone = endSchedule.getTimeZone();
            if (!EmptyChecks.isEmpty(startTime) && !EmptyChecks.isEmpty(endTime)) {
                if (startTime.equals(endTime)) {
                    if (!EmptyChecks.isEmpty(endTimeZone) && !endTimeZone.equals(startTimeZone)) {
                        sb.append(" - ");
                        sb.append(endTimeZone);
                    }
                }
            }
        }

        timeView.setText(sb.toString());

        // Both creator views are hidden first so a reused view starts clean. They are shown again
        // only for type "invite" with a non-empty creator.
        creatorLabel.setVisibility(View.GONE);
        creatorView.setVisibility(View.GONE);

        if ("invite".equals(eventData.getType()) && !EmptyChecks.isEmpty(eventData.getCreator())) {
            creatorLabel.setVisibility(View.VISIBLE);
            creatorView.setVisibility(View.VISIBLE);
            creatorView.setText(eventData.getCreator());
        }

        EventLocation location = eventData.getLocation();

        // Without a location, the label, the name and the address are all hidden.
        if (location == null) {
            whereLabel.setVisibility(View.GONE);
            locationNameView.setVisibility(View.GONE);
            locationAddressView.setVisibility(View.GONE);
        } else {
            if (!EmptyChecks.isEmpty(location.getName())) {
                locationNameView.setVisibility(View.VISIBLE);
                whereLabel.setVisibility(View.VISIBLE);
                locationNameView.setText(location.getName());
            } else {
                // The name branch may hide whereLabel and the address branch may show it again, so
                // the label ends up visible when either the name or the address is non-empty.
                locationNameView.setVisibility(View.GONE);
                whereLabel.setVisibility(View.GONE);
            }

            if (!EmptyChecks.isEmpty(location.getAddress())) {
                locationAddressView.setVisibility(View.VISIBLE);
                whereLabel.setVisibility(View.VISIBLE);
                locationAddressView.setText(location.getAddress());
                // Only a non-empty address gets a click listener, built from this view, the
                // location, the card and the event data.
                bindAddressClick(location, eventData, card);
            } else {
                locationAddressView.setVisibility(View.GONE);
            }
        }
    }


    private void bindAddressClick(EventLocation location, EventData eventData, EventCard card) {
        locationAddressView.setOnClickListener(new EventClickListener(this, location, card, eventData));
    }

    @Override
    public void releaseImages() {
        // The drawable is cleared before the release, and the release uses the same Uri as the
        // load, so CardManager can match the two calls.
        providerLogo.setImageDrawable(null);
        if (eventData != null) {
            String imageUrl = eventData.getImageUrl();
            if (!EmptyChecks.isEmpty(imageUrl)) {
                CardManager.getInstance().releaseImage(Uri.parse(imageUrl));
            }
        }
    }

    @Override
    public void loadImages() {
        // Repeats the logo request from the stored data, for example after releaseImages dropped
        // it.
        if (eventData != null) {
            String imageUrl = eventData.getImageUrl();
            if (!EmptyChecks.isEmpty(imageUrl)) {
                CardManager.getInstance().loadImage(providerLogo, Uri.parse(imageUrl));
            }
        }
    }

}
