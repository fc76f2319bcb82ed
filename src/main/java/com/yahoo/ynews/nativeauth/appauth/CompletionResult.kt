package com.yahoo.ynews.nativeauth.appauth

/** The end of a token exchange: [Success] or [Failed]. */
internal sealed interface CompletionResult
