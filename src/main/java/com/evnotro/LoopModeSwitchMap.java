/*
 * Builds two tables at class initialization, one from Loop ordinals and one from RNLoopMode
 * ordinals, each mapping to case numbers 1 to 4. Matching modes get the same number in both
 * tables: ONESHOT and OneShot are 1, LOOP and Loop are 2, PINGPONG and PingPong are 3, AUTO and
 * Auto are 4. A case number therefore names the same mode in either table.
 */
package com.evnotro;

import app.rive.runtime.kotlin.core.Loop;

/** Ordinal lookup tables for switches over {@link Loop} and {@link RNLoopMode}. */
public abstract class LoopModeSwitchMap {
    public static final int[] $SwitchMap$app$rive$runtime$kotlin$core$Loop;
    public static final int[] $SwitchMap$com$evnotro$RNLoopMode;

    static {
        int[] loopMapping = new int[Loop.values().length];
        // Each entry has its own try, so a constant missing at run time leaves only that slot at 0
        // and the rest are still filled.
        try {
            loopMapping[Loop.ONESHOT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            loopMapping[Loop.LOOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            loopMapping[Loop.PINGPONG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            loopMapping[Loop.AUTO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$rive$runtime$kotlin$core$Loop = loopMapping;
        int[] loopModeMapping = new int[RNLoopMode.values().length];
        try {
            loopModeMapping[RNLoopMode.OneShot.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            loopModeMapping[RNLoopMode.Loop.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            loopModeMapping[RNLoopMode.PingPong.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            loopModeMapping[RNLoopMode.Auto.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evnotro$RNLoopMode = loopModeMapping;
    }
}
