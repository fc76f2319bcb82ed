package com.yahoo.doubleplay.exception;

/**
 * A fault that was caught and is reported to the crash reporter, with a message that tells where
 * it happened and the fault that caused it.
 */
public class CategoryException extends Exception {

    public CategoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
