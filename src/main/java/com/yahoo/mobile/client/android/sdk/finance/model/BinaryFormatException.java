package com.yahoo.mobile.client.android.sdk.finance.model;

/**
 * Thrown when serialized binary data does not have the expected format.
 */
public class BinaryFormatException extends Exception {
    public BinaryFormatException(String message) {
        super(message);
    }
}
