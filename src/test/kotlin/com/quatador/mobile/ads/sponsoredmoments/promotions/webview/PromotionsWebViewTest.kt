/*
 * Checks that PromotionsWebView finishes itself during setup, so isFinishing is already true once
 * create, start and resume have run.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.webview

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class PromotionsWebViewTest {
    @Test
    fun finishesRightAfterItIsCreated() {
        val activity = Robolectric.buildActivity(PromotionsWebView::class.java).setup().get()
        assertTrue(activity.isFinishing)
    }
}
