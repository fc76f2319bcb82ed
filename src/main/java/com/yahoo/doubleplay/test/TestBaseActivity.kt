package com.yahoo.doubleplay.test

import androidx.appcompat.app.AppCompatActivity

/** The base of the activities that host the SDK's fragments in tests. */
open class TestBaseActivity : AppCompatActivity()
