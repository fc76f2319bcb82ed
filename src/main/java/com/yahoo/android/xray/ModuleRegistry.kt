package com.yahoo.android.xray

import java.net.CookieStore

/** The module types set up in this process, each with the cookie store that its requests read. */
object ModuleRegistry {
    val modules: MutableMap<String, Module> = HashMap()

    class Module(val cookieStore: CookieStore?)
}
