/*
 * Page kinds whose string form is their lowercase name, such as "minihome".
 */
package com.yahoo.mobile.yanalytics.common.param

enum class YAPageType {
    HOME,
    UTILITY,
    MINIHOME;

    override fun toString(): String {
        return name.lowercase()
    }
}
