package com.valsatec.mobile.growth.verizonmediagrowth.config

/** The flaots the growth manager hands out; the store is null before the first profile. */
class FlaotConfig(val flaotStore: FlaotStore?)
