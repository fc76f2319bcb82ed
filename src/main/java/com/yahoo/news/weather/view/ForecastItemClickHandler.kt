/*
 * Handles a tap on a daily forecast item by tracking a stream slot click, then opening the weather
 * page for the item's woeid. The view holder supplies the account, analytics and context.
 */
package com.yahoo.news.weather.view

import android.view.View
import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.common.util.ExternalLinkUtil
import com.yahoo.news.common.viewmodel.StreamItem
import com.yahoo.news.weather.model.WeatherForecastItem
import com.yahoo.news.weather.util.WeatherUtil

/**
 * As a Function1, it can serve directly as a (View) -> Unit click listener.
 */
internal class ForecastItemClickHandler(
    private val holder: WeatherDailyForecastItemViewHolder,
    private val item: StreamItem<WeatherForecastItem>
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Falls back to an empty id when the current user has none.
        val uuid = holder.account.currentUser().id ?: ""
        val clickEventsMap = WeatherUtil.buildAnalyticsMap(
            item.section.location,
            uuid,
            item.trackingInfo.itemId,
            item.trackingInfo.position,
            item.data.woeId.toString()
        )
        holder.analytics.track(
            "stream_slot_click",
            Config.EventType.STANDARD,
            Config.EventTrigger.TAP,
            clickEventsMap
        )

        val context = holder.itemView.context
        ExternalLinkUtil.openUrl(context, WeatherUtil.buildUrl(item.data.woeId.toString()))
    }
}
