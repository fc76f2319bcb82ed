// Replacement for expo-location's location record (npm-only): the location a module resolves with.
package expo.modules.location.records

import android.location.Location
import expo.modules.kotlin.records.Record

class LocationResponse(val location: Location) : Record
