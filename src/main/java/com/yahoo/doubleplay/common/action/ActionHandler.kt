package com.yahoo.doubleplay.common.action

import com.yahoo.doubleplay.common.ui.fragment.CommonBaseFragment

/** Takes the actions that a news SDK page passes on; true when it handled the action. */
interface ActionHandler {
    fun handleAction(fragment: CommonBaseFragment<*>, action: String): Boolean
}
