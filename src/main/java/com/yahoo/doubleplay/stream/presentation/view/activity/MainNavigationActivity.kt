package com.yahoo.doubleplay.stream.presentation.view.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * The news stream's main screen, which sign-in leaves for. No file holds
 * it; its callers only start it, so it shows nothing of its own.
 */
class MainNavigationActivity : AppCompatActivity()
