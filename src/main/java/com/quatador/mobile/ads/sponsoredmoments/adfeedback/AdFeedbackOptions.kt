package com.quatador.mobile.ads.sponsoredmoments.adfeedback

/**
 * How a placement's feedback menu is shown (used in `SMAdPlacement`, which
 * fill the builder from the placement config): whether the menu is visible and expanded, may
 * collapse, shows the feedback details and the advanced options. All off unless set.
 */
class AdFeedbackOptions private constructor(
    val visible: Boolean,
    val allowCollapse: Boolean,
    val detailsEnabled: Boolean,
    val expanded: Boolean,
    val showAdvancedOptions: Boolean
) {
    class Builder {
        var visible = false
        var allowCollapse = false
        var detailsEnabled = false
        var expanded = false
        var showAdvancedOptions = false

        fun build() = AdFeedbackOptions(visible, allowCollapse, detailsEnabled, expanded, showAdvancedOptions)
    }
}
