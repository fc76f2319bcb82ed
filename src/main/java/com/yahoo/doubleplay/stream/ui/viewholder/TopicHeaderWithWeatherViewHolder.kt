/*
 * Shows a weather label inside a topic header and serves as the WeatherHeaderHost for its
 * WeatherPresenter. The presenter is created in init with this holder and the view's context. It
 * then calls back into showTemperatureScale, bindWeatherDetail or hideWeather to fill or hide the
 * label, and into requestLocation to ask the action handler for permission. Tapping the label
 * either requests location or shows a location permission dialog, and then logs an analytics
 * event. pauseUpdates and resumeUpdates forward to the presenter so the owner can stop and restart
 * its updates.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.common.action.ActionContext
import com.yahoo.doubleplay.common.ui.dialog.LocationPermissionDialog
import com.yahoo.doubleplay.common.util.TemperatureFormatter
import com.yahoo.doubleplay.databinding.WeatherHeaderBinding
import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import com.yahoo.doubleplay.stream.presentation.model.TopicHeaderItem
import com.yahoo.doubleplay.stream.presentation.presenter.PresenterFactory2
import com.yahoo.doubleplay.stream.presentation.presenter.WeatherPresenter
import com.yahoo.doubleplay.stream.ui.WeatherHeaderHost
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.WeatherHeaderActionHandler
import com.yahoo.doubleplay.weather.model.LocationWeather
import com.yahoo.doubleplay.weather.model.WeatherFormatter
import com.yahoo.doubleplay.weather.model.WeatherScale
import com.yahoo.doubleplay.weather.tracking.WeatherTracker
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.util.setClickListener

class TopicHeaderWithWeatherViewHolder(
        private val binding: WeatherHeaderBinding,
        private val actionHandler: WeatherHeaderActionHandler,
        private val featureFlags: NewsFeatureFlags,
        private val weatherTracker: WeatherTracker,
        presenterFactory: PresenterFactory2
) : BaseViewHolder<TopicHeaderItem, WeatherHeaderBinding, WeatherHeaderActionHandler>(binding, actionHandler), WeatherHeaderHost {

    /**
     * Assigned once in init, before the tap listener that reads it is attached.
     */
    private val presenter: WeatherPresenter

    init {
        presenter = presenterFactory.create(this, ActionContext(binding.root.context))

        binding.weatherIcon.setClickListener {
            // A known location that hasLocation still rejects goes through the host, which is this
            // holder, so it ends in requestLocation and the action handler. Every other case falls
            // through to the dialog.
            if (presenter.location != null && !presenter.hasLocation()) {
                presenter.host.requestLocation()
            } else {
                LocationPermissionDialog.requestCode
                        .let {
                            // With no activity, no dialog is shown, but the tap is still logged
                            // below.
                            presenter.actionContext.activity?.let { activity ->
                                if (activity.supportFragmentManager.findFragmentByTag(
                                            "WeatherLocationDialogFragment"
                                        ) !is DialogFragment
                                ) {
                                    // The fragment-manager check skips this when a dialog is
                                    // already registered under this tag, so repeated taps don't
                                    // stack dialogs.
                                    LocationPermissionDialog().apply {
                                        // The user must pick one of the two buttons to dismiss it.
                                        isCancelable = false

                                        // The arguments carry string resource ids, not resolved
                                        // text.
                                        val bundle = Bundle()
                                        bundle.putInt(
                                                "YNewsDialogFragmentarg_message",
                                                R.string.weather_location_request_message
                                        )
                                        bundle.putInt(
                                                "YNewsDialogFragmentarg_positive_button_label",
                                                R.string.enable_gps_button
                                        )
                                        bundle.putInt(
                                                "YNewsDialogFragmentarg_negative_button_label",
                                                R.string.decline_gps_button
                                        )

                                        arguments = bundle
                                        // Uses the same tag that the lookup above searches for.
                                        show(activity.supportFragmentManager, "WeatherLocationDialogFragment")
                                    }
                                }
                            }
                        }
            }
            // These parameters and the event below are sent on every tap, whichever branch ran.
            val params = mapOf(
                    "pt" to "home",
                    "p_sec" to "newshome",
                    "p_subsec" to "weather",
                    "sec" to "weatherbar"
            )
            weatherTracker.analytics.logEvent(
                    "weather_tap",
                    Config.EventType.STANDARD,
                    Config.EventTrigger.TAP,
                    params
            )
        }
    }

    override fun showTemperatureScale(scale: WeatherScale) {
        // The scale-only view resets the icon to the default location image.
        setIconDrawable(R.drawable.ynews_ic_default_location_icon)

        val rootContext = binding.root.context
        binding.weatherIcon.run {
            // Every scale fills the same placeholder format with a one-letter unit; for example,
            // FAHRENHEIT passes "F". This call does not change visibility.
            text = when (scale) {
                WeatherScale.CELSIUS -> String.format(
                        rootContext.getString(R.string.default_weather_placeholder_text),
                        "C"
                )
                WeatherScale.KELVIN -> String.format(
                        rootContext.getString(R.string.default_weather_placeholder_text),
                        "K"
                )
                WeatherScale.FAHRENHEIT -> String.format(
                        rootContext.getString(R.string.default_weather_placeholder_text),
                        "F"
                )
            }

            // A generic description, since no reading is known yet.
            contentDescription = context.getString(R.string.a11y_weather)
        }
    }

    override fun bindWeatherDetail(
            weatherDetailData: LocationWeather,
            scale: WeatherScale
    ) {
        // While this flag is on, the label is hidden and the supplied weather data is ignored.
        if (featureFlags.enableLocalTab2.value) {
            hideWeather()
        } else {
            // The icon depends on both the condition code and whether it is night.
            setIconDrawable(TemperatureFormatter.getIconRes(weatherDetailData.conditionCode, weatherDetailData.isNight))

            val rootContext = binding.root.context
            with(binding.weatherIcon) {
                text = WeatherFormatter.format(
                        scale,
                        rootContext,
                        weatherDetailData.temperature
                )

                // Reading the formatted text back makes the spoken description match exactly what
                // is displayed.
                val temperature = text.toString()
                val conditionDescription = weatherDetailData.conditionDescription

                contentDescription = context.getString(
                        R.string.a11y_weather_now_content_description,
                        conditionDescription,
                        temperature
                )

                // Undoes any earlier hideWeather call.
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Requires the label's left compound drawable to be a LayerDrawable; any other type makes the
     * cast throw. Only layer 0 is replaced, so the remaining layers stay as they were.
     */
    private fun setIconDrawable(@DrawableRes iconRes: Int) {
        binding.weatherIcon.let { textView ->
            val wrappingDrawable: LayerDrawable =
                    textView.compoundDrawables[0] as LayerDrawable
            wrappingDrawable.setDrawable(
                    0,
                    ResourcesCompat.getDrawable(textView.resources, iconRes, textView.context?.theme)
            )
        }
    }

    override fun hideWeather() {
        // GONE also removes the label's space from the layout, and only bindWeatherDetail makes it
        // visible again.
        binding.weatherIcon.visibility = View.GONE
    }

    override fun requestLocation() {
        actionHandler.requestLocationPermission()
    }

    override fun pauseUpdates() {
        presenter.pause()
    }

    override fun resumeUpdates() {
        presenter.resume()
    }
}
