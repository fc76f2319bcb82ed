package sdk.canvass.core.common.app.ui.activity

/**
 * The comments SDK's base screen, under the name its user profile screens use.
 */
typealias BaseActivity = com.social.canvass.core.ui.view.activity.BaseActivity
