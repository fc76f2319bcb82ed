/*
 * Shows a bottom sheet dialog that hosts a supplied explore-more unit view over a blurred, tinted
 * snapshot of the activity window. newInstance stores the unit and a close callback. onCreateView
 * inflates the layout and starts the blur, onViewCreated adds the unit to main_lyt and sizes
 * content_lyt, and onDestroyView runs the callback and detaches the unit. The blurred bitmap is
 * shared state: it is either built at once and applied by the dialog's show listener, or built
 * later by a one-shot layout listener that applies it itself. Content height is screen content
 * height minus an orientation-dependent top margin, and it is recomputed on configuration change.
 */
package com.cyratra.android.explore_more

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.core.graphics.createBitmap
import androidx.core.graphics.drawable.toDrawable
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.cyratra.android.R
import com.cyratra.android.TBLClassicExploreMoreUnit
import com.cyratra.android.global_components.ui.bottomsheet.TBLBottomSheetDialogFragment
import com.cyratra.android.utils.TBLBitmapUtil
import com.cyratra.android.utils.TBLVisibilityUtil

class ExploreMoreBottomSheetDialogFragment : TBLBottomSheetDialogFragment() {
    private lateinit var mRootView: View
    /**
     * When this is null, no blur is generated and onViewCreated dismisses the dialog.
     */
    private var mTBLExploreMoreClassicUnit: TBLClassicExploreMoreUnit? = null
    /**
     * Written by generateBlurredBackground and read by the show listener or the layout listener,
     * whichever runs after it is set.
     */
    private var mBlurredBitmap: Bitmap? = null
    /**
     * Invoked from onDestroyView each time the view is destroyed.
     */
    private var mOnClose: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(
            tblExploreMoreClassicUnit: TBLClassicExploreMoreUnit,
            onClose: () -> Unit
        ): ExploreMoreBottomSheetDialogFragment {
            // The unit and callback live only in fields, not in the arguments Bundle, so a
            // fragment recreated by the framework has both as null and dismisses itself in
            // onViewCreated.
            return ExploreMoreBottomSheetDialogFragment().apply {
                mTBLExploreMoreClassicUnit = tblExploreMoreClassicUnit
                mOnClose = onClose
            }
        }
    }

    private fun createActivityScreenshotBitmap(activityRootView: View): Bitmap {
        // The snapshot is half the view's size, for example 1080x2400 becomes 540x1200.
        val activityRootViewBitmap = createBitmap(
            (activityRootView.width * 0.5f).toInt(),
            (activityRootView.height * 0.5f).toInt()
        )
        if (activityRootView.width <= 0 || activityRootView.height <= 0) {
            return activityRootViewBitmap
        }

        val canvas = Canvas(activityRootViewBitmap)
        // Scaling the canvas by the same factor lets the full-size view draw into the half-size
        // bitmap.
        canvas.scale(0.5f, 0.5f)
        activityRootView.draw(canvas)

        return activityRootViewBitmap
    }

    private fun generateBlurredBackground() {
        val activityRootView = requireActivity().window.decorView
        // The snapshot is taken now only if the decor view is laid out with no layout pending;
        // otherwise it waits for the next layout pass.
        if (activityRootView.isLaidOut && !activityRootView.isLayoutRequested) {
            val activityRootViewBitmap = createActivityScreenshotBitmap(activityRootView)
            // This is the status bar height in portrait and zero otherwise, passed to the blur as
            // offsetY.
            val offsetY = if (activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                getStatusBarHeight().toFloat()
            } else {
                0f
            }
            // This is half the top margin, matching the half-scale snapshot. For example, with
            // density 2.75 and a 275 px margin, 137.5 plus 40*2.75 = 110 gives 247.5, truncated to
            // 247.
            val topMarginOffset = getBottomSheetTopMargin() * 0.5f

            val heightReductionPx = (40 * resources.displayMetrics.density + topMarginOffset).toInt()
            val blurredBitmap = TBLBitmapUtil.applyStackBlur(
                inputBitmap = activityRootViewBitmap,
                downscaleFactor = 0.5f,
                blurRadius = 20,
                offsetY = offsetY,
                reductionHeight = heightReductionPx
            )
            // Apply a background color overlay on top of the blurred bitmap
            mBlurredBitmap = TBLBitmapUtil.applyColorOverlay(
                blurredBitmap ?: activityRootViewBitmap,
                requireContext().getColor(R.color.explore_more_bottom_sheet_background_overlay_color)
            )
        } else {
            activityRootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so it runs for a single layout change
                    // only.
                    view.removeOnLayoutChangeListener(this)

                    val activityRootViewBitmap = createActivityScreenshotBitmap(view)
                    val offsetY = if (activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        getStatusBarHeight().toFloat()
                    } else {
                        0f
                    }
                    val topMarginOffset = getBottomSheetTopMargin() * 0.5f

                    val heightReductionPx = (40 * resources.displayMetrics.density + topMarginOffset).toInt()
                    val blurredBitmap = TBLBitmapUtil.applyStackBlur(
                        inputBitmap = activityRootViewBitmap,
                        downscaleFactor = 0.5f,
                        blurRadius = 20,
                        offsetY = offsetY,
                        reductionHeight = heightReductionPx
                    )
                    // Apply a background color overlay on top of the blurred bitmap
                    mBlurredBitmap = TBLBitmapUtil.applyColorOverlay(
                        blurredBitmap ?: activityRootViewBitmap,
                        requireContext().getColor(R.color.explore_more_bottom_sheet_background_overlay_color)
                    )
                    // The dialog may already be showing, so its show listener would have found no
                    // bitmap; the background is set here directly.
                    mBlurredBitmap?.let { bitmap ->
                        dialog?.window?.setBackgroundDrawable(bitmap.toDrawable(resources))
                    }
                }
            })
        }
    }

    /**
     * The margin is 40 CSS pixels in landscape and 100 in any other orientation, converted by
     * TBLVisibilityUtil.
     */
    private fun getBottomSheetTopMargin(): Int {
        return if (activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TBLVisibilityUtil.convertCssPixelToPixel(40)
        } else {
            TBLVisibilityUtil.convertCssPixelToPixel(100)
        }
    }

    private fun getMaxWindowHeight(): Int {
        // For example, 2200 px of content with a 275 px margin gives a 1925 px maximum height.
        return getScreenContentSize() - getBottomSheetTopMargin()
    }

    private fun getScreenContentSize(): Int {
        @Suppress("DEPRECATION")
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = requireActivity().windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars()
            )
            windowMetrics.bounds.height() - insets.top - insets.bottom
        } else {
            resources.displayMetrics.heightPixels
        }
    }

    private fun getStatusBarHeight(): Int {
        val activityDecorView = requireActivity().window.decorView
        val windowInsetsCompat =
            ViewCompat.getRootWindowInsets(activityDecorView) ?: return 0
        val statusBarInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars())
        return statusBarInsets.top
    }

    private fun setBottomSheetBehavior() {
        // Only the height of content_lyt is changed here; its layout params are edited in place.
        val contentLayout = mRootView.findViewById<LinearLayout>(R.id.content_lyt)
        val contentLytLayoutParams = contentLayout.layoutParams as LinearLayout.LayoutParams
        contentLytLayoutParams.height = getMaxWindowHeight()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientation changes both the top margin and the screen height, so the content height is
        // recalculated.
        setBottomSheetBehavior()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The background is set when the dialog is shown, so it only applies if the blur has
            // already been produced. A blur that finishes later in the layout listener sets the
            // background itself.
            setOnShowListener {
                // Applies only if the blur was finished before the dialog showed.
                mBlurredBitmap?.let { bitmap ->
                    val blurredBackground = bitmap.toDrawable(resources)
                    window?.setBackgroundDrawable(blurredBackground)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mRootView = inflater.inflate(
            R.layout.dialog_fragment_explore_more,
            container, false
        )

        // The blur is skipped without a unit, because onViewCreated will dismiss the dialog
        // anyway.
        if (null != mTBLExploreMoreClassicUnit) {
            generateBlurredBackground()
        }

        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The close callback runs before the unit is detached.
        mOnClose?.invoke()
        // A View can have only one parent, so removing the unit lets the same instance be added to
        // another parent later.
        view?.findViewById<LinearLayout>(R.id.main_lyt)
            ?.removeView(mTBLExploreMoreClassicUnit)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If mTBLExploreMoreClassicUnit is null then dismiss the dialog
        if (null == mTBLExploreMoreClassicUnit) {
            // Returning here skips adding views, wiring the close button and sizing the content on
            // a dialog that is being dismissed.
            dismiss()
            return
        }

        val mainLayout = view.findViewById<LinearLayout>(R.id.main_lyt)

        mTBLExploreMoreClassicUnit?.let { tblClassicExploreMoreUnit ->
            val contentLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // These params replace any the unit had: full width, with height wrapping its content.
            tblClassicExploreMoreUnit.layoutParams = contentLayoutParams
            mainLayout.addView(tblClassicExploreMoreUnit)
        }

        // Set the button to close the dialog
        val closeButton = view.findViewById<ImageButton>(R.id.close_button)
        closeButton.setOnClickListener { dismiss() }

        // Runs last, after the unit is in place, to cap the content height.
        setBottomSheetBehavior()
    }
}
