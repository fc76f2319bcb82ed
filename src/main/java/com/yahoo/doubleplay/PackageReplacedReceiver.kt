/*
 * Lets the base receiver handle every broadcast first, then calls sharedStore.onPackageReplaced()
 * only for ACTION_MY_PACKAGE_REPLACED when AppUtils.shouldHandlePackageReplaced() agrees.
 */
package com.yahoo.doubleplay

import android.content.Context
import android.content.Intent

import com.yahoo.doubleplay.common.util.AppUtils
import com.yahoo.doubleplay.store.SharedStore

import javax.inject.Inject

class PackageReplacedReceiver : BasePackageReplacedReceiver() {
    /**
     * Must be injected before onReceive reaches the onPackageReplaced call; otherwise reading this
     * lateinit property throws.
     */
    @Inject
    internal lateinit var sharedStore: SharedStore

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == Intent.ACTION_MY_PACKAGE_REPLACED &&
            AppUtils.shouldHandlePackageReplaced()) {
            sharedStore.onPackageReplaced()
        }
    }
}
