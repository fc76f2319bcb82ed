/*
 * Fatal-error overlay that picks a message and an optional retry control from the error status
 * code supplied by the playback interface. The error code table is fetched from the SDK component
 * at construction. onViewInflated stores the views and calls updateUi, and onReset calls it again;
 * load state changes only reach the base class logging, so those are the two refreshes. updateUi
 * clears the view with resetView and then picks one show method. Both retry listeners call
 * retryPlayback, and the geo-restricted one also switches the view to a determining-location
 * message with a spinner.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoErrorCodes;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.component.YVideoSdkComponent;
import com.yahoo.mobile.client.android.yvideosdk.interfaces.PlaybackInterface;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

/**
 * Overlay shown on a fatal playback error.
 *
 * {@link DefaultErrorVideoOverlay} shows a message for the error status code and,
 * for retryable errors, a button to retry playback. It can be replaced by
 * extending {@link BaseDefaultVideoOverlay}.
 */
@Deprecated
public class DefaultErrorVideoOverlay extends BaseDefaultVideoOverlay {
    private final YVideoErrorCodes sapiStatusCodes;
    protected TextView errorTextView;
    protected Button button;
    protected ProgressBar progressBar;
    /**
     * Stays null until inflation, which makes updateUi do nothing before the layout exists.
     */
    private View view;

    public DefaultErrorVideoOverlay(@NonNull final PlaybackInterface playbackInterface) {
        super(playbackInterface);
        // Resolved through the public getVideoSdkComponent, which a subclass can override.
        sapiStatusCodes = getVideoSdkComponent().getYVideoErrorCodes();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yahoo_videosdk_view_overlay_error;
    }

    @Override
    public void onViewInflated(@NonNull final View view) {
        this.view = view;
        errorTextView = (TextView) view.findViewById(R.id.yahoo_videosdk_error_overlay_text_message);
        button = (Button) view.findViewById(R.id.yahoo_videosdk_overlay_button_retry);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        updateUi();
    }

    @Override
    public void onReset() {
        super.onReset();
        updateUi();
    }

    private void updateUi() {
        if (view == null) {
            return;
        } else { // show the message matching the error status code
            // Clearing first hides any button or spinner left from an earlier code, so each branch
            // only has to turn on what it needs.
            resetView();
            // Branch order decides the outcome. The geo check without a location wins over every
            // code listed below, and the fixed codes are matched before isRetryable. So once the
            // geo check fails, 33 shows a retry button and 55 shows none, whatever isRetryable
            // says.
            if (sapiStatusCodes.isGeoRestricted(getErrorStatusCode())
                    && !hasLocation()) {
                showGeoRestrictedMissingPermissions();
                return;
            } else if ("-2".equals(getErrorStatusCode())) {
                showGeoRestrictedRetry();
                return;
            } else if ("-3".equals(getErrorStatusCode())) {
                showErrorNoRetry();
                return;
            } else if ("-4".equals(getErrorStatusCode())) {
                showErrorWithRetry();
                return;
            } else if ("-5".equals(getErrorStatusCode())) {
                showErrorNoRetry();
                return;
            } else if ("203".equals(getErrorStatusCode())) {
                showErrorNoRetry();
                return;
            } else if ("214".equals(getErrorStatusCode())) {
                showErrorNoRetry();
                return;
            } else if ("215".equals(getErrorStatusCode())) {
                showErrorNoRetry();
                return;
            } else if ("216".equals(getErrorStatusCode())) {
                showErrorNoRetry();
                return;
            } else if ("33".equals(getErrorStatusCode())) {
                showErrorWithRetry();
                return;
            } else if ("55".equals(getErrorStatusCode())) {
                showErrorNoRetry();
                return;
            } else if (sapiStatusCodes.isRetryable(getErrorStatusCode())) {
                showErrorWithRetry();
                return;
            } else {
                showErrorNoRetry();
                return;
            }
        }
    }

    /**
     * Shows the error message with a button to retry playback.
     */
    public void showErrorWithRetry() {
        errorTextView.setText(sapiStatusCodes.getDisplayString(
                getErrorStatusCode()));
        button.setText(R.string.yahoo_videosdk_retry);
        button.setVisibility(View.VISIBLE);
        // A new listener is set each time, replacing any earlier one on the same button.
        button.setOnClickListener(new NonFatalRetryClickListner());
    }

    /**
     * Retries playback after a retryable error.
     */
    public class NonFatalRetryClickListner implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            // retryPlayback moves the load state to loading and calls retry when a playback
            // interface exists; the message and button are not changed here.
            retryPlayback();
        }
    }

    /**
     * Shows that the end-user's location is being determined.
     */
    public void showGeoRestrictedDeterminingLocation() {
        errorTextView.setText(R.string.yahoo_videosdk_error_determining_location);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows that the location could not be determined, followed by the error status code.
     */
    public void showGeoRestrictedMissingPermissions() {
        errorTextView.setText(R.string.yahoo_videosdk_geo_blackout_get_location_error);
        // Appends the status code after the localized text; for example, code 203 ends the message
        // with :SS-203.
        errorTextView.append(String.format(":SS-%s", getErrorStatusCode()));
    }

    /**
     * Shows the geo-restriction message with a button to retry playback.
     */
    public void showGeoRestrictedRetry() {
        errorTextView.setText(sapiStatusCodes.getDisplayString(
                getErrorStatusCode()));
        button.setText(R.string.yahoo_videosdk_retry);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new RetryClickListner());
    }

    /**
     * Retries playback after a geo-restricted error.
     */
    public class RetryClickListner implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            retryPlayback();
            // resetView runs before the location message, so its clearing does not hide the
            // spinner or erase the text just shown.
            resetView();
            showGeoRestrictedDeterminingLocation();
        }
    }

    /**
     * Shows the error message without a retry option.
     */
    public void showErrorNoRetry() {
        errorTextView.setText(sapiStatusCodes.getDisplayString(
                getErrorStatusCode()));
    }

    /**
     * Reset the view.
     */
    public void resetView() {
        // Uses the views found in onViewInflated, so this method and the show methods assume
        // inflation has happened.
        button.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorTextView.setText("");
    }

    /**
     * Return Instance of YVideoSDKComponent.
     *
     * @return YVideoSdkComponent
     */
    @VisibleForTesting
    public YVideoSdkComponent getVideoSdkComponent() {
        return YVideoSdk.getInstance().component();
    }
}
