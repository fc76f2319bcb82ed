package com.yahoo.ynews.nativeauth.consent

/** Signed in but with no usable access token; [ConsentRefreshWorker] retries, as a later attempt may succeed. */
object RefreshNone
