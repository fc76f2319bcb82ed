/*
 * Error handler for the shopping click chain: wraps each failure in a described Throwable and logs
 * it.
 */
package com.yahoo.doubleplay.common.ui.dialog

class ShoppingErrorConsumer(private val fragment: YNewsFeatureDialogFragment) : io.reactivex.rxjava3.functions.Consumer<Throwable> {
    override fun accept(error: Throwable) {
        fragment.logging.logError(Throwable("Fail to handle Shopping module click in FeatureDialogFragment", error))
    }
}
