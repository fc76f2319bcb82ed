// Replacement for expo-location's error and location record (npm-only): what a module rejects
// with when no current location is known, and the location it resolves with.
package expo.modules.location

import expo.modules.kotlin.exception.CodedException

class CurrentLocationIsUnavailableException :
    CodedException("ERR_CURRENT_LOCATION_IS_UNAVAILABLE", "Current location is unavailable", null)
