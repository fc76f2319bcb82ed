/*
 * Holds back drawing of a view's tree while SplashScreenManager.a is true. Once the flag is false
 * it unregisters itself and lets that draw proceed.
 */
package expo.modules.splashscreen;

import android.view.View;
import android.view.ViewTreeObserver;

public final class SplashPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final View a;

    public SplashPreDrawListener(View view) {
        this.a = view;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public boolean onPreDraw() {
        // Drawing is held back while the splash screen is kept
        if (SplashScreenManager.a) {
            // Returning false cancels the current draw pass; the listener stays registered and
            // runs again on the next pass.
            return false;
        }
        // After removal, later passes no longer check the flag, so setting it true again does not
        // hide the view.
        this.a.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
