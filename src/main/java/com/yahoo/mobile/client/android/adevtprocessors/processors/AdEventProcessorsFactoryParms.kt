/*
 * Carries the app, region, device type and site strings, plus three constant fields that hold the
 * same value in every instance, and defines value equality over them.
 */
package com.yahoo.mobile.client.android.adevtprocessors.processors

class AdEventProcessorsFactoryParms(
    val appName: String, val region: String, val devType: String, val site: String
) {
    val vsdkVersion: String = "11.20.1"
    val asdkVer: String = "11.20.1"
    val os = "android"

    override fun hashCode(): Int {
        var result = appName.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + devType.hashCode()
        result = 31 * result + site.hashCode()
        result = 31 * result + vsdkVersion.hashCode()
        result = 31 * result + asdkVer.hashCode()
        result = 31 * result + os.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdEventProcessorsFactoryParms) return false

        // Compares only the four constructor strings; the three constants never differ between
        // instances, so leaving them out keeps equals consistent with hashCode, which mixes in all
        // seven.
        return appName == other.appName && region == other.region && devType == other.devType && site == other.site
    }

    override fun toString(): String {
        return "AdEventProcessorsFactoryParms(appName=$appName, region=$region, devType=$devType, site=$site, vsdkVersion=$vsdkVersion, asdkVer=$asdkVer, os=$os)"
    }
}
