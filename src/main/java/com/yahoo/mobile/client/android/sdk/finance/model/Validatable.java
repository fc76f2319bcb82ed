package com.yahoo.mobile.client.android.sdk.finance.model;

/**
 * An item that checks its own fields after parsing.
 */
public interface Validatable {
    void validate() throws InvalidItemException;
}
