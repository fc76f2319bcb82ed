package com.yahoo.android.cards.cards.parcel.model;

import java.util.Date;
import java.util.List;

/**
 * One parcel of the parcel card: its shipment, the earliest and latest day it may arrive (either
 * may be unknown) and its items.
 */
public class ParcelData {
    private final Shipment shipment;
    private final Date earliestDelivery;
    private final Date latestDelivery;
    private final List<ParcelItem> items;

    public ParcelData(Shipment shipment, Date earliestDelivery, Date latestDelivery, List<ParcelItem> items) {
        this.shipment = shipment;
        this.earliestDelivery = earliestDelivery;
        this.latestDelivery = latestDelivery;
        this.items = items;
    }

    public Shipment getShipment() {
        return shipment;
    }

    public Date getEarliestDelivery() {
        return earliestDelivery;
    }

    public Date getLatestDelivery() {
        return latestDelivery;
    }

    public List<ParcelItem> getItems() {
        return items;
    }
}
