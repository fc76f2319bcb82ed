package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.Intent

/** Builds the intent of a registration web flow: the flow's name and its extra query parameters. */
abstract class IntentBuilder {
    @JvmField
    var flowName: String? = null

    @JvmField
    var extras: Map<String, String>? = null

    abstract fun build(context: Context): Intent
}
