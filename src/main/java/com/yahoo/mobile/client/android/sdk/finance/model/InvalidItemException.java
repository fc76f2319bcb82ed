package com.yahoo.mobile.client.android.sdk.finance.model;

/**
 * Thrown by {@link Validatable#validate()} when a parsed item is missing or has malformed fields.
 */
public class InvalidItemException extends Exception {
    public InvalidItemException(String message) {
        super(message);
    }
}
