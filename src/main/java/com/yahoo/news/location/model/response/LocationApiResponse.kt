/*
 * Top-level location API payload whose location object may be absent.
 */
package com.yahoo.news.location.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class LocationApiResponse(val location: LocationResponse?)
