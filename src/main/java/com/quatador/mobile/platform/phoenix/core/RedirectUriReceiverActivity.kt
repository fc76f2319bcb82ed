/*
 * Redirect activity that returns the received intent unchanged.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent

class RedirectUriReceiverActivity : BaseRedirectActivity() {

    public override fun processIntent(intent: Intent?): Intent? = intent
}
