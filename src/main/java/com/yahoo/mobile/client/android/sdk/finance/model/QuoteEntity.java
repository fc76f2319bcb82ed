/*
 * Plain term and label pair filled by its constructor; its fields carry no @Expose.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

public class QuoteEntity {
    public String term;
    public String label;

    public QuoteEntity(String term, String label) {
        this.term = term;
        this.label = label;
    }
}
