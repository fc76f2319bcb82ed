/*
 * Web view callbacks, each a default no-op, so implementers override only what they need.
 */
package com.cyratra.android

interface TBLOnWebViewClickListener {
    fun onDeeperDiveQuestionSent(questionUrl: String) {}

    fun onWebViewClick() {}

    fun onWebViewCloseButtonClicked() {}
}
