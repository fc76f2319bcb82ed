// Stand-in for the content-recommendation SDK's Privacy Sandbox check (see Taboola.kt): attribution
// reporting (MeasurementManager) is there from API 34, or from Ad Services extension 4.
package com.cyratra.android.utils

import android.os.Build
import android.os.ext.SdkExtensions

object TBLSandboxApiRestrictionChecker {
    @JvmStatic
    fun getAdServicesExtensionVersion(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES) else 0

    @JvmStatic
    fun isAttributionSupported(osVersion: Int): Boolean =
        osVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ||
            (osVersion >= Build.VERSION_CODES.TIRAMISU && getAdServicesExtensionVersion() >= 4)
}
