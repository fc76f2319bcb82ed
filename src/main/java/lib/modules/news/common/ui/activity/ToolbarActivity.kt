package lib.modules.news.common.ui.activity

/** The news SDK's screens with their own toolbar: the SDK's base screen, whose toolbar is its id toolbar. */
typealias ToolbarActivity = com.yahoo.doubleplay.common.ui.activity.BaseActivity
