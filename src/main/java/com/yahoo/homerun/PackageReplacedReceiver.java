/*
 * Clears two stored preference flags whenever a broadcast arrives: onReceive fills the injected
 * store and then removes both keys.
 */
package com.yahoo.homerun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yahoo.homerun.di.AppComponent;
import com.yahoo.homerun.preferences.PreferenceStore;

/**
 * A recipient of package broadcast events to do some clean-up
 */

public class PackageReplacedReceiver extends BroadcastReceiver {

  PreferenceStore preferences;

  @Override
  public void onReceive(Context context, Intent intent) {
    // Injection has to come first, because preferences is null until it runs; the intent is never
    // checked, so every broadcast clears the flags.
    AppComponent.getInstance().inject(this);
    preferences.remove("KEY_PREF_ONBOARDING_IS_COMPLETE");
    preferences.remove("KEY_PREF_PACKAGE_REPLACED");
  }
}
