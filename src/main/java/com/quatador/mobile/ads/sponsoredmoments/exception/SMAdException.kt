package com.quatador.mobile.ads.sponsoredmoments.exception

/**
 * An error of the ads SDK that is reported to the crash manager as handled (used in `SMAdPlacement`,
 * which builds it from a message).
 */
class SMAdException(message: String?) : Exception(message)
