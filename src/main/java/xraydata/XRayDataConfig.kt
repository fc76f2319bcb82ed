package xraydata

import com.yahoo.android.xray.data.XRayEntityContent
import config.XRayDependencies

/** What an X-Ray module is bound to: the article's uuid and type, its entities, and the app's settings. */
data class XRayDataConfig(
    val uuid: String,
    val type: String,
    val entities: List<XRayEntityContent>,
    val dependencies: XRayDependencies
)
