package com.yahoo.android.cards.cards.parcel.model;

/**
 * A parcel's shipment: who sends it and where it stands.
 */
public class Shipment {
    /** Where a shipment stands; UNKNOWN for a state that the carrier gives no name this app knows. */
    public enum Status {
        PROCESSING, SHIPPED, DELIVERED, AVAILABLE, RETURNED, CANCELLED, UNKNOWN
    }

    private final String sellerName;
    private final Status status;

    public Shipment(String sellerName, Status status) {
        this.sellerName = sellerName;
        this.status = status;
    }

    public String getSellerName() {
        return sellerName;
    }

    public Status getStatus() {
        return status;
    }
}
