package com.dratemex.mobile.client.android.sapiMediaItemProvider.utils

import java.util.Random

/*
 * The SAPI response mapper's random source, a plain java.util.Random.
 */
class RandomGenerator : Random()
