/*
 * Unchecked exception that carries an integer error code along with the usual message and cause.
 * Each constructor mirrors a RuntimeException constructor and stores the code, which getErrorCode
 * returns.
 */
package com.yahoo.doubleplay;

public class DoublePlayException extends RuntimeException {

    private final int mErrorCode;

    /**
     * Message and cause are left null here.
     */
    public DoublePlayException(int errorCode) {
        mErrorCode = errorCode;
    }

    public DoublePlayException(int errorCode, String detailMessage) {
        super(detailMessage);
        mErrorCode = errorCode;
    }

    public DoublePlayException(int errorCode, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        mErrorCode = errorCode;
    }

    public DoublePlayException(int errorCode, Throwable throwable) {
        super(throwable);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
