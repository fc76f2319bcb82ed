/*
 * The two states a footer can be in, defined apart from the enum nested in the footer item.
 */
package com.yahoo.doubleplay.feedconfig.model

enum class FooterState {
    COLLAPSED,
    EXPANDED
}
