/*
 * Parcelable callbacks for when a page swipe starts, ends and completes.
 */
package com.valsatec.article.ui.swipe.interfaces

import android.os.Parcelable

interface IArticlePageSwipeEventListener : Parcelable {
    fun onSwipeStart()
    fun onSwipeEnd()
    fun onPageSwiped()
}
