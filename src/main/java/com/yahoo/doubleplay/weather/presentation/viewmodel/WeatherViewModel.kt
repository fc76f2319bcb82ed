/*
 * Holds the forecast list and the scale for the UI as LiveData. On construction it reads the saved
 * scale from SharedStore and subscribes to the repository stream. Each successful result is posted
 * with every location's forecast cut to its first eleven entries and reordered by
 * ForecastComparator. Empty results and stream errors post an empty list. updateWeatherScale saves
 * a new scale and rewrites the current list in that scale, and onCleared ends the subscription.
 */
package com.yahoo.doubleplay.weather.presentation.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yahoo.doubleplay.common.data.DataResult
import com.yahoo.doubleplay.common.util.Disposables
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.weather.model.LocationWeather
import com.yahoo.doubleplay.weather.model.WeatherScale
import com.yahoo.doubleplay.weather.repository.WeatherRepository
import io.reactivex.rxjava3.disposables.Disposable

@StabilityInferred(parameters = 0)
class WeatherViewModel(
    val sharedStore: SharedStore,
    weatherRepository: WeatherRepository
) : ViewModel() {
    val weatherScale: MutableLiveData<WeatherScale> = MutableLiveData()
    val forecastList: MutableLiveData<List<LocationWeather>> = MutableLiveData()
    private val disposable: Disposable

    init {
        weatherScale.value = sharedStore.getWeatherScale()
        disposable = weatherRepository
            .observeWeatherData()
            .compose(android.support.v4.media.IoSchedulerTransformer())
            .subscribe({ weatherData: DataResult<List<LocationWeather>> ->
                if (weatherData is DataResult.DataSuccess) {
                    // postValue is used because it may be called from any thread. Example: a
                    // location with 15 forecast entries keeps its first 11, and only then are they
                    // sorted, so later entries never re-enter the list. Result types other than
                    // success or empty leave the list unchanged.
                    forecastList.postValue(
                        weatherData.data.map { locationWeather: com.yahoo.doubleplay.weather.model.LocationWeather ->
                            locationWeather.copy(
                                forecast = locationWeather.forecast.take(11)
                                    .sortedWith(ForecastComparator())
                            )
                        })
                } else if (weatherData is DataResult.DataEmpty) {
                    forecastList.postValue(emptyList())
                }
            }, {
                forecastList.postValue(emptyList())
            })
    }

    /** Stores the scale and shows the forecasts in it. */
    fun updateWeatherScale(scale: WeatherScale) {
        sharedStore.setWeatherScale(scale)
        weatherScale.value = scale
        // Assigning .value must happen on the main thread. If no data has arrived yet, the list is
        // null and stays null.
        forecastList.value = forecastList.value?.map { place ->
            place.copy(scale = scale, forecast = place.forecast.map { it.copy(scale = scale) })
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops repository deliveries once the ViewModel is gone.
        Disposables.dispose(disposable)
    }
}
