/*
 * Fills one pager page from a ParcelData in setParcel: a title from the seller name, a coloured
 * status badge, a delivery date line, and the item list handed to ParcelItemsView. The child views
 * are looked up in onFinishInflate, so setParcel works only on a view inflated from the layout
 * holding those ids. releaseImages and loadImages pass straight through to the items view.
 */
package com.yahoo.android.cards.cards.parcel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.cards.ColorIds;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.cards.parcel.model.ParcelData;
import com.yahoo.android.cards.ui.CardLifecycle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Page of the parcel card showing seller, status, delivery date and items of one parcel.
 */
public class ParcelView extends LinearLayout implements CardLifecycle {

    private ParcelItemsView itemsView;
    private TextView statusText;
    private TextView deliveryDateText;

    public ParcelView(final Context context) {

        super(context);
    }

    public ParcelView(final Context context, final AttributeSet attrs) {

        super(context, attrs);
    }

    public ParcelView(final Context context, final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {

        // These lookups give setParcel its views; a layout missing any of these ids leaves the
        // field null.
        statusText = (TextView) findViewById(IdResources.parcel_status_text);
        deliveryDateText = (TextView) findViewById(IdResources.parcel_delivery_date);
        itemsView = (ParcelItemsView) findViewById(IdResources.parcel_card_items);
    }

    public void setParcel(final ParcelData parcel) {

        boolean start, end;
        String formatted;
        StringBuilder builder, dateBuilder = new StringBuilder();

        builder = new StringBuilder();
        // The title is built once and reused for the accessibility description through a header
        // format string.
        builder.append(getResources().getString(StringIds.card_parcel_seller_text, parcel.getShipment()
            .getSellerName()));

        TextView title = (TextView) findViewById(IdResources.card_title_textview);

        title.setText(builder.toString());
        title.setContentDescription(getResources().getString(StringIds.card_accessibility_header_format,
            builder.toString()));

        // The unknown text and purple are defaults; statuses not listed in the switch keep them,
        // and PROCESSING and SHIPPED change only the text.
        statusText.setText(getResources().getString(StringIds.card_parcel_status_unknown));
        statusText.setBackgroundColor(getResources().getColor(ColorIds.card_parcel_status_purple));

        switch (parcel.getShipment().getStatus()) {

            case PROCESSING:
                statusText.setText(getResources().getString(StringIds.card_parcel_status_processing));
                break;
            case SHIPPED:
                statusText.setText(getResources().getString(StringIds.card_parcel_status_shipped));
                break;

            case DELIVERED:
                statusText.setText(getResources().getString(StringIds.card_parcel_status_delivered));
                statusText.setBackgroundColor(getResources().getColor(ColorIds.card_parcel_status_green));
                break;

            case AVAILABLE:
                statusText.setText(getResources().getString(StringIds.card_parcel_status_available));
                statusText.setBackgroundColor(getResources().getColor(ColorIds.card_parcel_status_green));
                break;
            case RETURNED:
                statusText.setText(getResources().getString(StringIds.card_parcel_status_returned));
                statusText.setBackgroundColor(getResources().getColor(ColorIds.card_parcel_status_orange));
                break;
            case CANCELLED:
                statusText.setText(getResources().getString(StringIds.card_parcel_status_cancelled));
                statusText.setBackgroundColor(getResources().getColor(ColorIds.card_parcel_status_red));
                break;
            default:
                break;
        }

        start = null != parcel.getEarliestDelivery();
        end = null != parcel.getLatestDelivery();

        // US-locale month abbreviations are used whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d", Locale.US);

        if (start && end) {

            // Date.equals compares exact instants, so two different times on the same day still
            // give the range form.
            if (parcel.getEarliestDelivery().equals(parcel.getLatestDelivery())) {
                deliveryDateText.setText(formatDate(sdf, parcel.getEarliestDelivery()));
            } else {

                // The range form is the uppercased month and day of each end joined by " - ", with
                // no weekday.
                formatted = sdf.format(parcel.getEarliestDelivery()).toUpperCase();
                dateBuilder.append(formatted).append(" - ");

                sdf.applyPattern("MMM d");
                formatted = sdf.format(parcel.getLatestDelivery()).toUpperCase();
                dateBuilder.append(formatted);

                deliveryDateText.setText(dateBuilder.toString());
            }
        } else if (start) {

            deliveryDateText.setText(formatDate(sdf, parcel.getEarliestDelivery()));

        } else if (end) {

            deliveryDateText.setText(formatDate(sdf, parcel.getLatestDelivery()));

        } else {

            // With neither delivery bound, the date line shows the unknown text.
            deliveryDateText.setText(getResources().getString(StringIds.card_parcel_unknown_text));
        }

        itemsView.setParcelItems(parcel.getItems());
    }

    /**
     * Returns the full weekday name, a comma and a space, then the uppercased month abbreviation
     * and day. Only the month part is uppercased. It changes the pattern of the passed formatter,
     * which is left set to the weekday pattern.
     */
    private String formatDate(final SimpleDateFormat sdf, final Date date) {

        sdf.applyPattern("MMM d");
        String formatted = sdf.format(date).toUpperCase();
        sdf.applyPattern("EEEE, ");
        formatted = sdf.format(date) + formatted;

        return formatted;
    }

    @Override
    public void releaseImages() {

        itemsView.releaseImages();
    }

    @Override
    public void loadImages() {

        itemsView.loadImages();
    }

}
