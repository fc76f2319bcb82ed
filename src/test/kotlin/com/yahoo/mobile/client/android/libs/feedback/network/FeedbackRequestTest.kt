/*
 * Builds feedback upload requests with FeedbackRequest.getRequest and reads them back as multipart
 * parts keyed by form name, with the file name added for attachments. One test gives only the
 * required fields. It checks that a blank e-mail is sent as "Anonymous" and that no optional part
 * or Cookie header appears. The other test gives every optional field and checks how each one is
 * named in the body and that the cookie header is set.
 */
package com.yahoo.mobile.client.android.libs.feedback.network

import android.app.Application
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import com.yahoo.android.yconfig.internal.ConfigManagerImpl
import com.yahoo.mobile.client.android.libs.feedback.data.Feedback
import com.yahoo.mobile.client.share.logging.Log
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MultipartBody
import okhttp3.Request
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackRequestTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A local URL: the test builds the request and never sends it.
     */
    private val url = "http://localhost/api/v2/feedback".toHttpUrl()

    /** The request reads the experiment buckets of the process's config, which this test's app made. */
    @After
    fun dropTheConfig() = ConfigManagerImpl.resetSingleton(context)

    /** Each part as "name" or "name/filename" to its text. */
    private fun parts(request: Request): List<Pair<String, String>> =
        (request.body as MultipartBody).parts.map { part ->
            val disposition = part.headers!!["Content-Disposition"]!!
            // Takes the form name out of the Content-Disposition header. The !! fails the test on
            // any part that has no name.
            val name = Regex("name=\"([^\"]*)\"").find(disposition)!!.groupValues[1]
            // The filename is optional. Plain form fields have none, so they are keyed by name
            // alone.
            val file = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            (if (file == null) name else "$name/$file") to Buffer().also { part.body.writeTo(it) }.readUtf8()
        }

    @Test
    fun aBlankEmailGoesAsAnonymousAndTheOptionalPartsOnlyWhenGiven() {
        // Logged before the request is built, so the logs.txt attachment can be checked for this
        // line.
        Log.e("FeedbackTest", "opened the app")
        val shot = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        val request = FeedbackRequest.getRequest(context,
            Feedback(feedback = "Crash on open", flurryKey = "KEY", emailId = " ", screenshots = listOf(shot)), url, null)
        // A null cookie argument means no Cookie header is set.
        assertNull(request.header("Cookie"))
        val parts = parts(request).toMap()
        assertEquals("KEY", parts["product"])
        assertEquals("Crash on open", parts["description"])
        assertEquals("Anonymous", parts["email"])
        assertTrue(parts["attach/logs.txt"]!!.contains("opened the app"))
        // An exact set: tags, okta, propertyspecific and customfields.json appear only when their
        // fields are given, and the e-mail part is always sent.
        assertEquals(setOf("product", "description", "platform", "version", "device", "mobileCarrierName",
            "attach/logs.txt", "email"), parts.keys)
    }

    @Test
    fun givenPartsScreenshotsAndTheCookieGoWithTheRequest() {
        val shots = listOf(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888))
        val feedback = Feedback(feedback = "Slow", flurryKey = "KEY", emailId = "a@example.com", tags = "perf",
            screenshots = shots, isIncludeScreenshots = true, customFields = mutableMapOf("screen" to "home"),
            corporateId = "jdoe", appCustomInfo = "beta")
        // A non-null cookie goes out unchanged as the Cookie header.
        val request = FeedbackRequest.getRequest(context, feedback, url, "B=abc")
        assertEquals("B=abc", request.header("Cookie"))
        val parts = parts(request)
        // Screenshot parts are named by their index in the list, image0.png and image1.png, and
        // keep the list's order.
        assertEquals(listOf("screenshot/image0.png", "screenshot/image1.png"),
            parts.map { it.first }.filter { it.startsWith("screenshot") })
        val byName = parts.toMap()
        assertEquals("a@example.com", byName["email"])
        assertEquals("perf", byName["tags"])
        // corporateId goes out under the form name "okta", and appCustomInfo under
        // "propertyspecific".
        assertEquals("jdoe", byName["okta"])
        assertEquals("beta", byName["propertyspecific"])
        // customFields is sent as a JSON object in an attachment, not as separate form fields.
        assertEquals("{\"screen\":\"home\"}", byName["attach/customfields.json"])
    }
}
