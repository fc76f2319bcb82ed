package com.yahoo.doubleplay.weather.presentation.fragment

import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.common.util.ExternalLinkUtil
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.tracking.Tracker
import com.yahoo.doubleplay.weather.data.service.WeatherApi
import com.yahoo.doubleplay.weather.presentation.viewmodel.WeatherViewModel
import com.yahoo.doubleplay.weather.repository.WeatherRepositoryImpl
import com.yahoo.doubleplay.weather.tracking.WeatherTracker
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The base of the weather sheets: a bottom sheet over any screen, whose pages share the host
 * screen's [WeatherViewModel] (made here from the stored location and scale and the weather
 * service at the news SDK's base URL) and may open the weather site.
 */
abstract class BaseWeatherBottomSheetFragment : BottomSheetDialogFragment() {

    val bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
        get() = (requireDialog() as BottomSheetDialog).behavior

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (this as? WeatherBottomSheetFragment)?.weatherTracker = WeatherTracker(Tracker())
        val app = context.applicationContext
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                WeatherViewModel(SharedStore(app), WeatherRepositoryImpl(weatherApi(), SharedStore(app))) as T
        })[WeatherViewModel::class.java]
    }

    /** Opens the weather site at [latLon] outside the app. */
    fun openYahooWeatherUrl(latLon: String) = ExternalLinkUtil.openLink(requireContext(), WEATHER_URL + latLon)

    companion object {
        /** No position: the site shows the weather where the device is. */
        const val DEFAULT_LAT_LON = ""
        const val WEATHER_URL = "https://weather.yahoo.com/"

        fun weatherApi(): WeatherApi = Retrofit.Builder()
            .baseUrl(YConfigParameters(null).baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(WeatherApi::class.java)
    }
}
