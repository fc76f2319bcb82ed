/*
 * Carries one listing item's fields as plain nullable values: place and venue details, raw and
 * display-ready dates, prices, links and age rules, with nested category, photo, price and URL
 * response types.
 */
package com.yahoo.news.event.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

/**
 * Every property is nullable and has no default, so each must be passed to the constructor and
 * absent data arrives as null. Coordinates, distance, minimum age and dates stay strings, so
 * whoever reads them must parse them.
 */
@ApiSerializable
data class ItemResponse(
    val id: String?,
    val title: String?,
    val desc: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val lat: String?,
    val lon: String?,
    val category: CategoryResponse?,
    val photos: List<PhotoResponse>?,
    val eid: List<String>?,
    val venueName: String?,
    val address: String?,
    val countryCode: String?,
    val neighborhood: List<String>?,
    val crossStreet: String?,
    val timezone: String?,
    val nextPerformanceTimes: String?,
    val distanceInMiles: String?,
    val startDate: String?,
    val endDate: String?,
    val nextStartDate: String?,
    val nextEndDate: String?,
    val displayNextPerformancesTimes: List<String>?,
    val displayStartDate: String?,
    val displayEndDate: String?,
    val displayNextStartDate: String?,
    val displayNextEndDate: String?,
    val lastKnownStartDate: String?,
    val lastKnownEndDate: String?,
    val displayLastKnownStartDate: String?,
    val displayLastKnownEndDate: String?,
    val recurring: String?,
    val symbolicPrice: String?,
    val price: List<PriceResponse>?,
    val payment: String?,
    val parking: String?,
    val venueUrl: UrlResponse?,
    val eventUrl: UrlResponse?,
    val ticketUrl: UrlResponse?,
    val bookingUrl: UrlResponse?,
    val bookingPhone: String?,
    val minAge: String?,
    val ageRuleDescription: String?,
    val versionPub: String?,
    val versionIndex: String?
)
