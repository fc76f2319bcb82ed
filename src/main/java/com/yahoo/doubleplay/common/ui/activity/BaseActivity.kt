package com.yahoo.doubleplay.common.ui.activity

import androidx.appcompat.app.AppCompatActivity

/** The base of the news SDK's screens. */
abstract class BaseActivity : AppCompatActivity()
