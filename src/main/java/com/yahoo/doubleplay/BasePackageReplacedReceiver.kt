package com.yahoo.doubleplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.yahoo.doubleplay.inject.DependencyInjector

/** The injecting base of the SDK's package receiver: it hands the receiver the SDK's store before the receiver reads the intent. */
abstract class BasePackageReplacedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        DependencyInjector.init(context)
        (this as? PackageReplacedReceiver)?.sharedStore = DependencyInjector.getInstance().sharedStore
    }
}
