/*
 * Shows an interstitial unit full screen. It takes the view model that
 * InterstitialViewModelProvider holds, moves the unit's view into its own frame layout, hides the
 * system bars and swallows back presses. Apart from the early exit when no unit exists, the
 * activity calls finish only from the unit's close callback, after the view model reports
 * will-dismiss. On destroy it detaches the unit, reports dismissal and clears the provider, so a
 * new view model must be created before the next launch.
 */
package com.cyratra.android.interstitial

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.cyratra.android.R
import com.cyratra.android.utils.TBLLogger

class InterstitialActivity : AppCompatActivity() {

    /**
     * Read once, when the activity is constructed; it is null if the provider was never filled or
     * was already cleared.
     */
    private val viewModel: InterstitialViewModel? = InterstitialViewModelProvider.viewModel

    private lateinit var layout: FrameLayout

    private fun configureImmersiveMode() {
        val decorView = window.decorView

        // API 30 and above use WindowInsetsController, older versions the deprecated flags; with
        // either, bars swiped into view hide again on their own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            decorView.windowInsetsController?.apply {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
    }

    private fun disableBackButton() {
        // Back presses are consumed and ignored while the interstitial is shown.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = Unit
            }
        )
    }

    private fun setupInterstitialUnit() {
        layout = findViewById(R.id.main_interstitial_lyt)

        // A view that already has a parent cannot be added to another, so the unit is first
        // detached from wherever it was.
        viewModel?.interstitialUnit?.also { unit ->
            unit.doOnCloseClick = {
                viewModel.doOnACloseButtonClick()
                finish()
            }

            (unit.parent as? ViewGroup)?.removeView(unit)
            unit.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            layout.addView(unit)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interstitial)

        configureImmersiveMode()

        // Also null when the weakly held unit has been collected; because viewModel is a val, it
        // is smart-cast to non-null after this check.
        if (viewModel?.interstitialUnit == null) {
            TBLLogger.e(TAG, "InterstitialViewModel not initialized, finishing activity")
            finish()
            return
        }

        // The unit is attached before the did-show event, so listeners hear "presented" with the
        // view already in place.
        setupInterstitialUnit()
        disableBackButton()

        viewModel.sendDidShowEventAndNotifyListener()
    }

    override fun onDestroy() {
        // The layout is set only in setupInterstitialUnit, which the early-finish path skips;
        // without this guard that path would throw here.
        if (::layout.isInitialized) {
            layout.removeView(viewModel?.interstitialUnit)
        }
        viewModel?.doOnActivityClose()
        // Runs after the dismissed callback, because clearing the store triggers onCleared, which
        // drops the unit reference.
        InterstitialViewModelProvider.clear()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "InterstitialActivity"
    }
}
