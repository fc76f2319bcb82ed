/*
 * Holds a possibly null Location together with the LocationServiceManager status reported for it.
 */
package com.quatador.mobile.ads.sponsoredmoments.manager

import android.location.Location
import com.quatador.mobile.ads.sponsoredmoments.manager.LocationServiceManager.LocationStatus

class LocationData(val location: Location?, val status: LocationStatus)
