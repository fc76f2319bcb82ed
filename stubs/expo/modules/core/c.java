package expo.modules.core;

import android.os.Bundle;

/**
 * Stand-in for Expo core's bundle result listener (expo-modules-core, npm only): [k] hands on the
 * result bundle of a finished request (fresco wrapper.a, exoplayer2 audio.d). Java, so that its
 * callers may take the bundle as nullable or not.
 */
public interface c {
    void k(Bundle bundle);
}
