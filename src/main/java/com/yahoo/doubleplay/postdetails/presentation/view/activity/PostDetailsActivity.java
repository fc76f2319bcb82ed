/*
 * Shows the post-details layout and records a push-notification open taken from the launching
 * intent.
 */
package com.yahoo.doubleplay.postdetails.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.yahoo.doubleplay.tracking.PushNotificationTracker;
import com.yahoo.mobile.client.android.yahoo.R;

import app.client.news.ViewUtils;
import app.client.news.common.view.activity.BaseActivity;

public class PostDetailsActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_post_details);

    Intent intent = getIntent();

    // Runs only on a fresh creation, so a restore after rotation or process death does not record
    // the same open twice.
    if (savedInstanceState == null) {
      PushNotificationTracker tracker
          = new PushNotificationTracker(ViewUtils.getComponent().getTrackingManager());
      tracker.trackNotificationOpen(getIntent());
    }
  }

  @Override
  public void onActivityResult(
      int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
