/*
 * Wires the ad player's views to its playback presentation, and handles taps on the "more info"
 * button. The constructor sets default control options and attaches click listeners to the view.
 * Player-state callbacks then refresh the play/pause and mute content descriptions.
 * setAdMoreInfoButtonClickUrl stores the URL and ad key that a later tap reads, and shows or hides
 * the button depending on whether that URL is empty. A tap logs the event, opens the URL with an
 * ACTION_VIEW intent, and may hand the current player to the pop-out manager.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.yvideosdk.ErrorCodeUtils;
import com.yahoo.mobile.client.android.yvideosdk.PopOutManager;
import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.accessibility.YAccessibilityUtil;
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.accessibility.YAccessibilityUtilImpl;
import com.yahoo.mobile.client.android.yvideosdk.ui.extension.LightBoxActivity;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.util.ActivityUtil;
import com.yahoo.mobile.client.share.logging.Log;

import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

/**
 * Controller class used to interact with {@link com.yahoo.mobile.client.android.yvideosdk.ui.YAdView YAdViews}.
 */
@Deprecated
public class YAdViewController extends YPlaybackViewController<YAdView> {

   private final static String TAG = "YAdViewController";

   @NonNull
   private final VideoPresentation videoPresentation;
   private final FeatureManager featureManager;
   private final PopOutManager popOutManager;

   private String mAdKey;
   private String mMoreInfoUrl;

   /**
    * Click handler for the more-info button. It reads mMoreInfoUrl and mAdKey as they were last
    * set by setAdMoreInfoButtonClickUrl.
    */
   private class MoreInfoButtonOnClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         // Passes the click to the instrumentation hook before any of this class's own handling.
         ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
         // The tap is logged whether or not a URL is set, so a null URL still records an event and
         // an ad click but opens nothing.
         videoPresentation.logAdMoreInfoButtonTapEvent();
         if (hasInstrumentationListener()) {
            getInstrumentationListener().logAdClick(mAdKey);
         }

         final Context context = getVideoView().getContext();
         // Both the view's context and a stored URL are needed to build and launch the intent, so
         // with either one missing nothing further happens.
         if (context != null && mMoreInfoUrl != null) {
            final Intent moreInfoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mMoreInfoUrl));
            boolean inLightboxActivity = false;
            try {
               inLightboxActivity = ActivityUtil.scanForActivity(context) instanceof LightBoxActivity;
               // When the view sits inside a LightBoxActivity and pop-out is enabled, the player
               // is pushed to the pop-out manager before the browser launches. If startActivity
               // then throws, the push has already been done.
               if (inLightboxActivity && videoPresentation.getPlayer() != null && featureManager.isPopOutEnabled()) {
                  popOutManager.push(videoPresentation.getPlayer());
               }
               context.startActivity(moreInfoIntent);

               // Outside a lightbox, the push happens only after startActivity returns, so a
               // failed launch skips the push entirely.
               if (!inLightboxActivity && videoPresentation.getPlayer() != null && featureManager.isPopOutEnabled()) {
                  popOutManager.push(videoPresentation.getPlayer());
               }
            } catch (ActivityNotFoundException e) {
               // No activity can handle the URL: the user sees a toast, and instrumentation
               // records a deep-link error with code "0" and the exception's error string.
               Toast.makeText(context, R.string.yahoo_videosdk_error_toast_more_info, Toast.LENGTH_SHORT).show();
               Log.d(TAG, "Cannot find any activities to handle ACTION_VIEW!");
               if (hasInstrumentationListener()) {
                  getInstrumentationListener().logDeepLinkError("0", ErrorCodeUtils.createErrorString(e));
               }
            } catch (AndroidRuntimeException | IllegalArgumentException e) {
               Toast.makeText(context, R.string.yahoo_videosdk_error_toast_more_info, Toast.LENGTH_SHORT).show();
               Log.d(TAG, "Browser failed to handle ACTION_VIEW!");
            }
         }
      }
   }

   /**
    * Convenience constructor that takes the accessibility helper, feature manager and pop-out
    * manager from the SDK singleton.
    */
   public YAdViewController(@NonNull YAdView videoView, @NonNull VideoPresentation videoPresentation) {
      this(videoView, videoPresentation, new YAccessibilityUtilImpl(), YVideoSdk.getInstance().getFeatureManager(),
           YVideoSdk.getInstance().getPopOutManager());
   }

   /**
    * Constructor for injecting the collaborators directly. It configures the view immediately, so
    * videoView must already accept control options and listeners.
    */
   @VisibleForTesting
   public YAdViewController(@NonNull YAdView videoView,
                            @NonNull VideoPresentation videoPresentation,
                            @NonNull YAccessibilityUtil accessibilityUtil,
                            FeatureManager manager,
                            PopOutManager popOutManager) {
      super(videoView, accessibilityUtil);
      this.videoPresentation = videoPresentation;
      this.featureManager = manager;
      this.popOutManager = popOutManager;

      // Use default control options.
      videoView.setPlayerControlOptions(YVideoPlayerControlOptions.builder()
                                                                  .build());
      videoView.setFullScreenPlayerControlOptions(YVideoPlayerControlOptions.builder()
                                                                            .build());

      // Attaches the click listeners here, so the view is wired up as soon as this controller is
      // constructed.
      videoView.setMoreInfoButtonOnClickListener(new MoreInfoButtonOnClickListener());
      videoView.setPlayPauseButtonClickListener(new PlayPauseButtonClickListener());
   }

   /**
    * Runs the base refresh, then syncs the play/pause button. A playerState of 0 gets the pause
    * content description, and any other value gets the play description.
    */
   @Override
   public void invalidateControlViews(int playerState) {
      super.invalidateControlViews(playerState);

      getVideoView().setPlayPauseButtonState(playerState);

      final View playPauseButton = getVideoView().getPlayPauseButton();
      if (playerState == 0) {
         getAccessibilityUtil().setContentDescriptionPause(playPauseButton);
      } else {
         getAccessibilityUtil().setContentDescriptionPlay(playPauseButton);
      }
   }

   /**
    * A controlState of 0 marks the mute button as mute-disabled for accessibility, and any other
    * value marks it mute-enabled.
    */
   @Override
   public void invalidateMuteControlViews(int controlState) {
      super.invalidateMuteControlViews(controlState);
      View muteUnmuteButton = getVideoView().getMuteUnmuteButton();

      if (controlState == 0) {
         getAccessibilityUtil().setContentDescriptionMuteDisabled(muteUnmuteButton);
      } else {
         getAccessibilityUtil().setContentDescriptionMuteEnabled(muteUnmuteButton);
      }
   }

   /**
    * Stores the URL and key that the click listener uses. A null or empty URL hides the button,
    * but the stored fields are overwritten in either case.
    */
   public void setAdMoreInfoButtonClickUrl(String url, String adKey) {
      mMoreInfoUrl = url;
      mAdKey = adKey;

      if (!TextUtils.isEmpty(url)) {
         getVideoView().showMoreInfoButton();
      } else {
         getVideoView().hideMoreInfoButton();
      }
   }

   public void setAdSlug(String slug) {
      getVideoView().setAdSlug(slug);
   }
}
