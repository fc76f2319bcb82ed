package com.yahoo.ynews.nativeauth

/** The legacy token grant failed for now (network, server or a response without a token). */
object TransientFailure
