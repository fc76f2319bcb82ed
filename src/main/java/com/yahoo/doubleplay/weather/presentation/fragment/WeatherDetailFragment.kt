/*
 * Shows one location's weather in detail: current conditions, today's high and low, and a list of
 * the other daily forecasts. The location id is read from the fragment arguments in onCreate.
 * onCreateView inflates the binding and onDestroyView clears it. onViewCreated attaches the list
 * adapter and observes the shared view model's forecast list, rebuilding the whole screen each
 * time it emits.
 */
package com.yahoo.doubleplay.weather.presentation.fragment

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.doubleplay.common.util.TemperatureFormatter
import com.yahoo.doubleplay.databinding.WeatherDetailBinding
import com.yahoo.doubleplay.weather.model.LocationWeather
import com.yahoo.doubleplay.weather.model.WeatherFormatter
import com.yahoo.doubleplay.weather.presentation.adapter.WeatherDailyForecastAdapter
import com.yahoo.doubleplay.weather.presentation.viewmodel.WeatherViewModel
import com.yahoo.mobile.client.android.yahoo.R

class WeatherDetailFragment : Fragment() {

    private var _binding: WeatherDetailBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView. The observer below is tied to
     * viewLifecycleOwner, so its callbacks run only while the binding is set.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the hosting activity, so the same instance and forecast data are shared with
     * anything else in that activity that asks for it.
     */
    private val viewModel: WeatherViewModel by activityViewModels()
    private var woeId: Long? = null
    private var forecastAdapter: WeatherDailyForecastAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when no arguments bundle was set, and then the observer returns early and
        // nothing is rendered.
        woeId = arguments?.getLong("arg_woe_id")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = WeatherDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Drops the reference to the destroyed view hierarchy so it is not kept alive with the
        // fragment.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        forecastAdapter = WeatherDailyForecastAdapter()
        binding.weatherDailyForecastList.layoutManager = LinearLayoutManager(context)
        binding.weatherDailyForecastList.adapter = forecastAdapter

        viewModel.forecastList.observe(viewLifecycleOwner) { _ ->
            val id = woeId ?: return@observe
            // The emitted value is ignored and the current value is read again. If no location
            // matches the id, a default LocationWeather is shown.
            val locationWeather = viewModel.forecastList.value?.firstOrNull { it.id == id } ?: LocationWeather()
            // Today's entry is found by checking each forecast's date with DateUtils.isToday.
            val todayWeather = locationWeather.dailyForecasts.firstOrNull {
                DateUtils.isToday(it.date)
            }
            binding.apply {
                // Update the condition icon
                val iconResId = TemperatureFormatter.getConditionIcon(
                    locationWeather.conditionCode,
                    locationWeather.isDay
                )
                weatherConditionIcon.setImageResource(iconResId)

                // Update temperature
                weatherTemperature.text = WeatherFormatter.formatCurrentTemperature(
                    locationWeather.currentTemperature,
                    requireContext(),
                    locationWeather.scale
                )
                weatherLocation.text = locationWeather.location

                // When no forecast is for today, the high and low views keep whatever text they
                // already had.
                todayWeather?.let {
                    weatherHighTemperature.text = WeatherFormatter.formatForecastTemperature(it.scale, weatherHighTemperature.context, it.highTemperature)
                    weatherLowTemperature.text = WeatherFormatter.formatForecastTemperature(it.scale, weatherLowTemperature.context, it.lowTemperature)
                }

                // Reads back the text just set on the views, so it must run after the assignments
                // above.
                weatherToday.contentDescription = getTodayContentDescription(
                    weatherTemperature.text.toString(),
                    locationWeather.conditionDescription,
                    weatherLocation.text.toString(),
                    weatherHighTemperature.text.toString(),
                    weatherLowTemperature.text.toString()
                )
                // Today's forecast is removed because it is already shown in the header.
                forecastAdapter?.submitList(
                    locationWeather.dailyForecasts.filterNot {
                        DateUtils.isToday(it.date)
                    }
                )
            }
        }
    }

    /**
     * Picks the detailed string only when both high and low are non-blank. For example, a high of
     * "" and a low of "12°" gives the shorter form with current temperature, condition and
     * location only.
     */
    private fun getTodayContentDescription(
        currentTemperature: String,
        conditionDescription: String,
        location: String,
        highTemperature: String,
        lowTemperature: String
    ): String =
        if (highTemperature.isBlank() || lowTemperature.isBlank()) {
            binding.weatherToday.context.getString(
                R.string.a11y_weather_today_content_description,
                currentTemperature,
                conditionDescription,
                location
            )
        } else {
            binding.weatherToday.context.getString(
                R.string.a11y_weather_today_detail_content_description,
                currentTemperature,
                conditionDescription,
                location,
                highTemperature,
                lowTemperature
            )
        }
}
