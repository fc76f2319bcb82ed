package expo.modules.splashscreen;

import android.os.Build;
import android.view.ViewGroup;
import android.window.SplashScreenView;

import androidx.appcompat.app.u;

import com.google.android.gms.auth.api.signin.internal.j;

public abstract class d {
    public static final a d = new a();
    /**
     * Starts true, so drawing is held back until it is set to false.
     */
    public static boolean a = true;
    public static boolean b = false;
    public static u c = null;

    /**
     * rootView is cast to SplashScreenView only on API 31 and above, and below that the holder
     * path runs.
     */
    public static void a(j holder, ViewGroup rootView) {
        // Before API 31 there is no SplashScreenView to remove
        if (Build.VERSION.SDK_INT < 31) {
            ((androidx.work.impl.model.e) holder.a_6).C();
        } else {
            ((SplashScreenView) rootView).remove();
        }
    }
}
