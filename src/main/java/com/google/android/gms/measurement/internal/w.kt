package com.google.android.gms.measurement.internal

/**
 * A shrunk kind class (written from its callers): the ad identity manager builds kind 8 as its
 * analytics logger; nothing is called on it.
 */
class w(private val kind: Int)
