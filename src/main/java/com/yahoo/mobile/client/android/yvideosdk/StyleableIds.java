/*
 * Groups of integer arrays, each paired with index fields that name positions in that array. In
 * every group the indices run from 0 to the array length minus one in the alphabetical order of
 * the attribute names, and the array values rise in that same order. For example,
 * YMarkedSeekBar_thumbDrawable = 6 reads the seventh and last element, 2130970176.
 */
package com.yahoo.mobile.client.android.yvideosdk;

public abstract class StyleableIds {

    /**
     * Three values, matched by the indices 0 to 2 on the next three fields.
     */
    public static int[] ExpandableTextView = {2130968861, 2130969134, 2130969912};
    public static int ExpandableTextView_collapseMaxLines = 0;
    public static int ExpandableTextView_expandMaxLines = 1;
    public static int ExpandableTextView_shouldStartCollapsed = 2;
    public static int[] FullscreenToggleControlView = {2130969249, 2130969976, 2130969977};
    public static int FullscreenToggleControlView_fullScreen = 0;
    public static int FullscreenToggleControlView_srcFullScreenEnter = 1;
    public static int FullscreenToggleControlView_srcFullScreenExit = 2;
    /**
     * Seven values, matching the seven index fields 0 through 6 below; adding or removing an
     * element shifts every later index.
     */
    public static int[] YMarkedSeekBar = {2130969073, 2130969524, 2130969525, 2130969526, 2130969782, 2130969783,
            2130970176};
    public static int YMarkedSeekBar_drawThumb = 0;
    public static int YMarkedSeekBar_markerColor = 1;
    public static int YMarkedSeekBar_markerColorPassed = 2;
    public static int YMarkedSeekBar_markerWidth = 3;
    public static int YMarkedSeekBar_progressDrawable = 4;
    public static int YMarkedSeekBar_progressDrawableHeight = 5;
    public static int YMarkedSeekBar_thumbDrawable = 6;
    /**
     * Two values, so only the indices 0 and 1 are valid here and in the play/pause group.
     */
    public static int[] YMuteUnmuteButton = {2130969668, 2130970270};
    public static int YMuteUnmuteButton_muteDrawable = 0;
    public static int YMuteUnmuteButton_unmuteDrawable = 1;
    public static int[] YPlayPauseButton = {2130969720, 2130969737};
    public static int YPlayPauseButton_pauseDrawable = 0;
    public static int YPlayPauseButton_playDrawable = 1;

}
