package com.yahoo.canvass.stream.ui.view.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * The comments SDK's older screens (the user history).
 */
open class BaseCanvassActivity : AppCompatActivity()
