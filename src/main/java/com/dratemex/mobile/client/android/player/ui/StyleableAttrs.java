package com.dratemex.mobile.client.android.player.ui;

/** The player views' styleable attribute arrays and their indices. */
public abstract class StyleableAttrs {
    public static int[] ClosedCaptionsControlView = R.styleable.ClosedCaptionsControlView;
    public static int ClosedCaptionsControlView_srcCaptionsDisabled = R.styleable.ClosedCaptionsControlView_srcCaptionsDisabled;
    public static int ClosedCaptionsControlView_srcCaptionsEnabled = R.styleable.ClosedCaptionsControlView_srcCaptionsEnabled;
    public static int[] ControlsLayout = R.styleable.ControlsLayout;
    public static int ControlsLayout_contentType = R.styleable.ControlsLayout_contentType;
    public static int ControlsLayout_hideDelay = R.styleable.ControlsLayout_hideDelay;
    public static int ControlsLayout_showDelay = R.styleable.ControlsLayout_showDelay;
    public static int[] DoubleTapToSeekAnimationOverlay = R.styleable.DoubleTapToSeekAnimationOverlay;
    public static int DoubleTapToSeekAnimationOverlay_arcSize = R.styleable.DoubleTapToSeekAnimationOverlay_arcSize;
    public static int DoubleTapToSeekAnimationOverlay_circleForegroundColor = R.styleable.DoubleTapToSeekAnimationOverlay_circleForegroundColor;
    public static int DoubleTapToSeekAnimationOverlay_icon = R.styleable.DoubleTapToSeekAnimationOverlay_icon;
    public static int DoubleTapToSeekAnimationOverlay_iconAnimationDuration = R.styleable.DoubleTapToSeekAnimationOverlay_iconAnimationDuration;
    public static int DoubleTapToSeekAnimationOverlay_rippleAnimationDuration = R.styleable.DoubleTapToSeekAnimationOverlay_rippleAnimationDuration;
    public static int DoubleTapToSeekAnimationOverlay_textAppearance = R.styleable.DoubleTapToSeekAnimationOverlay_textAppearance;
    public static int[] DoubleTapToSeekView = R.styleable.DoubleTapToSeekView;
    public static int DoubleTapToSeekView_seekSeconds = R.styleable.DoubleTapToSeekView_seekSeconds;
    public static int[] MarkedSeekBar = R.styleable.MarkedSeekBar;
    public static int MarkedSeekBar_drawThumb = R.styleable.MarkedSeekBar_drawThumb;
    public static int MarkedSeekBar_markerColor = R.styleable.MarkedSeekBar_markerColor;
    public static int MarkedSeekBar_markerColorPassed = R.styleable.MarkedSeekBar_markerColorPassed;
    public static int MarkedSeekBar_markerWidth = R.styleable.MarkedSeekBar_markerWidth;
    public static int MarkedSeekBar_progressDrawable = R.styleable.MarkedSeekBar_progressDrawable;
    public static int MarkedSeekBar_progressDrawableHeight = R.styleable.MarkedSeekBar_progressDrawableHeight;
    public static int MarkedSeekBar_thumbDrawable = R.styleable.MarkedSeekBar_thumbDrawable;
    public static int[] PopOutControlView = R.styleable.PopOutControlView;
    public static int PopOutControlView_srcPopOut = R.styleable.PopOutControlView_srcPopOut;
    public static int[] PlayerView = R.styleable.PlayerView;
    public static int PlayerView_adEnable = R.styleable.PlayerView_adEnable;
    public static int PlayerView_behavior = R.styleable.PlayerView_behavior;
    public static int PlayerView_cachePolicy = R.styleable.PlayerView_cachePolicy;
    public static int PlayerView_opssEnableThresholdSeconds = R.styleable.PlayerView_opssEnableThresholdSeconds;
    public static int[] ReplayControlView = R.styleable.ReplayControlView;
    public static int ReplayControlView_replayIconColor = R.styleable.ReplayControlView_replayIconColor;
    public static int ReplayControlView_srcReplayOrb = R.styleable.ReplayControlView_srcReplayOrb;
    public static int[] SkipControlView = R.styleable.SkipControlView;
    public static int SkipControlView_skipAmountMS = R.styleable.SkipControlView_skipAmountMS;
    public static int[] VideoSurfaceLayout = R.styleable.VideoSurfaceLayout;
    public static int VideoSurfaceLayout_YahooVSDKScaleType = R.styleable.VideoSurfaceLayout_YahooVSDKScaleType;
}
