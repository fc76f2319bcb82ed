/*
 * Wraps a ConsentTrapActivity as a no-argument callback; invoking it finishes that activity.
 */
package com.yahoo.ynews.nativeconsent

internal class ConsentTrapActivityDismissFunction(private val receiver: ConsentTrapActivity) : () -> Unit {
  override fun invoke() {
    finishActivity()
  }

  private fun finishActivity() {
    receiver.finish()
  }
}
