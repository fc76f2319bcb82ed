package com.valsatec.mobile.growth.verizonmediagrowth.config

import com.valsatec.mobile.growth.verizonmediagrowth.model.TasteMaker

/** The user's taste-maker entitlements from the last profile response. */
class TasteMakersStore(val tasteMakers: List<TasteMaker>)
