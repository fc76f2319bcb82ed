package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter

/**
 * The error of an ad service request; each service's error enum (GAM, Taboola) implements it.
 */
interface AdServiceError
