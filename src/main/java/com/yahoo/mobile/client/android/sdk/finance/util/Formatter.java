package com.yahoo.mobile.client.android.sdk.finance.util;

import android.content.res.Resources;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formats of prices and price changes, in the locale of the given resources.
 */
public final class Formatter {

    /** A price change with its sign, two decimals: "+1.25", "-0.50". */
    public static final NumberFormatter numberFormatterDecimalStyle = new NumberFormatter("+#,##0.00;-#,##0.00", 1);
    /** A price, two decimals: "1,234.50". */
    public static final NumberFormatter numberFormatterDecimalStyleWithoutPrefix = new NumberFormatter("#,##0.00", 1);
    /** A price change with its sign, four decimals. */
    public static final NumberFormatter numberFormatterDetailedDecimalStyle = new NumberFormatter("+#,##0.0000;-#,##0.0000", 1);
    /** A price, four decimals. */
    public static final NumberFormatter numberFormatterDetailedDecimalStyleWithoutPrefix = new NumberFormatter("#,##0.0000", 1);
    /** A fraction as a signed percentage: 0.025 gives "+2.50%". */
    public static final NumberFormatter numberFormatterPercentStyle = new NumberFormatter("+#,##0.00;-#,##0.00", 100, "%");

    private Formatter() {}

    public static final class NumberFormatter {
        private final String pattern;
        private final int multiplier;
        private final String suffix;

        NumberFormatter(String pattern, int multiplier) {
            this(pattern, multiplier, "");
        }

        NumberFormatter(String pattern, int multiplier, String suffix) {
            this.pattern = pattern;
            this.multiplier = multiplier;
            this.suffix = suffix;
        }

        public String format(Resources resources, float value) {
            Locale locale = resources.getConfiguration().getLocales().get(0);
            DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale));
            return format.format((double) value * multiplier) + suffix;
        }
    }
}
