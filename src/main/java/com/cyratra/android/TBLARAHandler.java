/*
 * Wraps the platform MeasurementManager to register attribution sources and sends sampled
 * diagnostic reports about what happened. The constructor gets the manager only when
 * TBLSandboxApiRestrictionChecker says attribution is supported, then asks for the measurement API
 * status. That status callback runs on callbackExecutor and stores its result in
 * mIsMeasurmentApiOptOut, which registerSourceARA reads later to skip registration for opted-out
 * users. Every failure in registerSourceARA, and the results of both callbacks, go through
 * sendARACallReportToKusto, which reports only when config allows it and then only for a random
 * sample.
 */
package com.cyratra.android;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.OutcomeReceiver;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputEvent;
import android.view.MotionEvent;

import com.cyratra.android.global_components.configuration.TBLConfigManager;
import com.cyratra.android.global_components.network.TBLNetworkManager;
import com.cyratra.android.global_components.network.requests.kusto.TBLGlobalMessageKustoReport;
import com.cyratra.android.utils.TBLLogger;
import com.cyratra.android.utils.TBLSandboxApiRestrictionChecker;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TBLARAHandler {
    private static final String TAG = TBLARAHandler.class.getSimpleName();

    /**
     * Sentinel meaning no status has arrived yet; only MEASUREMENT_API_OPT_OUT (0) blocks
     * registration, so this state and any other status value let registerSourceARA go ahead.
     */
    private static final int MEASUREMENT_API_OPT_STATE_UNDEFINED = -1;
    private static final int MEASUREMENT_API_OPT_OUT = 0;

    /**
     * Written by the status callback on a pool thread and read by whichever thread calls
     * registerSourceARA; stays -1 if the status call never succeeds.
     */
    volatile Integer mIsMeasurmentApiOptOut = MEASUREMENT_API_OPT_STATE_UNDEFINED;

    public static final String ENABLE_TRACKING_ARA = "enableTrackingAra";

    private TBLNetworkManager mTBLNetworkManager;
    private TBLConfigManager mTBLConfigManager;

    /**
     * Null when attribution is unsupported or getSystemService threw; fetchOptOutStatus and
     * registerSourceARA both check for that before using it.
     */
    MeasurementManager mMeasurementManager;
    /**
     * These hold the input event and callback from the most recent registerSourceARA call and are
     * replaced on each call.
     */
    InputEvent mInputEvent;
    OutcomeReceiver<Object, Exception> mRegistrationCallback;
    /**
     * Callbacks run on pooled background threads, so the opt-out state they write is volatile.
     */
    Executor callbackExecutor = Executors.newCachedThreadPool();
    OutcomeReceiver<Object, Exception> mApiStatusCallback;

    /**
     * Null until setIsTrackingAraEnabledAtEP is called; shouldReportToKusto treats null as false.
     */
    private Boolean mIsTrackingAraEnabledAtEP;

    public TBLARAHandler(TBLNetworkManager tblNetworkManager, TBLConfigManager configManager, Context context) {
        this.mTBLNetworkManager = tblNetworkManager;
        mTBLConfigManager = configManager;
        if (TBLSandboxApiRestrictionChecker.isAttributionSupported(Build.VERSION.SDK_INT)) {
            try {
                mMeasurementManager = context.getSystemService(MeasurementManager.class);
            } catch (Exception exception) {
                TBLLogger.e(TAG, "Failed to get MeasurementManager: " + exception.getMessage());
            }
        }

        // Must run after the manager lookup, because fetchOptOutStatus does nothing while
        // mMeasurementManager is null.
        fetchOptOutStatus(context);
    }

    /**
     * Builds a synthetic ACTION_DOWN at (0, 0) that uses the current uptime as both down time and
     * event time, for when registerSourceARA gets no real input event.
     */
    private InputEvent generateInputEvent(){
        return MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                0.0f,
                0.0f,
                0);
    }

    private void sendARACallReportToKusto(String message) {
        if(!shouldReportToKusto()){
            return;
        }

        // only about one in ten reports is sent
        double potentialRate = Math.random() * 10;
        // Math.random() * 10 lies in [0, 10), so 0.7 is sent and 3.2 is dropped.
        if(potentialRate > 1){
            return;
        }

        mTBLNetworkManager.getKustoHandler().sendEventToKusto(new TBLGlobalMessageKustoReport(message), null);
    }

    /**
     * A global config value for ENABLE_TRACKING_ARA wins over the EP flag. "false" turns reporting
     * off even when the flag is true, and any text other than "true" (ignoring case) counts as
     * false.
     */
    private boolean shouldReportToKusto(){
        String enableTrackingAraConfigValue = mTBLConfigManager.getGlobalValue(ENABLE_TRACKING_ARA, null);
        if (enableTrackingAraConfigValue != null) {
            return Boolean.parseBoolean(enableTrackingAraConfigValue);
        }

        return mIsTrackingAraEnabledAtEP != null && mIsTrackingAraEnabledAtEP;
    }

    /**
     * Public so the status can be fetched again, with a later result overwriting the stored state;
     * with no manager the state is left as it was.
     */
    public void fetchOptOutStatus(Context context) {
        if (TBLSandboxApiRestrictionChecker.isAttributionSupported(Build.VERSION.SDK_INT) && mMeasurementManager != null) {
            mApiStatusCallback = new OutcomeReceiver<Object, Exception>() {

                @Override
                public void onResult(Object result) {
                    // Only an Integer result is stored; anything else keeps the previous state and
                    // is reported.
                    if (result instanceof Integer) {
                        mIsMeasurmentApiOptOut = (Integer) result;
                    } else {
                        String message = "SDK ARA check if user is Opt Out callback failed. returned Object was not of type Integer.";
                        sendARACallReportToKusto(message);
                    }
                }

                @Override
                public void onError(Exception error) {
                    String message = mapExceptionToMessage(error,
                            "SDK ARA check if user is Opt Out callback Experienced an Error.");

                    sendARACallReportToKusto(message);
                }
            };

            // An IllegalStateException here is only logged, not reported, and the opt-out state
            // stays unchanged.
            try {
                mMeasurementManager.getMeasurementApiStatus(callbackExecutor, (OutcomeReceiver) mApiStatusCallback);
            } catch (IllegalStateException e) {
                TBLLogger.e(TAG, "ARA service not available: " + e.getMessage());
            }
        }
    }

    /**
     * Checks run in order: OS support, non-empty URL, manager present, not opted out. Each failure
     * sends a report and returns without calling registerSource.
     */
    public void registerSourceARA(String registerSourceUrl, Context context, InputEvent inputEvent){
        int osVersion = Build.VERSION.SDK_INT;

        if (!TBLSandboxApiRestrictionChecker.isAttributionSupported(osVersion)) {
            String falureMsg = String.format("failed to call ARA measurementManager.registerSource()" +
                            " with sdk build version %s extension version %d",
                    osVersion,
                    TBLSandboxApiRestrictionChecker.getAdServicesExtensionVersion());
            sendARACallReportToKusto(falureMsg);
            return;
        }

        if (TextUtils.isEmpty(registerSourceUrl)) {
            sendARACallReportToKusto("failed to call ARA measurementManager.registerSource(), " +
                    "registerSourceUrl handed is null or empty.");
            return;
        }

        // Assigned before the manager and opt-out checks, so it is replaced even when registration
        // is then skipped.
        mInputEvent = inputEvent != null? inputEvent : generateInputEvent();
        try {
            Uri attributionSourceUri = Uri.parse(registerSourceUrl);

            // Both the success result and any error from registerSource are reported, and each
            // goes through the same config check and sampling.
            mRegistrationCallback = new OutcomeReceiver<Object, Exception>() {
                @Override
                public void onResult(Object result) {
                    String message = "SDK ARA successfully called ARA measurementManager.registerSource " +
                            "respondSource callback" + result.toString();

                    sendARACallReportToKusto(message);
                }

                @Override
                public void onError(Exception error) {
                    String message = TBLARAHandler.mapExceptionToMessage(
                            error,
                            "SDK ARA failed. respondSource callback Experienced an " +
                                    "Error, and did not return successfully. stack trace: "
                    );

                    sendARACallReportToKusto(message);
                }
            };

            if(mMeasurementManager == null) {
                sendARACallReportToKusto("SDK ARA failed. " +
                        "measurementManager API is null");
                return;
            }

            // Unboxes the volatile Integer. The -1 state does not match, so registration goes
            // ahead if the status callback has not arrived yet.
            if (mIsMeasurmentApiOptOut == MEASUREMENT_API_OPT_OUT) {
                sendARACallReportToKusto("SDK ARA failed. " +
                        "Measurement API is disabled. user is Opt Out");
                return;
            }

            mMeasurementManager.registerSource(attributionSourceUri, mInputEvent, callbackExecutor, mRegistrationCallback);

            TBLLogger.d(TAG , "have called measurementManager.registerSource " +
                    "attributionSourceUri:" +
                    "" + attributionSourceUri);

        } catch (Exception error) {
            // Catches failures from Uri.parse and from registerSource itself, and reports the
            // message instead of throwing to the caller.
            String message = "SDK ARA failed. exception message: " + error.getMessage();
            sendARACallReportToKusto(message);
        }
    }

    /**
     * Accepts null, which leaves reporting dependent only on the global config value.
     */
    public void setIsTrackingAraEnabledAtEP(Boolean isTrackingEnabledAtEP) {
        this.mIsTrackingAraEnabledAtEP = isTrackingEnabledAtEP;
    }

    /**
     * Appends the stack trace straight after baseMsg, with no separator.
     */
    private static String mapExceptionToMessage(Exception exception, String baseMsg) {
        return baseMsg + Log.getStackTraceString(exception);
    }

}
