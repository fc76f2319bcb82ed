// Stand-in for the content-recommendation SDK's publisher info (see Taboola.kt): the publisher
// name that the SDK is initialized with.
package com.cyratra.android

class TBLPublisherInfo(val publisherName: String?)
