package com.valsatec.mobile.growth.verizonmediagrowth.interfaces

/** Gives the growth SDK the user's cookies; called off the main thread and may block. */
interface IAsyncAuthCookieProvider {
    fun getAsyncAuthCookies(): String
}
