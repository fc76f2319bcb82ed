package com.valsatec.mobile.growth.verizonmediagrowth.config

/** The taste makers the growth manager hands out; the store is null before the first profile. */
class TasteMakersConfig(val tasteMakersStore: TasteMakersStore?)
