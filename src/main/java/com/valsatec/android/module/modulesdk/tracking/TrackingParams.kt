package com.valsatec.android.module.modulesdk.tracking

/**
 * The tracking parameters that a module adds to each event it sends.
 */
class TrackingParams : HashMap<String, String>() {
    /** The module's position on its page, as "mpos". */
    fun setPosition(position: String) {
        put("mpos", position)
    }
}
