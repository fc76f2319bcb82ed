/*
 * Shows a deeper dive unit view, handed in from outside, inside a bottom sheet dialog, with the
 * content area sized to the window height minus system bars and padded for navigation bar and
 * keyboard insets. newInstance stores the unit and the dark mode flag in fields. onCreateDialog
 * stops the window from fitting system windows, onCreateView inflates the layout, and
 * onViewCreated binds views, attaches the unit, wires clicks, installs the insets listener and
 * applies a color set. If the unit was never set, for example on an instance not made by
 * newInstance, onViewCreated dismisses at once. onDestroyView detaches the unit again.
 */
package com.cyratra.android.deeperdive

import android.app.Dialog
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import com.cyratra.android.R
import com.cyratra.android.TBLClassicDeeperDiveFullScreenUnit
import com.cyratra.android.global_components.ui.bottomsheet.TBLBottomSheetDialogFragment
import com.cyratra.android.utils.TBLLogger
import com.cyratra.android.utils.TBLOnClickHelper

/**
 * Dialog to Display Deeper Dive Unit as Bottom Sheet
 */
class DeeperDiveBottomSheetDialogFragment : TBLBottomSheetDialogFragment() {

    companion object {
        private var TAG: String? = DeeperDiveBottomSheetDialogFragment::class.simpleName

        @JvmStatic
        fun newInstance(
                deeperDiveUnit: TBLClassicDeeperDiveFullScreenUnit,
                isDarkMode: Boolean
        ): DeeperDiveBottomSheetDialogFragment {
            // Values go into fields, not into an arguments Bundle, so only the instance returned
            // here carries the unit and the flag.
            return DeeperDiveBottomSheetDialogFragment().apply {
                tblClassicDeeperDiveFullScreenUnit = deeperDiveUnit
                this.isDarkModeEnabled = isDarkMode
            }
        }
    }

    /**
     * The insets listener is attached to this view, and the unit container is looked up from it.
     */
    private lateinit var mRootView: View
    /**
     * Set only by newInstance, so onViewCreated and onDestroyView check isInitialized before using
     * it.
     */
    private lateinit var tblClassicDeeperDiveFullScreenUnit: TBLClassicDeeperDiveFullScreenUnit
    private lateinit var tooltipCard: FrameLayout
    private lateinit var closeButton: ImageButton
    private lateinit var tooltipDescriptionText: TextView
    private lateinit var tooltipCloseButton: ImageButton
    private lateinit var deeperDiveContentLayout: LinearLayout
    /**
     * Read once at the end of onViewCreated; false selects the light color set.
     */
    private var isDarkModeEnabled: Boolean = false

    /**
     * Touches views that onViewCreated binds, so it must only run after they are assigned.
     */
    private fun applyDarkModeUiColors() {
        closeButton.setImageResource(R.drawable.tbl_ic_deeper_dive_close_light)
        deeperDiveContentLayout.background =  requireContext().getDrawable(R.drawable.tbl_deeper_dive_bottom_sheet_background_dark)
        tooltipCard.background =  requireContext().getDrawable(R.drawable.tbl_deeper_dive_tooltip_background_dark)
        tooltipDescriptionText.setTextColor(requireContext().getColor(R.color.white))
        tooltipCloseButton.setImageResource(R.drawable.tbl_ic_deeper_dive_close_light)
    }

    private fun applyLightModeUiColors() {
        closeButton.setImageResource(R.drawable.tbl_ic_deeper_dive_close_dark)
        deeperDiveContentLayout.background =  requireContext().getDrawable(R.drawable.tbl_deeper_dive_bottom_sheet_background_light)
        tooltipCard.background =  requireContext().getDrawable(R.drawable.tbl_deeper_dive_tooltip_background_light)
        tooltipDescriptionText.setTextColor(requireContext().getColor(R.color.black))
        tooltipCloseButton.setImageResource(R.drawable.tbl_ic_deeper_dive_close_dark)
    }

    /**
     * Sets the content height once, then installs a listener that recomputes it whenever insets
     * arrive. The listener is installed only when deeper_dive_main_lyt is found and its parent is
     * a ViewGroup.
     */
    private fun setBottomSheetBehavior() {
        val contentLayoutParams =
                deeperDiveContentLayout.layoutParams as LinearLayout.LayoutParams
        contentLayoutParams.height = getScreenContentSize()
        val unitContainer = mRootView.findViewById<LinearLayout>(R.id.deeper_dive_main_lyt)
        val bottomSheetContainerLayout =
                unitContainer?.parent as? ViewGroup
        if (unitContainer != null) {
            bottomSheetContainerLayout?.let { container ->
                ViewCompat.setOnApplyWindowInsetsListener(mRootView) { view, insets ->
                    // Handle bottom inset here
                    val imeBottomInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    val navBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                    val layoutParams =
                            deeperDiveContentLayout.layoutParams as? LinearLayout.LayoutParams
                    if (layoutParams != null) {
                        // Example: a 2400 px window with 100 px top and 130 px bottom system bars
                        // gives 2170 from getScreenContentSize. Adding the 130 px nav bar inset
                        // gives 2300. Below API 30 the base is the full display height instead.
                        val newHeight = getScreenContentSize() + navBarsInsets.bottom
                        // Assigning layoutParams requests a layout, so comparing first avoids a
                        // relayout on every insets dispatch with unchanged values.
                        if (layoutParams.height != newHeight) {
                            layoutParams.height = newHeight
                            deeperDiveContentLayout.layoutParams = layoutParams
                        }
                    }
                    // Only the side nav bar insets are applied here, as with side navigation in
                    // landscape. The root's top and bottom padding stay as they were.
                    view.setPadding(
                            navBarsInsets.left,
                            view.paddingTop,
                            navBarsInsets.right,
                            view.paddingBottom
                    )
                    // The bottom padding is the larger of the keyboard and nav bar insets. For
                    // example, keyboard 900 and nav bar 130 give 900, which lifts the sheet above
                    // whichever is taller.
                    container.setPadding(0, 0, 0, Math.max(imeBottomInset, navBarsInsets.bottom))
                    // Consuming the insets keeps them from being dispatched to child views, so the
                    // unit does not pad itself for the same bars again.
                    WindowInsetsCompat.CONSUMED
                }
            }
        }
    }

    /**
     * Below API 30 this returns the full display height in pixels, bars included. From API 30 it
     * subtracts the top and bottom system bar insets from the current window bounds, and those
     * insets count even while the bars are hidden.
     */
    fun getScreenContentSize(): Int {
        val windowMetrics = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            requireActivity().windowManager.currentWindowMetrics
        } else return resources.displayMetrics.heightPixels
        val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
        val heightMinusSystemBars = windowMetrics.bounds.height() - insets.top - insets.bottom
        return heightMinusSystemBars // Actual screen size available when top and bottom insets were applied
    }

    /**
     * Recomputes the height for the new size or orientation and sets a new insets listener on
     * mRootView, replacing the previous one.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setBottomSheetBehavior()
    }

    /**
     * With decor fitting off, the window passes insets to the listener from setBottomSheetBehavior
     * instead of padding for them itself.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.dialog_fragment_deeper_dive, container, false)
        mRootView = rootView
        return rootView
    }

    /**
     * A view that still has a parent cannot be added to another one. Removing the unit lets the
     * same instance be attached again later.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (::tblClassicDeeperDiveFullScreenUnit.isInitialized) {
            val view = view?.findViewById<LinearLayout>(R.id.deeper_dive_main_lyt)
            view?.removeView(tblClassicDeeperDiveFullScreenUnit)
        }
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Without a unit there is nothing to show, so the dialog closes before any view field is
        // assigned.
        if (!::tblClassicDeeperDiveFullScreenUnit.isInitialized) {
            TBLLogger.d(TAG, "tblClassicDeeperDiveFullScreenUnit has not been initialized")
            dismiss()
            return
        }

        // Set Base Page open time
        tblClassicDeeperDiveFullScreenUnit.setPageOpenTime(SystemClock.elapsedRealtime())

        deeperDiveContentLayout = view.findViewById(R.id.deeper_dive_content_lyt)
        closeButton = view.findViewById(R.id.deeper_dive_close_button)
        tooltipCard = view.findViewById(R.id.deeper_dive_tooltip_card)
        tooltipDescriptionText = view.findViewById(R.id.deeper_dive_tooltip_description)
        tooltipCloseButton = view.findViewById(R.id.deeper_dive_tooltip_close_button)

        // Add TBLClassicUnit to Parent
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        )
        // MATCH_PARENT in both directions makes the unit fill deeper_dive_main_lyt.
        tblClassicDeeperDiveFullScreenUnit.layoutParams = params
        val unitContainer = view.findViewById<LinearLayout>(R.id.deeper_dive_main_lyt)
        unitContainer.addView(tblClassicDeeperDiveFullScreenUnit)

        // Dismisses first, then reports the close event on the unit.
        closeButton.setOnClickListener {
            dismiss()
            tblClassicDeeperDiveFullScreenUnit.reportMixpanelCloseEvent()
        }
        // Runs only after deeperDiveContentLayout is bound, because it reads that field's layout
        // params.
        setBottomSheetBehavior()

        val betaBadge = view.findViewById<TextView>(R.id.deeper_dive_beta_badge)
        // The badge shows the tooltip card, and the tooltip's own close button hides it with GONE,
        // which also frees its space.
        betaBadge.setOnClickListener {
            tooltipCard.visibility = View.VISIBLE
        }

        tooltipCloseButton.setOnClickListener {
            tooltipCard.visibility = View.GONE
        }

        val exploreMoreButton = view.findViewById<TextView>(R.id.deeper_dive_explore_more_btn)
        exploreMoreButton.setOnClickListener {
            TBLOnClickHelper().openClickUrl(requireContext(), DEEPER_DIVE_EXPLORE_URL)
        }

        // Colors are applied last, after every view field they touch has been assigned.
        if (isDarkModeEnabled) {
            applyDarkModeUiColors()
        } else {
            applyLightModeUiColors()
        }
    }
}
