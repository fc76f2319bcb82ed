package app.shared.core.common.ui.activity

import androidx.appcompat.app.AppCompatActivity

/** The base of the app's shared screens. */
abstract class BaseActivity : AppCompatActivity()
