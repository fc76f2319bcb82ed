/*
 * Starts a phone-number picker from PhoneNumberPickerFlow's pending intent when created, and turns
 * a picked number into a registration flow started with the number as its "phone" extra. When that
 * flow returns, its result code and data are handed to this activity's caller and the activity
 * closes. isPhoneSelectorShown is saved in the instance state so a recreated activity does not
 * open the picker a second time. Closing happens without a transition animation.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.HashMap;

public class ProgressiveRegActivity extends PhoenixBaseActivity {
    /**
     * Set to true before the picker is launched and restored from the saved state, so only the
     * first onCreate of a recreation chain launches the picker.
     */
    public boolean isPhoneSelectorShown;
    /**
     * Only assigned in onCreate on the launch path or lazily in onActivityResult, so it is null
     * after the activity has been recreated.
     */
    public PhoneNumberPickerFlow phoneRegHelper;


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.prog_reg_activity);
        if (savedInstanceState != null) {
            isPhoneSelectorShown = savedInstanceState.getBoolean("saved_is_phone_selector_shown");
        }

        if (!isPhoneSelectorShown) {
            isPhoneSelectorShown = true;
            phoneRegHelper = new PhoneNumberPickerFlow(this);
            try {
                // No fill-in intent, flags or options are passed, so the picker's result comes
                // back to onActivityResult under PhoneNumberPickerFlow.REQUEST_CODE.
                startIntentSenderForResult(phoneRegHelper.pendingIntent.getIntentSender(), PhoneNumberPickerFlow.REQUEST_CODE, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // If the picker cannot be started, the activity closes without setting a result.
                finish();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("saved_is_phone_selector_shown", isPhoneSelectorShown);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PhoneNumberPickerFlow.REQUEST_CODE) {
            // besides RESULT_OK, the selector also continues the flow on result code 1001
            if (resultCode == Activity.RESULT_OK || resultCode == 1001) {
                // A recreated instance skips creating phoneRegHelper in onCreate, so it is
                // created here when missing.
                if (phoneRegHelper == null) {
                    phoneRegHelper = new PhoneNumberPickerFlow(this);
                }
                // The number is read from the picker's result data before the registration intent
                // is built.
                String phoneNumber = phoneRegHelper.getPhoneNumberFromResult(requestCode, data);
                HashMap<String, String> extra = new HashMap<>();
                extra.put("phone", phoneNumber);

                // build(this) creates the Intent from the flow name and the extras map set on the
                // builder.
                final IntentBuilder intentBuilder = new PhoneRegIntentBuilder();
                intentBuilder.flowName = "phoneregwithnodata";
                intentBuilder.extras = extra;
                // 9004: request code of the progressive registration flow
                startActivityForResult(intentBuilder.build(this), 9004);
            } else {
                finish();
            }
        } else if (requestCode == 9004) {
            // Passes the registration flow's result code and data through unchanged to whoever
            // started this activity.
            setResult(resultCode, data);
            finish();
        }
        // Runs for every request code, including the branches that have already called finish.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void finish() {
        super.finish();
        // Zero for both resources turns off the enter and exit animations when this activity
        // closes.
        overridePendingTransition(0, 0);
    }

}
