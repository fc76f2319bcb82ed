/*
 * Rewrites a parsed configuration tree of lists, maps and scalars so that entries keyed by special
 * meta-tag names are replaced by the output of a matching resolver. resolveTags walks lists
 * element by element and maps entry by entry, and recurses into every nested map or list it
 * produces. A tag key, matched ignoring case, selects a resolver filled from appInfo, the device
 * build or the SDK list, and that resolver's output stands in for the whole enclosing map. appInfo
 * must be set before resolving; otherwise every tagged entry falls back to an empty placeholder.
 */
package com.yahoo.android.yconfig.internal.featureconfig

import android.os.Build
import androidx.appcompat.widget.x3
import com.datadog.trace.api.LocaleMetaTag
import com.google.android.exoplayer2.audio.d0
import com.google.gson.internal.e
import com.yahoo.android.yconfig.Environment
import com.yahoo.android.yconfig.internal.SdkInfoManager
import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTagResolver

class FeatureConfig : ConfigTagResolver {
    /**
     * Supplies the values the resolvers are built with; while it is null, every tagged key
     * resolves to a placeholder (an empty map, an empty list or an empty string).
     */
    var appInfo: x3? = null

    /**
     * Returns a new list for list input, a new map for map input, and the input itself for
     * anything else, including null; apiKey travels down every recursive call but is only used to
     * pick the SDK version.
     */
    override fun resolveTags(obj: Any?, apiKey: String): Any? {
        if (obj is List<*>) {
            val resolved = obj as List<Any?>

            val newList: MutableList<Any?> = ArrayList()
            for (i in resolved.indices) {
                val current = resolved[i]
                newList.add(resolveTags(current, apiKey))
            }
            return newList
        } else if (obj is Map<*, *>) {
            val resolved = obj as Map<String, Any?>

            val newMap: MutableMap<String, Any?> = HashMap(resolved.size)
            for ((key, currentObj) in resolved) {
                // Only these nine names count as tags, compared ignoring case; any other key gets
                // MetaTagTypeTypeNone and keeps its value.
                val type: MetaTagType =
                    if (key.equals("__os_version", ignoreCase = true)) {
                        MetaTagType.MetaTagTypeTypeOSVersion
                    } else if (key.equals("__env", ignoreCase = true)) {
                        MetaTagType.MetaTagTypeTypeEnvironment
                    } else if (key.equals("__locale", ignoreCase = true)) {
                        MetaTagType.MetaTagTypeTypeLocale
                    } else if (key.equals("__device_type", ignoreCase = true)) {
                        MetaTagType.MetaTagTypeTypeDeviceType
                    } else if (key.equals("__app_version", ignoreCase = true)) {
                        MetaTagType.MetaTagTypeTypeAppVersion
                    } else if (key.equals("__sdk_version", ignoreCase = true)) {
                            MetaTagType.MetaTagTypeSdkVersion
                    } else if (key.equals("__api_level", ignoreCase = true)) {
                        MetaTagType.MetaTagTypeApiLevel
                    } else if (key.equals("__os_type", ignoreCase = true)) {
                            MetaTagType.MetaTagTypeOSType
                    } else if (key.equals("__bundle_id", ignoreCase = true)) {
                            MetaTagType.MetaTagTypeBundleId
                    } else {
                            MetaTagType.MetaTagTypeTypeNone
                    }
                var newObj: Any? = null
                // A resolver is only built for a tag key and only while appInfo is set; appInfo is
                // read once into a local for the rest of this entry.
                if (type != MetaTagType.MetaTagTypeTypeNone) {
                    val metaInfo: x3? = appInfo
                    if (metaInfo != null) {
                        var metaTag: MetaTagResolver? = null
                        when (type) {
                            MetaTagType.MetaTagTypeTypeOSVersion,
                            MetaTagType.MetaTagTypeSdkVersion,
                            MetaTagType.MetaTagTypeApiLevel,
                            MetaTagType.MetaTagTypeTypeAppVersion -> {
                                var value: String? =
                                    if (type == MetaTagType.MetaTagTypeTypeOSVersion) {
                                        Build.VERSION.RELEASE
                                    } else if (type == MetaTagType.MetaTagTypeTypeAppVersion) {
                                        metaInfo.a_6 as String?
                                    } else if (type == MetaTagType.MetaTagTypeSdkVersion) {
                                        val sdkInfoManager = metaInfo.g_2 as SdkInfoManager
                                        var result: String? = null
                                        // Keeps the version of the last SDK entry whose package
                                        // name equals apiKey ignoring case; with no match the
                                        // value stays null.
                                        for (info in sdkInfoManager.getSdkInfoList()) {
                                            if (info.packageName.equals(apiKey, ignoreCase = true)) {
                                                result = info.version
                                            }
                                        }
                                        result
                                    } else {
                                        metaInfo.c as String?
                                    }
                                // A null value leaves no resolver, so the entry falls through to
                                // the placeholder below.
                                metaTag =
                                    if (value == null) null else expo.modules.updates.db.VersionMetaTag(0)
                                        .also { c -> c.a = value!! }
                            }

                            MetaTagType.MetaTagTypeTypeLocale -> {
                                val value = metaInfo.e as String?
                                metaTag = LocaleMetaTag(2).also { l -> l.b = value }
                            }

                            MetaTagType.MetaTagTypeTypeEnvironment -> {
                                val environment = metaInfo.f_2 as Environment?
                                metaTag = d0(18, false).also { e -> e.b_4 = environment }
                            }


                            MetaTagType.MetaTagTypeTypeDeviceType -> {
                                val deviceType = metaInfo.b as String?
                                metaTag = com.datadog.trace.util.DeviceTypeMetaTag().also { c -> c.b = deviceType }
                            }
                            MetaTagType.MetaTagTypeOSType -> {
                                // The OS-type resolver is the only one built without a value taken
                                // from appInfo.
                                metaTag = com.google.android.gms.measurement.internal.d0(11)
                            }

                            MetaTagType.MetaTagTypeBundleId -> {
                                val bundleId = metaInfo.d as String
                                metaTag = e().also { e -> e.a = bundleId }
                            }
                            else -> {}
                        }
                        // The resolver receives the raw value stored under the tag key; a null
                        // result is treated the same as a missing appInfo.
                        newObj = metaTag?.resolve(currentObj)
                    }
                } else {
                    newObj = currentObj
                }

                // The placeholder follows the shape of the original value; for example, with
                // appInfo null, {"__env": {"x": 1}} resolves to an empty map and {"__env": 5}
                // resolves to "".
                if (newObj == null) {
                    if (currentObj is Map<*, *>) {
                        val p: MutableMap<String, Any> = HashMap()
                        newObj = p
                    } else if (currentObj is List<*>) {
                        val list: List<Any> = ArrayList()
                        newObj = list
                    } else {
                        newObj = ""
                    }
                }

                //Recursive call for map or list
                if (newObj is Map<*, *> || newObj is List<*>) {
                    // Rebuilds nested containers so tags at any depth get resolved, and the output
                    // holds fresh lists and maps in place of the input's own.
                    newObj = resolveTags(newObj, apiKey)
                }

                // Map values under plain keys are copied into a fresh mutable map stored under the
                // same key; all other values are stored as they are.
                if (type == MetaTagType.MetaTagTypeTypeNone) {
                    if (newObj is Map<*, *>) {
                        //Merges into the map already stored under this key
                        if (newMap[key] == null) {
                            //Starts with an empty map so the entries can be merged in
                            val scope: MutableMap<String, Any?> = HashMap()

                            newMap[key] = scope
                        }
                        if (newMap[key] is Map<*, *>) {
                            val scope = newMap[key] as MutableMap<String, Any?>

                            val value = newObj as Map<String, Any?>

                            scope.putAll(value)

                            newMap[key] = scope
                        }
                    } else {
                        newMap[key] = newObj
                    }
                } else {
                    // A tag key makes its resolved value the result for the whole enclosing map,
                    // so entries not yet visited are left out.
                    return newObj
                }
            }

            // Holds every plain key of the input map once the loop ends without meeting a tag key.
            return newMap
        }
        // Scalars and null pass through unchanged.
        return obj
    }
}
