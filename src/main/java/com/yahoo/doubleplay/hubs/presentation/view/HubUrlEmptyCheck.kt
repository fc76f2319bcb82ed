package com.yahoo.doubleplay.hubs.presentation.view

import kotlin.collections.IndexedValue

// Predicate for hub URL normalization: matches indexed parts whose value is empty.
internal object HubUrlEmptyCheck : (IndexedValue<String>) -> Boolean {
    /**
     * An index with an empty string value matches, for example (2, "") gives true and (0, "a")
     * gives false.
     */
    override fun invoke(parts: IndexedValue<String>) = parts.value.isEmpty()
}
