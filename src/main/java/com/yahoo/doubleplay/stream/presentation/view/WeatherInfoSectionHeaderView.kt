/*
 * Shows a stream section header with weather next to the title. A WeatherHeaderPresenter is
 * created at construction. After inflation the child views are looked up and the presenter binds
 * to them, and window attach and detach start and stop it. Tapping the weather area either opens
 * the weather action or asks for location permission, and every tap is logged for analytics.
 * setDescriptionText also resizes the header text and the color bar depending on whether the
 * description is empty.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.feed.core.analytics.AnalyticsManager
import app.feed.core.common.context.AppContextProvider
import app.feed.core.common.ui.dialog.LocationPermissionDialog
import app.feed.core.home.weather.presenter.WeatherHeaderPresenter
import app.tracking.sdk.event.TrackingAction
import app.tracking.sdk.event.TrackingType
import com.yahoo.mobile.client.android.yahoo.R

class WeatherInfoSectionHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    DefaultSectionHeaderView(context, attrs, defStyleAttr) {

    private var presenter: WeatherHeaderPresenter? = null

    private var colorIndicator: View? = null

    private var sectionHeaderText: TextView? = null

    private var weatherContainer: View? = null

    private var weatherTemperature: TextView? = null

    private var weatherConditionIcon: ImageView? = null

    init {
        // The presenter gets this view and a context provider built from the constructor context,
        // before any child view has been found.
        presenter = WeatherHeaderPresenter(this, AppContextProvider(context))
    }

    override fun setDescriptionText(description: String) {
        descriptionView?.text = description
        // TextUtils.isEmpty counts both null and "" as empty, so an empty description uses the
        // default text size and bar height.
        val hasDescription = !TextUtils.isEmpty(description)
        sectionHeaderText?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, if (hasDescription)
            resources.getDimensionPixelSize(R.dimen.weather_section_header_text_size_with_description).toFloat()
        else
            resources.getDimensionPixelSize(R.dimen.weather_section_header_text_size_default).toFloat()
        )

        colorIndicator?.let {
            // The cast is unchecked, so the color indicator's parent must be a ConstraintLayout.
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = if (hasDescription) resources.getDimensionPixelSize(R.dimen
                .weather_section_header_color_indicator_height_with_description) else
                resources.getDimensionPixelSize(R.dimen.weather_section_header_color_indicator_height_default)
            // Setting layoutParams again asks for a new layout, so the new height takes effect.
            it.layoutParams = layoutParams
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Matched by detach in onDetachedFromWindow, so the presenter runs only while the view is
        // in a window.
        presenter?.attach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.detach()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        colorIndicator = findViewById(R.id.color_indicator)
        sectionHeaderText = findViewById(R.id.section_header_text)
        weatherContainer = findViewById(R.id.weather_container)
        weatherTemperature = findViewById(R.id.weather_temperature)
        // If an id is missing, that field stays null and the null-safe calls below skip it.
        weatherConditionIcon = findViewById(R.id.weather_condition_icon)

        weatherContainer?.setOnClickListener {
            presenter?.let {
                it.run {
                    // Without a location provider, or while permission is still needed, ask the user for location access
                    if (locationProvider != null && !needsLocationPermission()) {
                        // Reached only when a location provider exists and no permission is still
                        // needed.
                        sectionView.actionHandler.onWeatherTapped()
                    } else {
                        // The user's answer goes to the presenter's permissionCallback.
                        LocationPermissionDialog.show(
                            appContextProvider.context,
                            R.string.weather_location_request_message,
                            R.string.enable_weather_gps_button,
                            R.string.decline_weather_gps_button,
                            permissionCallback
                        )
                    }
                }
            }

            val properties =
                mapOf(
                    "pt" to "home",
                    "p_sec" to "newshome",
                    "p_subsec" to "weather",
                    "sec" to "weatherbar"
                )

            // Logged on every tap, whichever branch ran above.
            AnalyticsManager.instance().track("weather_tap", TrackingType.STANDARD, TrackingAction.TAP, properties)
        }
        // Called after the lookups above so the presenter can fill in the views it was given.
        presenter?.bindView()
    }
}
