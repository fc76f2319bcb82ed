/*
 * Web-view registration screen that answers the auth server's getphonenumber request locally with
 * a phone number. The number comes from the launching Intent's hint extra. If that is empty, the
 * first such request launches a PhoneNumberPickerFlow and returns its awaited response.
 * onActivityResult then stores the picked number and reloads the current page with
 * getAdditionalHeaders, or finishes when there is no URL. flowStarted limits the picker launch to
 * one per activity and stops onStart from overwriting a picked number.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import androidx.annotation.VisibleForTesting;

import j.k.f.g.n;

import java.util.HashMap;
import java.util.Map;

public class RegisterPhoneAccountActivity extends AuthWebViewActivity {

    /**
     * Set only in shouldInterceptRequest, just before the picker launches; once true it also
     * suppresses further flow-start analytics events.
     */
    public boolean flowStarted = false;

    /**
     * Null until the picker is launched; onActivityResult dereferences it whenever the picker's
     * request code arrives.
     */
    public PhoneNumberPickerFlow mPhoneNumberPicker;

    @VisibleForTesting
    public String mPhoneNumber = "";

    @Override
    public String getWebViewTag() {
        return "prog_reg_webview";
    }

    @Override
    public void onStart() {
        // Read on each start until the picker flow has run, so a picked number is kept; a
        // missing extra leaves this null.
        if (!flowStarted) {
            mPhoneNumber = getIntent().getStringExtra("com.quatador.mobile.platform.phoenix.core_PhoneNumberHint");
        }
        super.onStart();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(String url) {
        // Matches by prefix, so a getphonenumber URL with a query string is intercepted too; every
        // other URL goes to the superclass.
        if (url.startsWith("https://" + AuthConfig.getAuthServerHost(this) + "/phoenix/v1/getphonenumber")) {
            // if we do not start the picker flow, and there is a phone number retrievable
            // immediately, print p_type
            HashMap<String, Object> p = new HashMap<>();
            // Example: with no hint extra, mPhoneNumber is null, which TextUtils.isEmpty treats as
            // empty, so the first request launches the picker; any later request takes the else
            // branch and answers with whatever mPhoneNumber holds at that moment.
            if (TextUtils.isEmpty(mPhoneNumber) && !flowStarted) {
                flowStarted = true;
                mPhoneNumberPicker = new PhoneNumberPickerFlow(this);
                try {
                    mPhoneNumberPicker.launchPicker();
                    p.put("p_type", "PhoneRegWithPhoneNumberPicker");
                    Analytics.getInstance().logEvent("phnx_reg_phone_flow_start", p);
                    return mPhoneNumberPicker.awaitPhoneNumberResponse();
                } catch (IntentSender.SendIntentException e) {
                    // the picker could not be launched
                    Analytics.getInstance().logEvent("phnx_reg_phone_flow_failure", null);
                    return mPhoneNumberPicker.createEmptyResponse();
                }
            } else {
                if (!flowStarted) {
                    p.put("p_type", "PhoneRegWithDefaultNumber");
                    Analytics.getInstance().logEvent("phnx_reg_phone_flow_start", p);
                }
                // Reached both when a hint number exists and for every request after the picker
                // flow has started.
                return PhoneNumberPickerFlow.createPhoneNumberResponse(mPhoneNumber);
            }
        } else {
            return super.shouldInterceptRequest(url);
        }
    }

    /**
     * Setup extra headers SDK-device-id and SDK-device-secret
     *
     * @return map containing device id and device secret
     */
    @Override
    public Map<String, String> getAdditionalHeaders() {
        HashMap<String, String> headersMap = new HashMap<>();
        AuthManager deviceCreds = (AuthManager) AuthManager.getInstance(this);
        String deviceId = DeviceUtils.DeviceIdentity.getDeviceId(getApplicationContext());
        String hashedDeviceId = n.a(deviceId);
        headersMap.put("sdk-device-id", hashedDeviceId);
        String deviceSecret = deviceCreds.getDeviceSecret();
        headersMap.put("sdk-device-secret", deviceSecret);
        return headersMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PhoneNumberPickerFlow.REQUEST_CODE) {
            // Replaces the hint value; an empty result is logged below as a picker failure.
            mPhoneNumber = mPhoneNumberPicker.getPhoneNumberFromResult(requestCode, data);
            // if we successfully return back from the picker,
            // print p_msg to analytics
            if (!TextUtils.isEmpty(mPhoneNumber)) {
                HashMap<String, Object> p = new HashMap<>();
                p.put("p_msg", mPhoneNumber);
                Analytics.getInstance().logEvent("phnx_reg_phone_flow_picker_success", p);
            } else {
                Analytics.getInstance().logEvent("phnx_reg_phone_flow_picker_failure", null);
            }
            // Reloads the page with the device headers so it runs again with the updated
            // mPhoneNumber; without a URL there is nothing to reload and the activity finishes.
            String url = webView.getUrl();
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url, getAdditionalHeaders());
            } else {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
