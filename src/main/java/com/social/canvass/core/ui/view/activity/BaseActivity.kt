package com.social.canvass.core.ui.view.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * The comments SDK's screens: AppCompat activities with the app's theme.
 */
open class BaseActivity : AppCompatActivity()
