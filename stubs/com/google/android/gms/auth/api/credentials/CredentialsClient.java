// Stand-in: the Credentials API's client (not in play-services-auth 21). It names Play services'
// hint picker screen; the result comes back to the caller with a Credential under Credential.EXTRA_KEY.
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

public class CredentialsClient {
    static final String ACTION_HINT_PICKER = "com.google.android.gms.auth.api.credentials.PICKER";

    private final Activity activity;

    CredentialsClient(Activity activity) {
        this.activity = activity;
    }

    public PendingIntent getHintPickerIntent(HintRequest request) {
        Intent intent = new Intent(ACTION_HINT_PICKER).setPackage("com.google.android.gms")
                .putExtra("phoneNumberIdentifierSupported", request.isPhoneNumberIdentifierSupported());
        return PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
