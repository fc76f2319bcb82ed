package com.valsatec.fireplace.core.datamodel

/** Where the fetch of an experience stands: not started, under way, done, or failed. */
enum class DataFetchState {
    UNKNOWN, IN_PROGRESS, DONE, ERROR
}
