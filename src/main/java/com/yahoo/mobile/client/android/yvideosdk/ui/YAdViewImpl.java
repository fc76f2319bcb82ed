/*
 * A deprecated ad player view that lays out its chrome controls lazily inside a RelativeLayout
 * container. createControls builds a table of layout rules keyed by view id and hands it to a
 * YLazyRelativeLayoutManager. It also creates the ad slug, more-info and progress controls
 * alongside the shared controls made by the factory methods. Once inflated, onFinishInflate gives
 * each control the chrome container. Each control then reports being inflated, shown or hidden
 * back to this view. That adds its view to the container, or applies or removes its layout rules
 * through the lazy manager, which calls back into mapIdToView and isViewInLayout.
 * invalidateControlViews decides visibility from the current window state's control options and
 * the showMoreInfo flag.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YAdSlugControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YClosedCaptionsToggleControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YFullscreenToggleControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YMoreInfoButtonControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YMuteUnmuteButtonControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YPlayPauseButtonControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YPlaybackControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YProgressBarControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YTimeRemainingControl;
import com.yahoo.mobile.client.android.yvideosdk.util.YLazyRelativeLayoutManager;

@Deprecated
public class YAdViewImpl extends YPlaybackViewImpl implements YAdView,
                                                              YPlaybackControl.Listener,
                                                              YLazyRelativeLayoutManager.YLazyRelativeLayoutAdapter {

   /**
    * Maps a view id to its RelativeLayout rules: rule verb to value, 1 for parent-alignment flags,
    * or a sibling id for LEFT_OF. Both this table and lazyManager are static, so every
    * createControls call replaces them for all instances.
    */
   private static SparseArray<SparseArray<Integer>> rules;

   private YProgressBarControl mProgressBarControl;
   private YMoreInfoButtonControl mMoreInfoButtonControl;
   private YAdSlugControl mAdSlugControl;

   private boolean showMoreInfo;

   private static YLazyRelativeLayoutManager lazyManager;

   LayoutInflater inflater;

   /**
    * Builds the bottom-right row from right to left: full screen at the parent's right, mute left
    * of it, closed captions left of mute, and cast left of closed captions. The ad slug goes at
    * the top-left.
    */
   private void initRules() {
      rules = new SparseArray<>();

      SparseArray<Integer> progressMap = new SparseArray<>();
      progressMap.append(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
      progressMap.append(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
      rules.append(R.id.yahoo_videosdk_chrome_progress, progressMap);

      // Puts the progress bar along the bottom, from the parent's left edge up to the
      // closed-captions toggle.
      SparseArray<Integer> progressCCMap = new SparseArray<>();
      progressCCMap.append(RelativeLayout.LEFT_OF, R.id.yahoo_videosdk_chrome_toggle_closed_captions);
      progressCCMap.append(RelativeLayout.ALIGN_PARENT_LEFT, 1);
      progressCCMap.append(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
      rules.append(R.id.yahoo_videosdk_chrome_progress, progressCCMap);

      SparseArray<Integer> fullScreenMap = new SparseArray<>();
      fullScreenMap.append(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
      fullScreenMap.append(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
      rules.append(R.id.yahoo_videosdk_chrome_toggle_full_screen, fullScreenMap);

      SparseArray<Integer> fullScreenMuteMap = new SparseArray<>();
      fullScreenMuteMap.append(RelativeLayout.LEFT_OF, R.id.yahoo_videosdk_chrome_toggle_full_screen);
      rules.append(R.id.yahoo_videosdk_chrome_mute_unmute, fullScreenMuteMap);

      SparseArray<Integer> ccMuteMap = new SparseArray<>();
      ccMuteMap.append(RelativeLayout.LEFT_OF, R.id.yahoo_videosdk_chrome_mute_unmute);
      rules.append(R.id.yahoo_videosdk_chrome_toggle_closed_captions, ccMuteMap);

      SparseArray<Integer> castMap = new SparseArray<>();
      castMap.append(RelativeLayout.LEFT_OF, R.id.yahoo_videosdk_chrome_toggle_closed_captions);
      rules.append(R.id.yahoo_videosdk_chrome_cast, castMap);

      SparseArray<Integer> adSlugMap = new SparseArray<>();
      adSlugMap.append(RelativeLayout.ALIGN_PARENT_LEFT, 1);
      adSlugMap.append(RelativeLayout.ALIGN_PARENT_TOP, 1);
      rules.append(R.id.yahoo_videosdk_chrome_ad_slug, adSlugMap);
   }

   /**
    * initRules must run before the lazy manager is constructed, because the manager receives the
    * rule table. The ad-specific controls are created after super.createControls(), each with this
    * view as its listener.
    */
   @Override
   public void createControls() {
      initRules();
      lazyManager = new YLazyRelativeLayoutManager(YAdViewImpl.rules);

      this.inflater = LayoutInflater.from(getContext());

      super.createControls();

      this.mAdSlugControl = new YAdSlugControl(this);
      this.mMoreInfoButtonControl = new YMoreInfoButtonControl(this);
      this.mProgressBarControl = new YProgressBarControl(this);
   }

   /**
    * Each shorter constructor delegates down to the three-argument one, with null attrs and style
    * 0.
    */
   public YAdViewImpl(Context context) {
      this(context, null);
   }

   public YAdViewImpl(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public YAdViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      // Turns off the chrome-toggle-on-touch setting for this ad view.
      setChromeToggleOnTouch(false);
   }

   /**
    * Factory overrides that supply the shared controls. Each one is bound to this view as its
    * control listener.
    */
   @Override
   public YClosedCaptionsToggleControl createClosedCaptionsToggleControl() {
      return new YClosedCaptionsToggleControl(this);
   }

   @Override
   public YFullscreenToggleControl createFullscreenToggleControl() {
      return new YFullscreenToggleControl(this);
   }

   @Override
   public YMuteUnmuteButtonControl createMuteUnmuteButtonControl() {
      return new YMuteUnmuteButtonControl(this);
   }

   @Override
   public YPlayPauseButtonControl createPlayPauseButtonControl() {
      return new YPlayPauseButtonControl(this);
   }

   @Override
   public YTimeRemainingControl createTimeRemainingControl() {
      return new YTimeRemainingControl(this, true);
   }

   /**
    * Marks six controls as gone on top of the base behaviour: slug, fullscreen, captions, more
    * info, progress and mute. Play/pause and time remaining are not touched here.
    */
   @Override
   public void disableChrome() {
      super.disableChrome();
      mAdSlugControl.setIsGone(true);
      mFullscreenToggleControl.setIsGone(true);
      mClosedCaptionsToggleControl.setIsGone(true);
      mMoreInfoButtonControl.setIsGone(true);
      mProgressBarControl.setIsGone(true);
      mMuteUnmuteButtonControl.setIsGone(true);
   }

   /**
    * Mirror of disableChrome, clearing the gone flag on the same six controls.
    */
   @Override
   public void enableChrome() {
      super.enableChrome();
      mAdSlugControl.setIsGone(false);
      mFullscreenToggleControl.setIsGone(false);
      mClosedCaptionsToggleControl.setIsGone(false);
      mMoreInfoButtonControl.setIsGone(false);
      mProgressBarControl.setIsGone(false);
      mMuteUnmuteButtonControl.setIsGone(false);
   }

   /**
    * Clears the flag and refreshes, so the next visible-chrome refresh hides the button.
    */
   @Override
   public void hideMoreInfoButton() {
      showMoreInfo = false;
      invalidateControlViews();
   }

   public void invalidateMuteUnmuteButton(boolean visible) {
      mMuteUnmuteButtonControl.setShowing(visible);
   }

   @Override
   public void invalidateBufferProgress(boolean visible) {
      // not supported
   }

   /**
    * Returns early while the chrome is hidden, so flag changes only take effect on a later
    * refresh. Null options show every control, and closed captions are always requested. More info
    * needs both showMoreInfo and withMoreInfo; for example, true and false leaves it hidden.
    */
   @Override
   public void invalidateControlViews() {
      super.invalidateControlViews();

      if (!isChromeVisible()) {
         return;
      }

      final YVideoPlayerControlOptions controlOptions = getControlOptionsForWindowState();
      invalidateFullscreenToggle(controlOptions == null || controlOptions.withFullScreenToggleVisible());
      invalidateClosedCaptionsToggle(true);
      invalidateTimeRemaining(controlOptions == null || controlOptions.withTimeRemainingVisible());
      invalidateMuteUnmuteButton(controlOptions == null || controlOptions.withMuteIconVisible());
      invalidateMoreInfo(showMoreInfo && (controlOptions == null || controlOptions.withMoreInfo()));
      invalidatePlayPauseButton(controlOptions == null || controlOptions.withPlayPauseButtonVisible());
   }

   public void invalidateMoreInfo(boolean visible) {
      mMoreInfoButtonControl.setShowing(visible);
   }

   /**
    * Lazy-layout callback reporting whether a view is currently showing. Any view not matched
    * here, including play/pause and time remaining, counts as not in layout.
    */
   @Override
   public boolean isViewInLayout(View v) {
      if (v == mFullscreenToggleControl.getView()) {
         return mFullscreenToggleControl.isShowing();
      } else if (v == mClosedCaptionsToggleControl.getView()) {
         return mClosedCaptionsToggleControl.isShowing();
      } else if (v == mAdSlugControl.getView()) {
         return mAdSlugControl.isShowing();
      } else if (v == mMoreInfoButtonControl.getView()) {
         return mMoreInfoButtonControl.isShowing();
      } else if (v == mProgressBarControl.getView()) {
         return mProgressBarControl.isShowing();
      } else if (v == mMuteUnmuteButtonControl.getView()) {
         return mMuteUnmuteButtonControl.isShowing();
      } else {
         return false;
      }
   }

   @Override
   public View getProgressBar() {
      return mProgressBarControl.getView();
   }

   @Override
   public void hideProgressBar() {
      mProgressBarControl.setShowing(false);
   }

   @Override
   public void setMultiAudioTrackEnable(boolean enabled) {
      // not supported
   }

   @Override
   public void setProgress(int msec) {
      mProgressBarControl.setProgress(msec);
   }

   @Override
   public void setProgressMax(int max) {
      mProgressBarControl.setProgressMax(max);
   }

   @Override
   public void showProgressBar() {
      mProgressBarControl.setShowing(true);
   }

   /**
    * Resolves rule ids and anchor ids to control views for the lazy manager. Ids with no control
    * here, such as the cast id, return null.
    */
   @Override
   public View mapIdToView(int id) {
      if (id == R.id.yahoo_videosdk_chrome_toggle_full_screen) {
         return mFullscreenToggleControl.getView();
      } else if (id == R.id.yahoo_videosdk_chrome_toggle_closed_captions) {
         return mClosedCaptionsToggleControl.getView();
      } else if (id == R.id.yahoo_videosdk_chrome_ad_slug) {
         return  mAdSlugControl.getView();
      } else if (id == R.id.yahoo_videosdk_chrome_ad_more_info) {
         return mMoreInfoButtonControl.getView();
      } else if (id == R.id.yahoo_videosdk_chrome_progress) {
         return mProgressBarControl.getView();
      } else if (id == R.id.yahoo_videosdk_chrome_mute_unmute) {
         return mMuteUnmuteButtonControl.getView();
      } else {
         return null;
      }
   }

   /**
    * Depends on createControls having already created every control it dereferences. A chrome
    * listener set earlier is attached once the container exists, and insets are updated only after
    * all six controls have the container.
    */
   @Override
   public void onFinishInflate() {
      super.onFinishInflate();

      this.chromeViewGroup = (ChromeContainer) findViewById(R.id.yahoo_videosdk_chrome_container);

      if (chromeListener != null) {
         chromeViewGroup.setChromeListener(chromeListener);
      }

      mFullscreenToggleControl.onContainerAvailable(chromeViewGroup);
      mClosedCaptionsToggleControl.onContainerAvailable(chromeViewGroup);
      mAdSlugControl.onContainerAvailable(chromeViewGroup);
      mMoreInfoButtonControl.onContainerAvailable(chromeViewGroup);
      mProgressBarControl.onContainerAvailable(chromeViewGroup);
      mMuteUnmuteButtonControl.onContainerAvailable(chromeViewGroup);

      updateChromeInsets();
   }

   /**
    * A hidden control's rules are withdrawn through the shared lazy manager, and a shown control's
    * rules are applied through it.
    */
   @Override
   public void onControlHidden(YPlaybackControl control) {
      YAdViewImpl.lazyManager.onViewRemoved(control.getView(), this);
   }

   /**
    * An inflated control's view is added to the chrome container.
    */
   @Override
   public void onControlInflated(YPlaybackControl control) {
      chromeViewGroup.addView(control.getView());
   }

   @Override
   public void onControlShown(YPlaybackControl control) {
      YAdViewImpl.lazyManager.onViewAdded(control.getView(), this);
   }

   @Override
   public void setMoreInfoButtonOnClickListener(OnClickListener onClickListener) {
      mMoreInfoButtonControl.setOnClickListener(onClickListener);
   }

   /**
    * Showing the slug happens before setting its text, so any call makes the slug visible, even
    * with empty text.
    */
   @Override
   public void setAdSlug(String text) {
      mAdSlugControl.setShowing(true);
      mAdSlugControl.setText(text);
   }

   /**
    * Sets the flag and refreshes. The button appears only if the chrome is visible and the current
    * options allow more info.
    */
   @Override
   public void showMoreInfoButton() {
      showMoreInfo = true;
      invalidateControlViews();
   }
}
