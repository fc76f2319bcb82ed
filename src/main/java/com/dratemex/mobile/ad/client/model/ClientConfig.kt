/*
 * Carries fixed client and device settings, plus experience dimensions that are filled in later
 * through setExperienceInfo.
 */
package com.dratemex.mobile.ad.client.model

data class ClientConfig(
    val networkHeaders: Map<String, String>,
    val vsdkVer: String,
    val asdkVer: String,
    val appName: String,
    val os: String,
    val region: String,
    val devType: String,
    val pbckt: String,
    val site: String
) {
    /**
     * Until setExperienceInfo runs, the name stays empty and height and width stay -1. Properties
     * declared in the body are left out of the data class equals and copy.
     */
    var experienceName: String = ""
        private set
    var height: Int = -1
        private set
    var width: Int = -1
        private set

    fun setExperienceInfo(
        height: Int,
        width: Int,
        experienceName: String
    ) {
        this.experienceName = experienceName
        this.height = height
        this.width = width
    }
}
