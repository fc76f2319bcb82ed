// Stand-in for Firebase In-App Messaging's campaign fetch answer (not served, see README), under
// its shrunk name: the eligible campaigns ([o.q]), each with its triggering conditions ([o.Campaign.t])
// and whether it is a test campaign ([o.Campaign.q]); a condition names its analytics event
// ([o.Condition.n], [o.Event.o]).
package com.google.internal.firebase.inappmessaging.v1.sdkserving

class o(private val campaigns: List<Campaign>) {
    fun q(): List<Campaign> = campaigns

    class Campaign(private val conditions: List<Condition>, private val testCampaign: Boolean) {
        fun t(): List<Condition> = conditions

        fun q(): Boolean = testCampaign
    }

    class Condition(private val event: Event) {
        fun n(): Event = event
    }

    class Event(private val name: String) {
        fun o(): String = name
    }
}
