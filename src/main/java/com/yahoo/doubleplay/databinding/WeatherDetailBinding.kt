/*
 * Inflates the weather_detail layout and looks up today's weather block from its root. It also
 * finds the condition icon, temperature, place name, high and low temperatures, and the daily
 * forecast list. The inflate method does every lookup at once, so callers fill in the views
 * through plain fields.
 */
package com.yahoo.doubleplay.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout weather_detail: today's weather of a place over its daily forecast. */
class WeatherDetailBinding private constructor(
    private val rootView: View,
    @JvmField val weatherToday: View,
    @JvmField val weatherConditionIcon: ImageView,
    @JvmField val weatherTemperature: TextView,
    @JvmField val weatherLocation: TextView,
    @JvmField val weatherHighTemperature: TextView,
    @JvmField val weatherLowTemperature: TextView,
    @JvmField val weatherDailyForecastList: RecyclerView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WeatherDetailBinding {
            // Passing false keeps the inflater from attaching, while the parent still supplies the
            // root's layout params.
            val root = inflater.inflate(R.layout.weather_detail, parent, false)
            if (attachToParent) parent?.addView(root)
            // Each id is searched from the layout's root, so a view may sit at any depth below it.
            // The arguments must stay in the constructor's parameter order, because several
            // neighbouring TextView parameters would accept a view swapped by mistake.
            return WeatherDetailBinding(
                root, root.findViewById(R.id.weather_today), root.findViewById(R.id.weather_condition_icon),
                root.findViewById(R.id.weather_temperature), root.findViewById(R.id.weather_location),
                root.findViewById(R.id.weather_high_temperature), root.findViewById(R.id.weather_low_temperature),
                root.findViewById(R.id.weather_daily_forecast_list)
            )
        }
    }
}
