package com.quatador.mobile.ads.sponsoredmoments.ui

// The names under which SMAdPlacement sets the ad click on its card's parts: one listener, AdTypeClickListener.
typealias CarouselClickListener = AdTypeClickListener
typealias ContainerClickListener = AdTypeClickListener
typealias FooterClickListener = AdTypeClickListener
typealias SponsorClickListener = AdTypeClickListener
typealias TypeClickListener = AdTypeClickListener
