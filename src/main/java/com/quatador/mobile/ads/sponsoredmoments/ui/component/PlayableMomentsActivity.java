/*
 * A full-screen activity that borrows a view held by PlayableMomentsCache and shows it under a
 * back button. On leaving, it puts the cache's webView, overlayView and closeView back into the
 * cache's container when all of them are set. It times the visit and keeps the longest dwell, in
 * whole seconds, in shared preferences. The back button and the system back both route through
 * recordDwellAndFinish, so every exit by back records a dwell.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.component;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.quatador.mobile.ads.sponsoredmoments.LayoutIds;
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsId;
import com.quatador.mobile.ads.sponsoredmoments.store.SMPreferenceStore;

public class PlayableMomentsActivity extends AppCompatActivity {

  public static final int DEFAULT_FLAGS = 0;

  public ImageView backButton;
  public FrameLayout gameModeContainer;
  public long startTimeMillis;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow()
            .setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(LayoutIds.activity_playable_moments);

    gameModeContainer = findViewById(SponsoredMomentsId.playable_moments_game_mode_container);
    // The back button is looked up inside the container, so it must be part of that layout, and it
    // is removed with the rest in recordDwellAndFinish.
    backButton = gameModeContainer.findViewById(SponsoredMomentsId.back_button);

    View view = PlayableMomentsCache.INSTANCE.getView();
    // A view can have only one parent, so the old parent is emptied first. This detaches every
    // child of that parent, not only the cached view.
    if (view.getParent() != null) {
      ((ViewGroup) view.getParent()).removeAllViews();
    }
    // Index 0 draws the cached view first, beneath the back button.
    gameModeContainer.addView(view, 0);

    backButton.setOnClickListener(v -> onBackPressed());

    startTimeMillis = System.currentTimeMillis();
  }

  public final void recordDwellAndFinish() {
    gameModeContainer.setBackgroundColor(Color.BLACK);
    // Emptying the container detaches everything added in onCreate; addView rejects a child that
    // still has a parent.
    gameModeContainer.removeAllViews();

    // Put WebView back into its original container
    PlayableMomentsCache instance = PlayableMomentsCache.INSTANCE;
    if (instance.container != null
            && instance.webView != null
            && instance.overlayView != null
            && instance.closeView != null) {
      instance.container.addView(instance.webView, 0);
      instance.container.addView(instance.overlayView, 1);

      instance.container.addView(instance.closeView, 2);
    }

    // Compute seconds dwell since user launched Playable Moments.
    long endTimeMillis = System.currentTimeMillis();
    // Integer division truncates, so 4999 ms counts as 4 seconds.
    long dwellTimeSeconds = (endTimeMillis - startTimeMillis) / 1000;

    // Save max dwell time if greater than currently recorded time.
    SMPreferenceStore preferenceStore = SMPreferenceStore.getInstance(this);
    SharedPreferences preferences;
    synchronized (preferenceStore) {
      preferences = preferenceStore.sharedPreferences;
    }
    // Only a longer dwell is written, so the stored value is a running maximum. With no value yet,
    // the default 0 lets any dwell of at least one second through.
    if (preferences.getLong("key_playable_moments_max_dwell_time", 0L) < dwellTimeSeconds) {
      preferenceStore =
              SMPreferenceStore.getInstance(PlayableMomentsActivity.this.getApplicationContext());
      SharedPreferences appPreferences;
      synchronized (preferenceStore) {
        appPreferences = preferenceStore.sharedPreferences;
      }
      appPreferences.edit().putLong("key_playable_moments_max_dwell_time", dwellTimeSeconds).apply();
    }

    finish();
  }

  @Override
  public final void onBackPressed() {
    recordDwellAndFinish();
  }
}
