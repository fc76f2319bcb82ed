package com.yahoo.android.xray.events

/** The X-Ray module's click events: a pill, a story of its sheet, a link of its sheet. */
enum class XRayItemSubEvent {
    PILL_CLICK_EVENT,
    STORY_CLICK_EVENT,
    LINK_CLICK_EVENT
}
