/*
 * An image button that, once bound to a video presentation, shows the pop-out icon and forwards
 * each click to that presentation's control listener as a pop-out request, handing over the SDK's
 * pop-out manager.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class PopoutControlView extends AppCompatImageView implements IPresentationControl {

    /**
     * The SDK singleton is captured at construction; the pop-out manager itself is fetched from it
     * on each click.
     */
    private YVideoSdk videoSdk = YVideoSdk.getInstance();

    public PopoutControlView(Context context) {
        this(context, null);
    }

    public PopoutControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopoutControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each bind replaces the click listener, so clicks go only to the most recently bound
     * presentation.
     */
    @Override
    public void bind(final VideoPresentation presentation) {
        setImageResource(R.drawable.yahoo_videosdk_ic_chrome_popout);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                presentation.getPresentationControlListener()
                        .onPopOutRequested(videoSdk.getPopOutManager());
            }
        });
    }
}
