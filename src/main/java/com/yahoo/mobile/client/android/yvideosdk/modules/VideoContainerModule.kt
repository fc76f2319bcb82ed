package com.yahoo.mobile.client.android.yvideosdk.modules

/** The module of one toolbox's container, given to the SDK component's plus() to inject that toolbox. */
class VideoContainerModule
