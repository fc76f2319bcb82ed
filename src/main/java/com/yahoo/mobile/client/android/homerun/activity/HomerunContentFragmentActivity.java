/*
 * Adapts the shared content screen so that choosing a user interest does nothing, and closing
 * finishes the activity with a slide-in and scale-down transition.
 */
package com.yahoo.mobile.client.android.homerun.activity;

import com.yahoo.doubleplay.activity.ContentFragmentActivity;
import com.yahoo.doubleplay.model.content.UserInterest;
import com.yahoo.mobile.client.android.yahoo.R;

public class HomerunContentFragmentActivity extends ContentFragmentActivity {

  @Override
  public void onUserInterestSelected(UserInterest interest) {
    // Does Nothing
  }

  @Override
  protected void closeActivity() {
    finish();
    // Called right after finish() so these animations replace the default exit transition.
    overridePendingTransition(R.anim.slide_right_in, R.anim.scale_full_to_small);
  }

}
