package com.yahoo.doubleplay.common.ui.fragment

/** The host of a flow's screens: it shows the screen that comes next in its place. */
interface FlowListener {
    /** Shows [fragment] under [tag]; true once the host has handled it. */
    fun replaceFragment(fragment: CommonBaseFragment<*>?, tag: String?): Boolean
}

/** A screen of a flow, which tells its host, the flow listener, what comes next. */
interface FlowListenerFragment {
    var flowListener: FlowListener?
}
