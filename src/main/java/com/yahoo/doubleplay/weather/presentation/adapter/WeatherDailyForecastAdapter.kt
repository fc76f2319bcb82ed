/*
 * Builds the forecast rows, each showing the day's full weekday name in the device locale, a
 * condition icon, and the high and low in the day's own scale. The list adapter diffs each new
 * list by date, so a day that is still present but has different values is rebound in place rather
 * than removed and inserted.
 */
package com.yahoo.doubleplay.weather.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.doubleplay.common.util.TemperatureFormatter
import com.yahoo.doubleplay.weather.model.DailyForecast
import com.yahoo.doubleplay.weather.model.WeatherFormatter
import com.yahoo.mobile.client.android.yahoo.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The rows of a place's daily forecast: the day, its condition, high and low. */
class WeatherDailyForecastAdapter : ListAdapter<DailyForecast, WeatherDailyForecastAdapter.DayHolder>(SAME_DAY) {

    /**
     * Looks up the row's four views once per inflated row, so binding does not search the layout
     * again.
     */
    class DayHolder(view: View) : RecyclerView.ViewHolder(view) {
        val day: TextView = view.findViewById(R.id.weather_forecast_day)
        val icon: ImageView = view.findViewById(R.id.weather_forecast_icon)
        val high: TextView = view.findViewById(R.id.weather_forecast_high)
        val low: TextView = view.findViewById(R.id.weather_forecast_low)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DayHolder(LayoutInflater.from(parent.context).inflate(R.layout.weather_daily_forecast_item, parent, false))

    override fun onBindViewHolder(holder: DayHolder, position: Int) {
        val item = getItem(position)
        val context = holder.itemView.context
        // A new formatter is made on each bind; "EEEE" gives the full weekday name, such as
        // Monday, for the epoch-milliseconds date in the device's time zone.
        holder.day.text = SimpleDateFormat("EEEE", Locale.getDefault()).format(Date(item.date))
        holder.icon.setImageResource(TemperatureFormatter.getConditionIcon(item.conditionCode, true))
        holder.high.text = WeatherFormatter.formatForecastTemperature(item.scale, context, item.highTemperature)
        holder.low.text = WeatherFormatter.formatForecastTemperature(item.scale, context, item.lowTemperature)
    }

    private companion object {
        val SAME_DAY = object : DiffUtil.ItemCallback<DailyForecast>() {
            // The same date means the same row; any other differing field, compared through the
            // data class's equality, is a content change, so a change of scale alone rebinds the
            // row.
            override fun areItemsTheSame(oldItem: DailyForecast, newItem: DailyForecast) = oldItem.date == newItem.date
            override fun areContentsTheSame(oldItem: DailyForecast, newItem: DailyForecast) = oldItem == newItem
        }
    }
}
