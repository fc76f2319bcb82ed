package com.evnolin.mobile.acookieprovider

import com.google.android.gms.measurement.internal.c0
import java.net.HttpCookie

/**
 * This class represents the data that will be included in the ACookie. Note that the PCE cookie may be null.
 */
class ACookieData(
    val a1CookieString: String,
    val a3CookieString: String?,
    val pceCookieString: String?
) {

    /**
     * The first ACookie HTTP cookie.
     */
    val a1CookieHttpCookie by lazy {
        // The cookie is parsed once, on first access, and then reused.
        a1CookieString.createA1CookieHttpCookie()
    }

    /**
     * @return Returns the ACookie header string.
     */
    fun getA1SCookieHeader(): String {
        val fullACookieText = c0.e(c0.e(a1CookieString, "HttpOnly"), "A1")
        val ACookieCoreHeader = "A1S=${a1CookieHttpCookie.value}"
        // When the extra attribute text is empty, the header is just "A1S=<value>" with no
        // trailing ';'.
        return if (fullACookieText.isNotEmpty()) {
            "$ACookieCoreHeader;$fullACookieText"
        } else {
            ACookieCoreHeader
        }
    }

    /**
     * The third ACookie HTTP cookie.
     */
    val a3CookieHttpCookie by lazy {
        a3CookieString.createA3CookieHttpCookie()
    }

    /** [a1CookieHttpCookie] and [a3CookieHttpCookie] under the names the article SDK reads. */
    val a1Cookie: HttpCookie get() = a1CookieHttpCookie
    val a3Cookie: HttpCookie? get() = a3CookieHttpCookie

    private val pceCookieHttpCookie by lazy {
        pceCookieString.createPceCookieHttpCookie()
    }

    /**
     * Joins the cookie strings with ';', skipping a null or blank A3 or PCE string. For example,
     * A1 "x" and PCE "p" give "x;p".
     */
    override fun toString(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(a1CookieString)
        a3CookieString?.let {
            if (it.isNotBlank()) {
                stringBuilder.append(";")
                stringBuilder.append(it)
            }
        }
        pceCookieString?.let {
            if (it.isNotBlank()) {
                stringBuilder.append(";")
                stringBuilder.append(it)
            }
        }
        return stringBuilder.toString()
    }
}
