package com.yahoo.doubleplay.common.ui.base

/**
 * The base of the news SDK's screens that finish their set-up once their fragments have resumed:
 * [onFragmentsReady] is that point.
 */
abstract class BaseActivity : com.yahoo.doubleplay.common.ui.activity.BaseActivity() {
    /** Called by the screen once its fragments have resumed. */
    open fun onFragmentsReady() {}
}
