// Stand-in for the video SDK's wrapper of Google's Programmatic Access Library (PAL;
// play-services-pal is not served by the registry, see README): an ad-nonce service, not rebuilt.
// It keeps the application context and loads nothing.
package com.yahoo.mobile.client.android.pal

import android.content.Context
import com.dratemex.mobile.client.android.mediaitemprovider.pal.PalLoader

class RealLoaderWrapper(val context: Context) : PalLoader()
