package com.yahoo.mobile.client.android.yvideosdk.cast;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

/**
 * The SDK's cast route button: while a route is connected, a click shows the SDK's controller
 * dialog (CustomMediaRouteControllerDialogFragment, with its play and pause buttons) in place of
 * the media router's default one.
 */
public class CustomMediaRouteButton extends MediaRouteButton {

    public CustomMediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogFactory(new MediaRouteDialogFactory() {
            @NonNull
            @Override
            public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
                return new CustomMediaRouteControllerDialogFragment();
            }
        });
    }
}
