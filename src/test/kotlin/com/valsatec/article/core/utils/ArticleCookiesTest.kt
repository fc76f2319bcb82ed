/*
 * Checks the two cookie sources the article code uses: CookieUtils.getCookies for the A cookies,
 * and the UI CookieUtils' header built from the shared B-cookie store. The second test adds
 * cookies to that store and removes them in a finally block, since the store persists for later
 * tests.
 */
package com.valsatec.article.core.utils

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpCookie
import com.valsatec.article.ui.utils.CookieUtils as HeaderCookieUtils

/** The cookies that the article SDK sends: the site's A cookies, and the B-cookie store's header. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ArticleCookiesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun articleCookiesAreTheSitesACookiesMadeOnceAndThenReadBack() = runBlocking {
        // The site's A cookies come back as A1 and A3, in that order.
        val cookies = CookieUtils.getCookies(context)
        assertEquals(listOf("A1", "A3"), cookies.map { it.name })
        // A second call yields the same values, so the cookies are made on the first call and then
        // read back rather than made again.
        assertEquals(cookies.map { it.value }, CookieUtils.getCookies(context).map { it.value })
    }

    @Test
    fun cookieHeaderJoinsOnlyThePortalsCookiesOfTheBCookieStore() = runBlocking {
        // This is the same store the header is built from, so cookies added here show up in
        // getCookieHeader.
        val store = BCookieProviderFactory.getInstance(context).cookieData.cookieStore
        // Three domains: a leading-dot portal domain, a portal subdomain, and an unrelated domain,
        // which must be left out.
        val cookies = listOf(
            HttpCookie("a", "1").apply { domain = ".portal.example" },
            HttpCookie("b", "2").apply { domain = "news.portal.example" },
            HttpCookie("c", "3").apply { domain = "other.example" }
        )
        // A null URI adds each cookie without tying it to a request address.
        cookies.forEach { store.add(null, it) }
        try {
            // Each name=value pair ends with a semicolon and no space, so two cookies give
            // "a=1;b=2;".
            assertEquals("a=1;b=2;", HeaderCookieUtils.getCookieHeader(context))
        } finally {
            // The shared store keeps these cookies until they are removed, so removal is in
            // finally and runs even if the assertion fails.
            cookies.forEach { store.remove(null, it) }
        }
    }
}
