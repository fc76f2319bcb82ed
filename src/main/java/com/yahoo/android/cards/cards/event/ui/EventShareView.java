/*
 * Fills an event detail layout from an EventData. onFinishInflate caches the child text views, and
 * setEvent depends on that having run. setEvent sets the card title and then the event title,
 * which is hidden when empty. It builds one time-range string from the start and end schedules.
 * The creator is shown only for invites. The location name, address or alternate name are shown
 * under a "where" label. Each call sets the visibility of every optional view on every branch, so
 * rebinding the view to another event never leaves earlier rows visible.
 */
package com.yahoo.android.cards.cards.event.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.cards.event.model.EventData;
import com.yahoo.android.cards.cards.event.model.EventLocation;
import com.yahoo.android.cards.cards.event.model.EventSchedule;
import com.yahoo.mobile.client.share.util.CheckUtils;

/**
 * Layout showing the details of an event.
 */
public class EventShareView extends LinearLayout {

    /**
     * These are null until onFinishInflate runs.
     */
    private TextView titleView;
    private TextView eventTitleView;
    private TextView timeView;
    private TextView creatorView;
    private TextView locationNameView;
    private TextView locationAddressView;
    private TextView whereLabelView;
    private TextView creatorLabelView;

    public EventShareView(Context context) {
        super(context);
    }

    public EventShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Each child is looked up once here instead of on every setEvent call.
        titleView = TextView.class.cast(findViewById(IdResources.card_title_textview));
        eventTitleView = TextView.class.cast(findViewById(IdResources.event_card_title));
        timeView = TextView.class.cast(findViewById(IdResources.event_card_time));
        creatorView = TextView.class.cast(findViewById(IdResources.event_card_creator));
        locationNameView = TextView.class.cast(findViewById(IdResources.event_card_location_name));
        locationAddressView = TextView.class.cast(findViewById(IdResources.event_card_location_address));
        whereLabelView = TextView.class.cast(findViewById(IdResources.event_card_where_label));
        creatorLabelView = TextView.class.cast(findViewById(IdResources.event_card_creator_label));
    }

    public void setEvent(EventData event) {
        // Set the title
        titleView.setText(event.getCardTitle(getContext()));

        // An empty title hides the title view.
        if (!CheckUtils.isEmpty(event.getTitle())) {
            // Use the base event title
            eventTitleView.setVisibility(View.VISIBLE);
            // The title view is made visible before its text is set, which reverses an earlier
            // GONE.
            eventTitleView.setText(event.getTitle());
        } else {
            eventTitleView.setVisibility(View.GONE);
        }

        // Stitch together the start and end dates and times
        EventSchedule startSchedule = event.getStartSchedule();
        EventSchedule endSchedule = event.getEndSchedule();
        // The start schedule is used without a null check, while the end schedule may be null.
        String startDate = startSchedule.getDate();
        String startTime = startSchedule.getTime();
        StringBuilder sb = new StringBuilder();
        if (!CheckUtils.isEmpty(startDate)) {
            // The date is passed to a format string resource and followed by a space, so the time
            // lands after it. For example, start D1 at 10:00 gives "<D1 formatted> 10:00".
            sb.append(String.format(getResources().getString(StringIds.card_event_date_at), startDate));
            sb.append(" ");
        }
        if (!CheckUtils.isEmpty(startTime)) {
            sb.append(startTime);
        }
        if (endSchedule != null) {
            String endDate = endSchedule.getDate();
            String endTime = endSchedule.getTime();

            // Append the endDate only if the end date is not empty and is not the
            // same as the start date
            boolean showEndDate = false;
            // A different, non-empty end date adds its own formatted date and time. For example,
            // "<D1> 10:00 - <D2> 09:00".
            if (!CheckUtils.isEmpty(endDate) && !endDate.equals(startDate)) {
                sb.append(" - ");
                sb.append(String.format(getResources().getString(StringIds.card_event_date_at), endDate));
                sb.append(" ");
                showEndDate = true;
                if (!CheckUtils.isEmpty(endTime)) {
                    sb.append(endTime);
                }
            }

            // If the end time is set, and if the end time is not the same as the start
            // time, and if the end time is the same date, then append the end time
            if (!showEndDate && !CheckUtils.isEmpty(endTime)) {
                // With no separate end date, an end time is added only if it differs. For example,
                // "<D1> 10:00 - 11:00" is built, while an end time of 10:00 adds nothing.
                if (!endTime.equals(startTime)) {
                    sb.append(" - ");
                    sb.append(endTime);
                }
            }
        }
        // The text may be empty when neither schedule has a date or time.
        timeView.setText(sb.toString());

        // Display the creator information
        creatorLabelView.setVisibility(View.GONE);
        creatorView.setVisibility(View.GONE);
        // Both creator views start hidden and are shown only for an "invite" event whose creator
        // is not empty.
        if ("invite".equals(event.getType())) {
            if (!CheckUtils.isEmpty(event.getCreator())) {
                creatorLabelView.setVisibility(View.VISIBLE);
                creatorView.setVisibility(View.VISIBLE);
                creatorView.setText(event.getCreator());
            }
        }

        // Display the location details
        EventLocation location = event.getLocation();
        // A missing location hides the label and both location rows.
        if (location == null) {
            whereLabelView.setVisibility(View.GONE);
            locationNameView.setVisibility(View.GONE);
            locationAddressView.setVisibility(View.GONE);
        } else {
            // Display the location name
            if (!CheckUtils.isEmpty(location.getName())) {
                // A non-empty name shows both the name row and the "where" label.
                locationNameView.setVisibility(View.VISIBLE);
                whereLabelView.setVisibility(View.VISIBLE);
                locationNameView.setText(location.getName());
            } else {
                locationNameView.setVisibility(View.GONE);
            }

            // Display the location address
            if (!CheckUtils.isEmpty(location.getAddress())) {
                // A non-empty address also shows the label, even when the name is empty.
                locationAddressView.setVisibility(View.VISIBLE);
                whereLabelView.setVisibility(View.VISIBLE);
                locationAddressView.setText(location.getAddress());
            } else {
                locationAddressView.setVisibility(View.GONE);

                // Display the alternate name, in case name is not set
                if (CheckUtils.isEmpty(location.getName())) {
                    // The alternate name is used only when both the name and the address are
                    // empty. If it is empty too, the label is hidden, leaving no location rows
                    // visible.
                    if (!CheckUtils.isEmpty(location.getAlternateName())) {
                        locationNameView.setVisibility(View.VISIBLE);
                        whereLabelView.setVisibility(View.VISIBLE);
                        locationNameView.setText(location.getAlternateName());
                    } else {
                        whereLabelView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
