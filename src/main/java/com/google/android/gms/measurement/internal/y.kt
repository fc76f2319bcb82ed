package com.google.android.gms.measurement.internal

import com.dratemex.mobile.client.android.log.BreadcrumbWithTag

/**
 * Bounded list of the latest log entries (the video SDK's recent logs, kind 10): once it holds as
 * many entries as its capacity, the oldest goes first.
 */
class y(private val kind: Int) {
    private val capacity = 50
    private val entries = ArrayDeque<String>()

    @Synchronized
    fun add(breadcrumbWithTag: BreadcrumbWithTag): Boolean {
        push(breadcrumbWithTag.tag + ": " + breadcrumbWithTag.breadcrumb)
        return true
    }

    /** Records an error entry. */
    @Synchronized
    fun a(tag: String, msg: String, e: Throwable?) {
        push("$tag: $msg" + (e?.let { " ($it)" } ?: ""))
    }

    @Synchronized
    fun snapshot(): List<String> = entries.toList()

    private fun push(entry: String) {
        if (entries.size >= capacity) entries.removeFirst()
        entries.addLast(entry)
    }
}
