/*
 * Answers an ordered cookie broadcast for the "fc" and "fsc" cookies. The cookie name and value
 * come from the result extras. An empty value is filled in from the stored cookie, and a new value
 * replaces the stored one.
 */
package com.yahoo.mobile.client.share.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yahoo.mobile.client.share.util.StringUtils;

/**
 * Receives the cookie broadcast intent as an ordered broadcast, and dynamically replies
 * with new cookies as needed.
 */
public class AccountDataReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Passing true makes getResultExtras return an empty Bundle instead of null when no
        // earlier receiver set extras, so the reads below need no null check.
        final Bundle resultBundle = getResultExtras(true);
        if (intent.getAction().equals("com.yahoo.android.account.cookie")) {
            final String name = resultBundle.getString("cn");
            // Without a cookie name there is nothing to answer, and this return also skips
            // setResultExtras.
            if (StringUtils.isEmpty(name)) {
                return;
            }
            final String value = resultBundle.getString("cv");

            final AccountManager manager = AccountManager.getInstance(context);

            if (name.equals("fc")) {
                String currentFc = manager.getFc();
                if (StringUtils.isEmpty(value)) {
                    if (!StringUtils.isEmpty(currentFc)) {
                        // For an empty incoming value, the stored cookie is written into the
                        // result under its own name so later readers of the ordered broadcast get
                        // it.
                        resultBundle.putString("fc", currentFc);
                    }
                } else if (StringUtils.isEmpty(currentFc) ||
                        !value.startsWith(currentFc)) {
                    // A value is stored only when nothing is stored yet or it does not start with
                    // the stored value. With "ab" stored, "abc" changes nothing, while "xy"
                    // replaces it.
                    manager.setCookie("fc", value);
                }
            } else if (name.equals("fsc")) {
                String currentFsc = manager.getFsc();
                if (StringUtils.isEmpty(value)) {
                    if (!StringUtils.isEmpty(currentFsc)) {
                        resultBundle.putString("fsc", currentFsc);
                    }
                } else if (StringUtils.isEmpty(currentFsc) ||
                        !value.startsWith(currentFsc)) {
                    manager.setFsc(value);
                }
            }
        }
        // Runs for any action and passes the possibly updated bundle on down the ordered chain.
        setResultExtras(resultBundle);
    }
}
