package com.valsatec.android.module.modulesdk.tracking

/**
 * The tracking parameters that a module adds to each event it sends.
 */
class TrackingParams : HashMap<String, String>()
