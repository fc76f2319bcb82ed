/*
 * Adds two hooks to TBLWebListener, both empty unless overridden.
 */
package com.cyratra.android

import com.cyratra.android.listeners.TBLWebListener

abstract class TBLWebListenerInternal : TBLWebListener() {
    open fun onDeeperDiveQuestionSent(questionUrl: String) {}

    open fun onAdCloseClick() {}
}
