/*
 * Shows a full-screen mail interstitial whose two text buttons get install-app and
 * mail-mobile-site click listeners, and reports activity start and stop to analytics. A touch that
 * no child view consumes closes the screen when the finger lifts, logging the dismissal.
 */
package com.yahoo.mobile.client.android.homerun.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.analytics.AnalyticsTracker;

public class MailInterstitialActivity extends FragmentActivity {

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.mail_interstitial_activity);
    // Must follow setContentView, because findViewById only finds views in the inflated layout.
    setUpClickListeners();
  }

  @Override
  public void onStart() {
    super.onStart();
    AnalyticsTracker.onActivityStart(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    AnalyticsTracker.onActivityStop(this);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean isConsumed = true;
    
    // Only the release dismisses; down and move events go to the default handling, whose result is
    // returned.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      AnalyticsTracker.onInterstitialDismissed();
      finish();
    } else {
      isConsumed = super.onTouchEvent(event);
    }

    return isConsumed;
  }

  private void setUpClickListeners() {
    TextView installAppButton = (TextView) findViewById(R.id.installAppTextView);
    installAppButton.setOnClickListener(new InstallAppClickListener(this));

    TextView mailMobileSiteButton = (TextView) findViewById(R.id.mailMobileTextView);
    mailMobileSiteButton.setOnClickListener(new MailMobileClickListener(this));
  }

}
