/*
 * A cast button that, once bound to a video presentation, registers itself with the shared cast
 * manager and turns each click into a cast request on that presentation's control listener,
 * passing along the SDK's cast pop-out manager. Both managers are looked up from their singletons
 * once, when the view is built, and reused for every later bind and click.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.mediarouter.R;

import com.yahoo.mobile.client.android.yvideosdk.CastPopoutManager;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.cast.CastManager;
import com.yahoo.mobile.client.android.yvideosdk.cast.CustomMediaRouteButton;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class ChromeCastControlView extends CustomMediaRouteButton implements IPresentationControl {

    private final CastManager castManager = CastManager.getInstance();

    private final CastPopoutManager castPopoutManager =
            YVideoSdk.getInstance().getCastPopoutManager();

    /**
     * The shorter constructors chain down to the three-argument one, the two-argument form passing
     * the media route button style attribute.
     */
    public ChromeCastControlView(Context context) {
        this(context, null);
    }

    public ChromeCastControlView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mediaRouteButtonStyle);
    }

    public ChromeCastControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    /**
     * Each call replaces the click listener, so only the most recently bound presentation receives
     * cast requests, and the button is registered with the cast manager again on every bind.
     */
    @Override
    public void bind(final VideoPresentation presentation) {
        castManager.associateCastButton(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                presentation.getPresentationControlListener().onCastRequested(castPopoutManager);
            }
        });
    }
}
