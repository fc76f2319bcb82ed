package com.google.android.gms.measurement.internal

/**
 * A holder in the package that the shrinker gave it: the sponsored ads
 * SDK's components are built with one of kind 7 as their factory, which they keep; nothing reads
 * it yet.
 */
class b0(@JvmField val kind: Int)
