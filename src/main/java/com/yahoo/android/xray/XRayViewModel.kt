/*
 * Loads X-Ray entity content for one uuid as LiveData. Cookies come from the app configuration
 * when it holds any, otherwise from the X-Ray module's cookie store, read on the IO dispatcher.
 * The view model builds request parameters from the injected configuration and device type, and
 * joins the cookies into a Cookie header. It passes both maps to the content repository and emits
 * its result.
 */
package com.yahoo.android.xray

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.yahoo.android.xray.data.XRayEntityContent
import com.yahoo.android.xray.repo.ContentRepository
import java.net.HttpCookie
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import config.XRayDependencies

class XRayViewModel(
    private val featureConfig: XRayDependencies,
    private val contentRepository: ContentRepository,
    private val isSmartphone: Boolean
) : ViewModel() {

    /**
     * This method fetches X-Ray entities
     * @param uuid the uuid passed to the content request
     * @return a [LiveData] emitting the list of [XRayEntityContent]
     */
    fun getXRayEntities(uuid: String): LiveData<List<XRayEntityContent>> =
        liveData<List<XRayEntityContent>>(viewModelScope.coroutineContext) {
            // Configured cookies are used only when the list is non-null and non-empty; otherwise
            // the module store is queried, so cookies is never null below.
            val cookies = featureConfig.appConfig.cookies?.takeIf { it.isNotEmpty() } ?: getCookies()

            // Both uuid keys carry the same value, since joining a one-element list yields the
            // uuid itself, e.g. "abc".
            val params = mutableMapOf(
                "uuids" to listOf(uuid).joinToString(","),
                "uuid" to listOf(uuid).joinToString(","),
                "namespace" to featureConfig.appConfig.namespace,
                "id" to featureConfig.appConfig.id,
                "version" to featureConfig.appConfig.version,
                "xrayAppId" to featureConfig.appConfig.xrayAppId,
                "device" to if (isSmartphone) "smartphone" else "tablet",
                "lang" to featureConfig.lang,
                "region" to featureConfig.region
            )
            val buf = StringBuilder()
            if (cookies.isNotEmpty()) {
                for (cookie in cookies) {
                    // Each cookie becomes name=value plus a semicolon, so cookies A=1 and B=2 give
                    // "A=1;B=2;".
                    buf.append(cookie.name).append("=").append(cookie.value)
                        .append(";")
                }
            } else {
                // Fall back to the cookies configured for the app
                featureConfig.appConfig.cookies?.forEach { cookie ->
                    buf.append(cookie.name).append("=").append(cookie.value)
                        .append(";")
                }
            }
            val cookie = buf.toString()
            // With no cookies the Cookie header is left out instead of being sent empty.
            val headers = if (cookie.isNotEmpty()) mapOf("Cookie" to cookie) else emptyMap()

            emit(contentRepository.fetchXRayContent(params, headers))
        }

    /**
     * Returns an empty list when no X-Ray module or cookie store is registered.
     */
    private suspend fun getCookies(): List<HttpCookie> {
        return withContext(Dispatchers.IO) {
            ModuleRegistry.modules["MODULE_TYPE_XRAY"]?.cookieStore?.getCookies()
                ?: mutableListOf()
        }
    }

}
