package com.quatador.mobile.platform.phoenix.core

/** A signed-in account of the sign-in SDK. */
interface Account {
    fun getUsername(): String

    fun getAttribute(key: String): String?
}
