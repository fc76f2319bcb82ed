/*
 * Shows weather in a bottom sheet dialog. The view is inflated and bound, then the grabber, the
 * scale buttons and the link get click handlers. Two LiveData streams from a view model shared
 * with the activity drive the UI: the scale stream recolors the Celsius and Fahrenheit labels, and
 * the forecast stream puts in a detail fragment for the first forecast's woeId. Scale taps go back
 * through the view model and are tracked. The binding is set in onCreateView and cleared in
 * onDestroyView.
 */
package com.yahoo.doubleplay.weather.presentation.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yahoo.doubleplay.common.action.ActionHandler
import com.yahoo.doubleplay.common.ui.fragment.CommonBaseFragment
import com.yahoo.doubleplay.databinding.FragmentWeatherBottomSheetDialogBinding
import com.yahoo.doubleplay.weather.model.WeatherScale
import com.yahoo.doubleplay.weather.presentation.viewmodel.WeatherViewModel
import com.yahoo.doubleplay.weather.tracking.WeatherTracker
import com.yahoo.mobile.client.android.yahoo.R
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class WeatherBottomSheetFragment : BaseWeatherBottomSheetFragment(), ActionHandler {

    /**
     * Holds the woeId of the last committed detail fragment, so repeated forecast emissions for
     * the same location do not rebuild it.
     */
    var lastWoeId: Long? = null

    @Inject
    lateinit var weatherTracker: WeatherTracker

    private var binding: FragmentWeatherBottomSheetDialogBinding? = null

    /**
     * activityViewModels returns the instance scoped to the host activity, so the scale and
     * forecast data are shared with that activity.
     */
    private val viewModel: WeatherViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The listener is set before the dialog is returned, so it is in place for the first show.
        dialog.setOnShowListener(BottomSheetShowListener())
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_weather_bottom_sheet_dialog, container, false)
        binding = FragmentWeatherBottomSheetDialogBinding.bind(view)
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the sheet logs another page view.
        weatherTracker.trackContentPv()
    }

    override fun getTheme(): Int = R.style.WeatherBottomSheetDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val manager = requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // The grabber is clickable only when accessibility is enabled. Each tap expands a
        // collapsed sheet, and any other state, including expanded, goes to collapsed.
        if (manager.isEnabled) binding!!.sheetGrabber.setOnClickListener{_ -> bottomSheetBehavior.state = if(bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED }

        binding!!.celsius.setOnClickListener { updateWeatherScale(WeatherScale.CELSIUS) }
        binding!!.fahrenheit.setOnClickListener { updateWeatherScale(WeatherScale.FAHRENHEIT) }
        // The link always gets DEFAULT_LAT_LON, not the location of the shown forecast.
        binding!!.moreOnYahooWeather.setOnClickListener { openYahooWeatherUrl(DEFAULT_LAT_LON) }
        // If the fragment has no context, the update is skipped, and any scale other than the two
        // handled leaves the colors as they are.
        viewModel.weatherScale.observe(this) { weatherScale ->
            context?.let { context ->
                when(weatherScale) {
                    WeatherScale.FAHRENHEIT -> {
                        binding!!.fahrenheit.setTextColor(ContextCompat.getColor(context, R.color.weather_scale_selected_color))
                        binding!!.celsius.setTextColor(ContextCompat.getColor(context, R.color.weather_scale_unselected_color))
                    }
                    WeatherScale.CELSIUS -> {
                        binding!!.fahrenheit.setTextColor(ContextCompat.getColor(context, R.color.weather_scale_unselected_color))
                        binding!!.celsius.setTextColor(ContextCompat.getColor(context, R.color.weather_scale_selected_color))
                    }
                    else -> Unit
                }

            }
        }

        // Example: the first emission with woeId 5 commits a detail fragment, a later emission
        // with 5 while it is attached does nothing, and an emission with 7 replaces it. An empty
        // list changes nothing.
        viewModel.forecastList.observe(this) { weather ->
            if (weather.isNotEmpty()) {
                val woeId = weather[0].woeId
                // Replace the detail fragment only when the location changed or it is not attached
                if(lastWoeId == null || lastWoeId != woeId || childFragmentManager.findFragmentByTag("WeatherDetailFragment") == null){
                    lastWoeId = woeId
                    // The tag must match the one in findFragmentByTag above, and the woeId reaches
                    // the detail fragment as arg_woe_id.
                    childFragmentManager.beginTransaction().replace(R.id.content_container, WeatherDetailFragment().apply { arguments = Bundle().apply { putLong("arg_woe_id", woeId) } }, "WeatherDetailFragment").commit()
                }
            }

        }
    }

    override fun handleAction(fragment: CommonBaseFragment<*>, action: String): Boolean {
        return false
    }

    /**
     * Labels are not recolored here. That happens only through the weatherScale observer.
     */
    fun updateWeatherScale(newWeatherScale: WeatherScale) {
        viewModel.updateWeatherScale(newWeatherScale)
        weatherTracker.trackUpdateWeatherScale(newWeatherScale)
    }

}
