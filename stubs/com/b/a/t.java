// Stand-in for NineOldAndroids' value animator under the shrunk name that the search library's
// scroll view calls; it hands on to the framework's ValueAnimator, which does the same work.
package com.b.a;

import android.animation.ValueAnimator;

public class t extends ValueAnimator {
    /** Cancels the running animation. */
    public void b() {
        cancel();
    }
}
