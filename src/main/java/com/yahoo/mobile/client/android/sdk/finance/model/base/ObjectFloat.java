/*
 * Wraps a float read from JSON and turns it into display text through the shared Formatter
 * instances, each called with the caller's Resources and the value. Prices, changes, percentages
 * and detailed variants each pick a different formatter style.
 */
package com.yahoo.mobile.client.android.sdk.finance.model.base;

import android.content.res.Resources;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.util.Formatter;

import java.io.Serializable;

/**
 * Represents a float value.
 * Field "raw" is the raw float value.
 */
public class ObjectFloat implements Serializable {
    @Expose
    public float raw;

    public ObjectFloat(float raw) {
        this.raw = raw;
    }

    public String getAsFormattedPrice(Resources resources) {
        return Formatter.numberFormatterDecimalStyleWithoutPrefix.format(resources, raw);
    }

    public String getAsFormattedPriceChange(Resources resources) {
        return Formatter.numberFormatterDecimalStyle.format(resources, raw);
    }

    /**
     * The value is divided by 100 before formatting, so a raw 1.5 reaches the percent-style
     * formatter as 0.015.
     */
    public String getAsFormattedPriceChangePercentage(Resources resources) {
        return Formatter.numberFormatterPercentStyle.format(resources, raw / 100.0f);
    }

    public String getAsDetailedFormattedPrice(Resources resources) {
        return Formatter.numberFormatterDetailedDecimalStyleWithoutPrefix.format(resources, raw);
    }

    public String getAsDetailedFormattedPriceChange(Resources resources) {
        return Formatter.numberFormatterDetailedDecimalStyle.format(resources, raw);
    }
}
