package com.valsatec.fireplace.core.interfaces

/**
 * Registered with the interactivity repository to hear of new experiences and results.
 */
interface DataUpdateListener {
    /** The repository's data changed, e.g. the results were fetched again after a sign-in. */
    fun onDataUpdated()
}
