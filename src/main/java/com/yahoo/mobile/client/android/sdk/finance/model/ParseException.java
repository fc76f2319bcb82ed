package com.yahoo.mobile.client.android.sdk.finance.model;

/** Exception raised when parsing fails. */
public final class ParseException extends Exception {
  /**
   * This is a checked exception, so callers must handle parse failures.
   */
  public ParseException(String detailMessage) { super(detailMessage); }
}
