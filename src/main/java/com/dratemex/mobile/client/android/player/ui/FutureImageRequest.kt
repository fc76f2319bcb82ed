package com.dratemex.mobile.client.android.player.ui

import java.util.concurrent.Future

/** An [ImageLoader.ImageRequest] running as a [Future]; cancelling it drops the result. */
class FutureImageRequest(@JvmField val future: Future<*>) : ImageLoader.ImageRequest
