/*
 * Builds a FeatureConfig whose appInfo is an x3 filled with fixed values and an SdkInfoManager,
 * then runs resolveTags on small nested maps. Each key whose value is a map holding one
 * double-underscore tag is expected to collapse into the value chosen for that tag. Other values,
 * including plain list items, pass through unchanged.
 */
package com.yahoo.android.yconfig.internal.featureconfig

import androidx.appcompat.widget.x3
import androidx.test.core.app.ApplicationProvider
import com.yahoo.android.yconfig.Environment
import com.yahoo.android.yconfig.internal.SdkInfoManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Meta tags in a config tree resolve against the device facts that the config manager collects. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class FeatureConfigTest {
    private fun processor() = FeatureConfig().apply {
        appInfo = x3().apply {
            a_6 = "2.5.1"
            b = "smartphone"
            d = "com.example.app"
            e = "fr_FR"
            f_2 = Environment.STAGING
            g_2 = SdkInfoManager(ApplicationProvider.getApplicationContext())
        }
    }

    @Test
    fun tagsPickTheDevicesValueAndKeepOtherKeys() {
        val tree = mapOf(
            "greeting" to mapOf("__locale" to mapOf("en_US" to "Hello", "FR_fr" to "Bonjour")),
            "feed" to mapOf("__app_version" to mapOf("1.0" to "old", "2.5" to "new", "3.0" to "next")),
            "host" to mapOf("__env" to mapOf("prod" to "p.example", "dogfood" to "d.example")),
            "sizes" to listOf(mapOf("__device_type" to mapOf("tablet" to 3, "smartphone" to 2)), 7),
        )
        val resolved = processor().resolveTags(tree, "com.yahoo.android.yconfig") as Map<*, *>
        // 'Bonjour' is stored under 'FR_fr', which differs from 'fr_FR' only in case; it is
        // expected over the 'en_US' entry.
        assertEquals("Bonjour", resolved["greeting"])
        // Of '1.0', '2.5' and '3.0', the '2.5' entry is expected.
        assertEquals("new", resolved["feed"])
        // Of 'prod' and 'dogfood', the 'dogfood' entry is expected.
        assertEquals("d.example", resolved["host"])
        // Inside the list, the tagged map becomes its chosen value 2 and the plain 7 is kept,
        // giving [2, 7].
        assertEquals(listOf(2, 7), resolved["sizes"])
    }

    @Test
    fun noMatchingEntryGivesAnEmptyValueOfTheTagsShape() {
        val tree = mapOf(
            "text" to mapOf("__locale" to mapOf("de_DE" to "Hallo")),
            "block" to mapOf("__app_version" to mapOf("9.0" to mapOf("x" to 1))),
            "name" to mapOf("__bundle_id" to "com.example.app"),
        )
        val resolved = processor().resolveTags(tree, "any") as Map<*, *>
        // With no matching key the result is an empty map, although the entry's value here would
        // have been a string.
        assertEquals(emptyMap<String, Any>(), resolved["text"])
        assertEquals(emptyMap<String, Any>(), resolved["block"])
        // The __bundle_id tag holds a plain string rather than a map of choices, and the expected
        // result is an empty string.
        assertEquals("", resolved["name"])
    }
}
