/*
 * An image button that toggles a video presentation between windowed and fullscreen. It keeps its
 * own copy of the window state: setState picks the icon and also decides which request a click
 * sends, zoom in when WINDOWED and zoom out otherwise. bind attaches the presentation and syncs
 * the state from it. Clicks before bind are ignored, and later window changes must reach the view
 * through setState for clicks to ask for the right direction.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class FullscreenToggleControlView extends AppCompatImageView implements IPresentationControl {

    private VideoPresentation presentation;
    /**
     * Starts as WINDOWED; the click listener reads it to choose between zoom in and zoom out, so
     * it has to follow the presentation's real window state.
     */
    private YVideoPlayer.WindowState state;

    public FullscreenToggleControlView(Context context) {
        this(context, null);
    }

    public FullscreenToggleControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullscreenToggleControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        state = YVideoPlayer.WindowState.WINDOWED;

        // Layout previews never call bind, so the icon is set here from the default state to give
        // the editor something to draw.
        if (isInEditMode()) {
            setState(state);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                // There is no presentation until bind runs, so clicks that come earlier do
                // nothing.
                if (presentation == null) {
                    return;
                }

                if (state == YVideoPlayer.WindowState.WINDOWED) {
                    presentation.getPresentationControlListener().onZoomInRequested();
                } else {
                    presentation.getPresentationControlListener().onZoomOutRequested();
                }
            }
        });
    }

    /**
     * Configures this button by associating it with the provided presentation.
     *
     * @param presentation the presentation with which this button will be associated.
     */
    @Override
    public void bind(VideoPresentation presentation) {
        this.presentation = presentation;
        setState(presentation.getWindowState());
    }

    /**
     * Sets the state of this button that will be used to correctly display the control.
     *
     * @param state the new state.
     */
    public void setState(YVideoPlayer.WindowState state) {
        this.state = state;
        // Only WINDOWED shows the toggle-on icon; any other state, FULLSCREEN included, shows the
        // toggle-off icon.
        if (state == YVideoPlayer.WindowState.WINDOWED) {
            setImageResource(R.drawable.ic_fullscreen_toggle_on);
        } else {
            setImageResource(R.drawable.ic_fullscreen_toggle_off);
        }
    }
}
