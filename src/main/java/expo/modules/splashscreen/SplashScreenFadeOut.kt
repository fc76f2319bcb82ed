package expo.modules.splashscreen

import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider

/**
 * Exit animation of the splash screen; a is a duration, given to setDuration in milliseconds.
 * (Moved out of androidx.media3.exoplayer.audio.t, which the shrinker had merged it into.)
 */
class SplashScreenFadeOut(@JvmField val a: Long) : SplashScreen.OnExitAnimationListener {

    // Fades the splash screen view out over the configured duration
    override fun onSplashScreenExit(splashScreenViewProvider: SplashScreenViewProvider) {
        val view: View = splashScreenViewProvider.view
        view.animate().setDuration(a).alpha(0.0f).setInterpolator(AccelerateInterpolator())
            .withEndAction { SplashScreenManager.a(splashScreenViewProvider, view as ViewGroup) }.start()
    }
}
