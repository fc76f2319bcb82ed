package com.quatador.mobile.ads.sponsoredmoments.exception

/**
 * An error of the ads SDK that is reported to the crash manager as handled (written from its
 * callers in `SMAdPlacement`, which build it from a message).
 */
class SMAdException(message: String?) : Exception(message)
