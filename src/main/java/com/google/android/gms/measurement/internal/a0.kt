package com.google.android.gms.measurement.internal

/**
 * An app class the shrinker placed in this package, one object per kind: kind 11 is the platform
 * that GraphHolder hands the behaviour graph (BraveLioPlatform.measurementLogger).
 */
class a0(@JvmField val kind: Int, @JvmField val flag: Byte)
