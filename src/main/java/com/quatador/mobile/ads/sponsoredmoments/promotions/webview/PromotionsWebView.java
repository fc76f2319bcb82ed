/*
 * Activity that shows nothing: onCreate runs the superclass setup and then finishes at once,
 * closing the screen.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.webview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class PromotionsWebView extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        finish();
    }
}
