package com.valsatec.mobile.growth.verizonmediagrowth.config

/** The subscriptions the growth manager hands out; the store is null before the first profile. */
class SubscriptionsConfig(val subscriptionStore: SubscriptionStore?)
