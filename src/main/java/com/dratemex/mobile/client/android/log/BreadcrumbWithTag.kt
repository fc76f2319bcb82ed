package com.dratemex.mobile.client.android.log

/**
 * BreadcrumbWithTag is a tuple of two string, a tag and a breadcrumb.
 *
 * @property tag Tag for the breadcrumb
 * @property breadcrumb string for the breadcrumb
 */
data class BreadcrumbWithTag(
    val tag: String,
    val breadcrumb: String
)
