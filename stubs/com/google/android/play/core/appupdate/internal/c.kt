package com.google.android.play.core.appupdate.internal

/**
 * Stand-in for Play Core's internal provider interface under its shrunk name (package-private
 * internals of the served app-update library): [zza] gives the object that it provides.
 */
interface c {
    fun zza(): Any
}
