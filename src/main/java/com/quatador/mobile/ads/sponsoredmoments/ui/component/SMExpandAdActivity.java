package com.quatador.mobile.ads.sponsoredmoments.ui.component;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quatador.mobile.ads.sponsoredmoments.SMAnimRes;
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd;
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement;

/**
 * This class is responsible to parse the intent and show a full screen activity with transition effect.
 */

public class SMExpandAdActivity extends AppCompatActivity {

  public SMAd ad;
  public SMAdPlacementConfig placementConfig;
  public SMAdPlacement placement;

  @Override
  public final void onBackPressed() {
    finish();
    // The slide transition applies only when the config exists and the footer is hidden; otherwise
    // the default exit animation is used.
    if (placementConfig != null && !placementConfig.getShowFooter()) {
      overridePendingTransition(SMAnimRes.slide_top, SMAnimRes.slide_down);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Hide the status bar
    final Window window = getWindow();
    window.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Adjust the window attributes on API 28+
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      window.getAttributes().layoutInDisplayCutoutMode =
          WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    Intent intent = getIntent();
    String adUuid = intent.getStringExtra("SMAD_UUID");
    // Both registry entries are removed on read, so each UUID is consumed once. A relaunch with
    // the same intent finds no ad and shows an empty screen.
    ad = SMAdRegistry.INSTANCE.ads.remove(adUuid);
    SMAdPlacementConfig sourcePlacementConfig = SMAdRegistry.INSTANCE.configs.remove(adUuid);

    if (ad != null) {
      FrameLayout frameLayout = new FrameLayout(this);
      ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      frameLayout.setLayoutParams(layoutParams);
      frameLayout.removeAllViews();
      // The content view is set only when an ad was found.
      setContentView(frameLayout);

      /*
       * Create a new ad placement config based on existing
       * configuration object
       */
      SMAdPlacementConfig.Builder configBuilder = new SMAdPlacementConfig.Builder();
      // The expanded copy always has enabled, debug and test set. Only header and footer
      // visibility come from the source config, and they stay at builder defaults when it is
      // missing.
      // The builder hands its visible and allow-collapse values to the config's header and footer.
      configBuilder.setEnabled(true);
      configBuilder.setDebug(true);
      configBuilder.setTest(true);
      if (sourcePlacementConfig != null) {
        configBuilder.setVisible(sourcePlacementConfig.getShowHeader());
        configBuilder.setAllowCollapse(sourcePlacementConfig.getShowFooter());
      }
      placementConfig = configBuilder.build();

      /*
       * Use the placement config created above and the ad looked up
       * from the intent to build the expanded ad view
       */
      placement = new SMAdPlacement(this);
      placement.setConfig(placementConfig);
      placement.setExpandedAd(true);
      // Build the ad view unless the placement already has one
      // The ad's flags are copied as SMAdPlacement.bindAd copies them, and the view is built as
      // its bindAdView/bindAdViewWithLayout build it.
      if (placement.getAdView() == null && ad != null) {
        placement.setAd(ad);
        placement.setAdContainer(frameLayout);
        placement.setBound(false);
        placement.setHasNativeFlag(ad.hasNativeFlag());
        placement.setAttached(ad.isAttached());
        placement.set360Ad(ad.is360Ad());
        placement.setHasCarousel(ad.getHasCarousel());
        placement.setClicked2(ad.isClicked2());
        placement.setFlagY(ad.isFlagY());
        placement.setFlagZ(ad.isFlagZ());
        placement.setCollectionAd(ad.isCollectionAd());
        placement.setHasVideo(ad.getHasVideo());
        placement.setDisplayWebAd(ad.isDisplayWebAd());
        placement.setArCardFlag(ad.isArCardFlag());
        View customView = null;
        // Non-custom ads use the indexed builders at index 0, or the default view with its init
        // and finish steps in that order.
        if (!placement.isClicked2()) {
          if (placement.getHasVideo()) {
            if (placement.isDisplayWebAd()) {
              placement.setAdView(placement.inflateGamDisplayAdCard(0));
              placement.observeWebViewVisibility();
            } else if (placement.isArCardFlag()) {
              placement.setAdView(placement.inflateDisplayAdCard2(0));
            } else {
              placement.setAdView(placement.inflateDisplayAdCard(0));
            }
          } else {
            placement.setAdView(placement.inflateAdView(placement.getContext(), null));
            placement.bindAdContent();
            placement.setupClickHandler();
          }
        } else {
          // Inflate the configured custom layout when the ad supports it
          if (ad.hasCustomLayout() && placement.config.getCustomLayoutRes() > 0) {
            customView = LayoutInflater.from(placement.getContext())
                    .inflate(placement.config.getCustomLayoutRes(), placement.getAdContainer(), false);
          }
          if (placement.isDisplayWebAd()) {
            placement.setAdView(placement.inflateGamNativeAd(0, customView));
          } else if (placement.isArCardFlag()) {
            placement.setAdView(placement.inflateTaboolaLayout(customView));
          } else {
            placement.setAdView(placement.bindLargeCardView(customView));
          }
        }
        placement.setBound(true);
      }
      // Runs even when the block above was skipped, adding whatever adView the placement already
      // holds.
      frameLayout.addView(placement.getAdView());
    }
  }
}
