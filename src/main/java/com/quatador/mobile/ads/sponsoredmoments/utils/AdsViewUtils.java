/*
 * Two static helpers. One is a depth-first search for the first WebView under a ViewGroup. The
 * other is a string encoder that runs the input's bytes through the commons-codec classes and
 * strips every '=' from the output.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The utility class for common view actions
 */
public abstract class AdsViewUtils {

    public final static int DEFAULT_VALUE = 0;

    // Finds the first WebView nested anywhere inside the given ViewGroup.
    public static WebView findWebView(ViewGroup vg) {
        // Children are visited in index order, and each nested ViewGroup is searched fully before
        // its next sibling, so the match is the first in pre-order. Because the WebView test comes
        // first, a WebView's own children are never searched.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof WebView) {
                return (WebView) child;
            } else if (child instanceof ViewGroup) {
                WebView result = findWebView((ViewGroup) child);
                if (result != null)
                    return result;
            }
        }
        return null;
    }

    public static String base64Encode(String jsonStringToEncode) {
        org.apache.commons.codec.binary.a codec = new org.apache.commons.codec.binary.a();
        // getBytes uses the platform default charset, and an empty input skips the codec branch
        // entirely.
        byte[] encoded = jsonStringToEncode.getBytes();
        if (encoded != null && encoded.length != 0) {
            int length = encoded.length;
            // Encodes the whole input, then passes -1 to flush the final block.
            org.apache.commons.codec.binary.b context = new org.apache.commons.codec.binary.b(0);
            codec.b(encoded, length, context);
            codec.b(encoded, -1, context);
            // The output size is the context's d minus f; bytes are copied from its b buffer
            // starting at f, and b is cleared once f reaches d.
            int available = context.d - context.f;
            encoded = new byte[available];
            if (context.b != null) {
                System.arraycopy(context.b, context.f, encoded, 0, available);
                if ((context.f += available) >= context.d) {
                    context.b = null;
                }
            }
        }
        return new String(encoded).replace("=", "");
    }
}
