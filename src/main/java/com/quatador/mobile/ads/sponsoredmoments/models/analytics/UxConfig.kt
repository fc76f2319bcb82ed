package com.quatador.mobile.ads.sponsoredmoments.models.analytics

/**
 * The user-experience settings an analytics environment is reported with; nothing sets one yet.
 */
class UxConfig
