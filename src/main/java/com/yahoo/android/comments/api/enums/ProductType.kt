/*
 * Enumerates the two product kinds, Yahoo and Aol, as plain constants.
 */
package com.yahoo.android.comments.api.enums

enum class ProductType {
    Yahoo,
    Aol,
}
