package com.valsatec.mobile.growth.verizonmediagrowth.config

import com.valsatec.mobile.growth.verizonmediagrowth.model.Subscription

/** The user's subscriptions from the last profile response. */
class SubscriptionStore(val subscriptions: List<Subscription>)
