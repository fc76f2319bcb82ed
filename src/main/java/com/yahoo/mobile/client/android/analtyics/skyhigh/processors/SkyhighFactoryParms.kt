/*
 * Holds the identifying fields for the analytics processors. @JvmOverloads lets Java callers omit
 * the trailing version and os defaults.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

data class SkyhighFactoryParms @JvmOverloads constructor(
    val appName: String, // oathVideoConfig.site
    val region: String,
    val devType: String,
    val site: String,
    val vsdkVersion: String = "9.2.0",
    val asdkVer: String = "9.2.0",
    val os: String = "android"
)
