package com.google.android.exoplayer2.audio

/**
 * The ad identity manager's privacy holder (its callers: AxidManager, AxidCache,
 * YahooAxidHelper): the consent API that the manager reads consent records from.
 */
class PrivacyApi(@JvmField val consentApi: Any?)
