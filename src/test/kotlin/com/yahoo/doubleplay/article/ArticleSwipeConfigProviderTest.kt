/*
 * Checks that ArticleSwipeConfigProvider comes out of an Intent intact. The intent is written to a
 * Parcel and a new one read back, which forces the provider through its Parcelable path instead of
 * handing over the same object.
 */
package com.yahoo.doubleplay.article

import android.app.Application
import android.content.Intent
import android.os.Parcel
import com.valsatec.article.ui.swipe.ArticleSwipeItem
import com.valsatec.article.ui.swipe.interfaces.IArticleSwipeConfigProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ArticleSwipeConfigProviderTest {
    /**
     * The provider travels in an intent to the article screen: after the trip it gives the same
     * articles, in order and with their chained next article, and the same opening index.
     */
    @Test
    fun swipeConfigSurvivesTheTripThroughAnIntent() {
        // second is both a list item and the first item's next article, so the round trip must
        // keep an item that appears twice.
        val second = ArticleSwipeItem(articleUuid = "uuid-2", nextArticleBannerTitle = "Second")
        val items = listOf(
            ArticleSwipeItem(articleUuid = "uuid-1", next = second),
            second,
            ArticleSwipeItem(articleUrl = "https://news.example/third.html")
        )
        val intent = Intent().putExtra("provider", ArticleSwipeConfigProvider(items, 1))

        // The parcel is recycled in the finally block, even when an assertion fails.
        val parcel = Parcel.obtain()
        try {
            intent.writeToParcel(parcel, 0)
            // Reading must start from the beginning of what was just written.
            parcel.setDataPosition(0)
            val received = Intent.CREATOR.createFromParcel(parcel)
            // Extras are unparceled with this class loader; without it the provider's class might
            // not resolve when the extra is read.
            received.setExtrasClassLoader(ArticleSwipeConfigProvider::class.java.classLoader)
            val provider = received.getParcelableExtra<IArticleSwipeConfigProvider>("provider")!!

            val config = provider.getSwipeConfig()
            // Compared with equals, so the items, their order and each chained next article must
            // all match.
            assertEquals(items, config.articleSwipeItems)
            assertEquals(1, config.index)
        } finally {
            parcel.recycle()
        }
    }
}
