/*
 * Holds named integer constants in public static fields. They are not final, so they are not
 * compile-time constants: any code can reassign them, and they cannot be used as case labels in a
 * switch.
 */
package com.dratemex.mobile.client.android.player.ui;

public abstract class PlayerAttrIds {
    /**
     * Fields are listed in ASCII name order, uppercase first, and their values rise strictly in
     * that same order with no duplicates. A new entry keeps both orders only if its value falls
     * between its neighbours.
     */
    public static int YahooVSDKScaleType = 2130968578;
    public static int adEnable = 2130968623;
    public static int arcSize = 2130968655;
    public static int aspectRatio = 2130968660;
    public static int autoPlay = 2130968665;
    public static int backgroundAudio = 2130968683;
    public static int behavior = 2130968719;
    public static int cachePolicy = 2130968775;
    public static int circleBackgroundColor = 2130968834;
    public static int circleForegroundColor = 2130968836;
    public static int contentType = 2130968985;
    public static int drawThumb = 2130969073;
    public static int fullScreen = 2130969249;
    public static int hideDelay = 2130969279;
    public static int icon = 2130969299;
    public static int iconAnimationDuration = 2130969300;
    public static int iconColor = 2130969301;
    public static int keepScreenOn = 2130969378;
    /**
     * markerColor, markerColorPassed and markerWidth hold three consecutive values. progressColor
     * through progressSecondaryColor likewise hold four.
     */
    public static int markerColor = 2130969524;
    public static int markerColorPassed = 2130969525;
    public static int markerWidth = 2130969526;
    public static int multiAudioDrawable = 2130969666;
    public static int notificationIconSrc = 2130969681;
    public static int opssEnableThresholdSeconds = 2130969693;
    public static int orbColor = 2130969695;
    public static int progressColor = 2130969781;
    public static int progressDrawable = 2130969782;
    public static int progressDrawableHeight = 2130969783;
    public static int progressSecondaryColor = 2130969784;
    public static int replayIconColor = 2130969811;
    public static int replayOrbColor = 2130969812;
    public static int rippleAnimationDuration = 2130969819;
    public static int seekSeconds = 2130969879;
    public static int shouldShowErrorOverlay = 2130969911;
    public static int showDelay = 2130969915;
    public static int skipAmountMS = 2130969947;
    /**
     * srcCaptionsDisabled and srcCaptionsEnabled are consecutive. One value is then skipped, and
     * srcFullScreenEnter through srcUnMute form an unbroken run of nine.
     */
    public static int srcCaptionsDisabled = 2130969973;
    public static int srcCaptionsEnabled = 2130969974;
    public static int srcFullScreenEnter = 2130969976;
    public static int srcFullScreenExit = 2130969977;
    public static int srcMute = 2130969978;
    public static int srcPause = 2130969979;
    public static int srcPlay = 2130969980;
    public static int srcPlayOrb = 2130969981;
    public static int srcPopOut = 2130969982;
    public static int srcReplayOrb = 2130969983;
    public static int srcUnMute = 2130969984;
    public static int startUnMuted = 2130969996;
    public static int textAppearance = 2130970092;
    public static int thumbDrawable = 2130970176;
}
