package com.valsatec.mobile.growth.verizonmediagrowth.interfaces

/** Gives the growth SDK the signed-in user's cookies for the subscription service. */
interface IAuthCookieProvider {
    fun getAuthCookies(): String
}
