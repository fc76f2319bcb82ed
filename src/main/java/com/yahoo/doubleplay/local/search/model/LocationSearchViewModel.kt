/*
 * Turns the device's current location into one suggested place for a location search screen, and
 * saves the place the user picks. observeSuggestedLocations takes the first update from the
 * location manager, resolves it through the interactor on the IO scheduler, and maps the answer to
 * a DataResult. A place that resolves is also cached in suggestedLocation. A place with missing
 * fields, or any upstream error, becomes DataEmpty, so subscribers receive a result item instead
 * of an error terminal event.
 */
package com.yahoo.doubleplay.local.search.model

import androidx.lifecycle.ViewModel
import com.yahoo.doubleplay.common.data.DataResult
import com.yahoo.doubleplay.local.search.data.LocationSearchInteractor
import com.yahoo.doubleplay.location.DoublePlayLocationManager
import com.yahoo.doubleplay.location.data.entity.SuggestedLocation
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

class LocationSearchViewModel(
    val locationSearchInteractor: LocationSearchInteractor,
    val doublePlayLocationManager: DoublePlayLocationManager
) : ViewModel() {

    var suggestedLocation: SuggestedLocation? = null
    val suggestedLocations: ArrayList<SuggestedLocation> = arrayListOf()

    /** Makes the picked place the user's location. */
    fun setSelectedLocation(woeId: String, locationName: String) =
        locationSearchInteractor.saveLocation(woeId, locationName)

    fun observeSuggestedLocations(): Observable<DataResult<List<SuggestedLocation>>> {
        return doublePlayLocationManager.locationUpdates
            .take(1)
            .switchMapSingle {
                locationSearchInteractor.fetchLocation(it.lat, it.lon, it.locationName)
                    .subscribeOn(Schedulers.io())
            }
            .map {
                // Both fields must be non-empty, so a woeid of "" yields DataEmpty, not a one-item
                // success list.
                if (it.woeid.isNullOrEmpty() || it.locationName.isNullOrEmpty()) {
                    DataResult.DataEmpty(Throwable("No location found"))
                } else {
                    suggestedLocation =
                        SuggestedLocation(it.locationName!!, it.woeid!!)
                    DataResult.DataSuccess(listOf(suggestedLocation!!))
                }

            }
            .onErrorReturn(NoLocationErrorMapper)
    }


    object NoLocationErrorMapper :
        Function<Throwable, DataResult<List<SuggestedLocation>>> {
        override fun apply(t: Throwable): DataResult<List<SuggestedLocation>> {
            return DataResult.DataEmpty(Throwable("No location found", t))
        }

    }
}
