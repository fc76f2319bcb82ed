/*
 * Holds splash screen state in static fields shared by the module, and removes the splash view on
 * both old and new Android versions. The flag a starts true and is read by SplashPreDrawListener,
 * which holds back drawing until it becomes false.
 */
package expo.modules.splashscreen;

import android.os.Build;
import android.view.ViewGroup;
import android.window.SplashScreenView;

import androidx.core.splashscreen.SplashScreen;
import androidx.core.splashscreen.SplashScreenViewProvider;

public abstract class SplashScreenManager {
    public static final ContentAppearedListener d = new ContentAppearedListener();
    /**
     * Starts true, so drawing of any view with the pre-draw listener stays held until some code
     * sets it false.
     */
    public static boolean a = true;
    public static boolean b = false;
    public static SplashScreen c = null;

    /**
     * On API 31 and above the holder is ignored and rootView must really be a SplashScreenView, or
     * the cast throws ClassCastException.
     */
    public static void a(SplashScreenViewProvider holder, ViewGroup rootView) {
        // Before API 31 there is no SplashScreenView to remove
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            holder.remove();
        } else {
            ((SplashScreenView) rootView).remove();
        }
    }
}
