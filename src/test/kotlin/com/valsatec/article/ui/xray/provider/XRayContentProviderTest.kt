/*
 * Serves a canned X-Ray answer for article x-1 from the local test servers' data directory and
 * checks how XRayContentProvider turns it into SDK entities. Entries with an empty id are dropped,
 * and list-valued ids reduce to their first value. The thumbnail comes from the resolutions, or
 * from the original image when there are none, and a missing short name becomes an empty string.
 * An article the server has no data for, and a disabled config, both give an empty list.
 */
package com.valsatec.article.ui.xray.provider

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.valsatec.article.ui.xray.config.XRayConfig
import com.yahoo.android.xray.data.XRayEntityImage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File

// The article SDK's X-Ray entities of an article, from the content service's replacement.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class XRayContentProviderTest {
    /**
     * A getter, so the path is built on each use; the local servers answer article x-1 from this
     * file.
     */
    private val file get() = File(LocalServers.dataDir, "xray/x-1.json")

    @After
    fun tearDown() {
        file.delete()
        // config is held on the provider object and outlasts the test, so the disabled setting
        // made below is undone here.
        XRayContentProvider.config = XRayConfig()
    }

    @Test
    fun mapsTheServersEntitiesWithIdsAndTheirBestImageAndNothingWhenOffOrUnknown() = runBlocking {
        LocalServers.start()
        file.parentFile!!.mkdirs()
        file.writeText(
            """[{"id": "p1", "type": "person", "subType": "athlete", "shortName": "Ann", "longName": "Ann Lee",
                 "sportsPlayerId": ["41", "42"], "sportsLeagueId": ["nba"],
                 "image": {"originalUrl": "https://img.example/o.jpg", "originalHeight": 900, "originalWidth": 600,
                           "resolutions": [{"url": "https://img.example/s.jpg", "height": 90, "width": 60},
                                           {"url": "https://img.example/m.jpg", "height": 180, "width": 120}]}},
                {"id": "", "type": "place", "shortName": "Nowhere"},
                {"id": "o1", "type": "organization", "longName": "Acme Works",
                 "image": {"originalUrl": "https://img.example/acme.png", "originalHeight": 50, "originalWidth": 70}}]""",
        )
        val context = ApplicationProvider.getApplicationContext<Application>()

        // A padded, repeated id still gives each entity once, in the order the server lists them.
        val entities = XRayContentProvider.getXRayByUUID(" x-1, x-1", context)
        assertEquals(listOf("p1", "o1"), entities.map { it.id })
        assertEquals(listOf("41", "nba"), listOf(entities[0].sportsPlayerId, entities[0].sportsLeagueId))
        // Two resolutions: the second; none: the original image.
        assertEquals(XRayEntityImage("https://img.example/m.jpg", 180, 120), entities[0].thumbImage)
        assertEquals(XRayEntityImage("https://img.example/acme.png", 50, 70), entities[1].thumbImage)
        // o1 has only a longName, so its missing shortName maps to an empty string rather than
        // null.
        assertEquals("", entities[1].shortName)

        // An article that the service has nothing for, and X-Ray turned off, give none.
        assertEquals(emptyList<Any>(), XRayContentProvider.getXRayByUUID("x-2", context))
        XRayContentProvider.config = XRayConfig(xrayEnabled = false)
        assertEquals(emptyList<Any>(), XRayContentProvider.getXRayByUUID("x-1", context))
    }
}
