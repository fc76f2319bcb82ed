/*
 * Click handler that ignores the clicked view and asks the bound error item to retry.
 */
package com.yahoo.news.common.view

import android.view.View
import com.yahoo.news.local.model.ErrorItem

internal class ErrorViewHolderBindClickListener(private val errorItem: ErrorItem) :
    (View) -> Unit {
    override fun invoke(view: View) {
        errorItem.onRetry()
    }
}
