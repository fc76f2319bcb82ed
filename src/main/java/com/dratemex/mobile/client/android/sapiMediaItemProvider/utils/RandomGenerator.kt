package com.dratemex.mobile.client.android.sapiMediaItemProvider.utils

import java.util.Random

/*
 * Written gap: the SAPI response mapper's random source, a plain java.util.Random.
 */
class RandomGenerator : Random()
