/*
 * Turns a comma-separated border spec such as w:2,c:#FF0000,r:8 into a fixed width, color and
 * radius. It then draws them on a TBLWebView as a transparent background with a stroke. A view
 * counts as unbordered only while it has no background, so shouldAddBorderToWebView is meant to
 * gate addBorderToWebView. removeBorderFromWebView clears the background again.
 */
package com.cyratra.android.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.cyratra.android.TBLWebView;

public class TBLBorderStyleProperties {
    private static final String TAG = TBLBorderStyleProperties.class.getSimpleName();

    private static final int DEFAULT_BORDER_WIDTH = 1;
    private static final String DEFAULT_BORDER_COLOR = "#000000";
    private static final float DEFAULT_BORDER_RADIUS = 0.0f;

    private static final String COLON_SEPARATOR = ":";
    private static final String COMMA_SEPARATOR = ",";
    private static final int BORDER_WIDTH_POSITION = 0;
    private static final int BORDER_COLOR_POSITION = 1;
    private static final int BORDER_RADIUS_POSITION = 2;

    private final int mBorderWidth;
    private final int mBorderColor;
    private final float mBorderRadius;

    public TBLBorderStyleProperties(int borderWidth, int borderColor, float borderRadius) {
        this.mBorderWidth = borderWidth;
        this.mBorderColor = borderColor;
        this.mBorderRadius = borderRadius;
    }

    /**
     * Fields are read by position, not by their prefix: piece 0 is the width, piece 1 the color
     * and piece 2 the radius, and the text before each colon is ignored. A piece without exactly
     * one colon uses that field's default. A null or empty string returns null rather than a
     * default border.
     */
    public static TBLBorderStyleProperties parseBorderProperties(String borderProperties) {
        if (TextUtils.isEmpty(borderProperties)) {
            return null;
        }

        int borderWidth = DEFAULT_BORDER_WIDTH;
        int borderColor;
        float borderRadius = DEFAULT_BORDER_RADIUS;

        try {
            // With fewer than three pieces a later index throws, and the catch then yields width
            // 1, black and radius 0.
            String[] properties = borderProperties.split(COMMA_SEPARATOR);

            String[] borderWidthProperty = properties[BORDER_WIDTH_POSITION].split(COLON_SEPARATOR);
            // Integer.parseInt rejects surrounding spaces and decimals, so a piece like "w: 1" or
            // "w:1.5" makes the whole parse fail.
            int parsedWidth = borderWidthProperty.length == 2 ? Integer.parseInt(borderWidthProperty[1]) : DEFAULT_BORDER_WIDTH;
            parsedWidth = parsedWidth == 0 ? DEFAULT_BORDER_WIDTH : parsedWidth; // A zero width falls back to the default

            String[] borderColorProperty = properties[BORDER_COLOR_POSITION].split(COLON_SEPARATOR);
            // Color.parseColor throws IllegalArgumentException for unrecognised color text, which
            // is handled by the catch below.
            borderColor = borderColorProperty.length == 2 ? Color.parseColor(borderColorProperty[   1]) : Color.parseColor(DEFAULT_BORDER_COLOR);

            String[] borderRadiusProperty = properties[BORDER_RADIUS_POSITION].split(COLON_SEPARATOR);
            borderRadius = borderRadiusProperty.length == 2 ? Float.parseFloat(borderRadiusProperty[1]) : DEFAULT_BORDER_RADIUS;

            // The parsed width is only used when all properties were read successfully
            borderWidth = parsedWidth;
        } catch (Exception e) {
            // On any failure the width keeps its default, because the parsed width is assigned
            // last. The radius also keeps its default, because its assignment is the final parse
            // step. Only the color still needs a value here.
            TBLLogger.d(TAG, "Failed to parse border properties: "+ borderProperties + " " + e.getMessage());
            TBLLogger.d(TAG, "The format of the border properties should be: w:borderWidth,c:borderColor,r:borderRadius");
            borderColor = Color.parseColor(DEFAULT_BORDER_COLOR);
        }

        return new TBLBorderStyleProperties(borderWidth, borderColor, borderRadius);
    }

    public void addBorderToWebView(TBLWebView webView) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A radius of zero or below leaves the corners square.
        if (mBorderRadius > 0) {
            gradientDrawable.setCornerRadius(mBorderRadius);
        }
        gradientDrawable.setColor(Color.TRANSPARENT);
        // The stroke width is in pixels and is drawn over a transparent fill, so only the outline
        // shows.
        gradientDrawable.setStroke(mBorderWidth, mBorderColor);
        // This replaces whatever background the web view had before.
        webView.setBackground(gradientDrawable);
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public float getBorderRadius() {
        return mBorderRadius;
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }

    public void removeBorderFromWebView(TBLWebView webView) {
        if (webView != null) {
            webView.setBackground(null);
        }
    }

    /**
     * Any existing background, including one set by addBorderToWebView, counts as already
     * bordered; a null view returns false.
     */
    public boolean shouldAddBorderToWebView(TBLWebView webView) {
        return (webView != null && webView.getBackground() == null);
    }
}
