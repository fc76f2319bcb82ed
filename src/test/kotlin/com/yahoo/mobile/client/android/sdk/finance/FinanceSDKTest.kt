/*
 * Uses the finance SDK in a real application context. It saves quotes to the SDK's database and
 * reads them back, and checks that a database task tagged with a name is dropped once it is done.
 * It also checks the file cache's one-week expiry and the relative time text of ObjectDate.
 * Creating a FinanceSDK sets up the shared DbHelper and the cache that the tests then use.
 * Database tasks are run directly, and the main looper is drained so their results reach the
 * receiver.
 */
package com.yahoo.mobile.client.android.sdk.finance

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.sdk.finance.cache.Cache
import com.yahoo.mobile.client.android.sdk.finance.database.DbHelper
import com.yahoo.mobile.client.android.sdk.finance.database.DbTask
import com.yahoo.mobile.client.android.sdk.finance.database.FetchFromDbTask
import com.yahoo.mobile.client.android.sdk.finance.database.SaveToDbTask
import com.yahoo.mobile.client.android.sdk.finance.model.Quote
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectDate
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloat
import com.yahoo.mobile.client.android.sdk.finance.network.DataReceiver
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The finance SDK as a host sets it up: its database of quotes and its file cache.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class FinanceSDKTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Only symbol, name and change are filled, and those are the fields the assertions read back.
     */
    private fun quote(symbol: String, name: String, price: Float) =
        Quote().apply { this.symbol = symbol; this.name = name; change = ObjectFloat(price) }

    /** Runs a database task of the SDK's helper and returns what it hands the receiver. */
    private fun run(task: (DataReceiver<Quote>) -> DbTask): List<Quote> {
        var received: List<Quote>? = null
        task(object : DataReceiver<Quote> {
            override fun didReceiveData(items: List<Quote>, isOfflineData: Boolean) {
                received = items
            }

            override fun didFailToReceiveData() {}
        }).run()
        // Drains the main looper, so a result posted there reaches the receiver before received is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        return received!!
    }

    @Test
    fun quotesSavedToTheDatabaseAreReadBackBySymbolInTheAskedOrder() {
        // Nothing is kept from this instance: creating it sets up the DbHelper that the tasks
        // below use.
        FinanceSDK(app, FinanceSDK.SDKType.ALL)
        run { SaveToDbTask(it, Quote::class.java, quote("AAA", "First", 1.5f), quote("BBB", "Second", -2f)) }
        // A second save of a symbol replaces its row.
        run { SaveToDbTask(it, Quote::class.java, quote("AAA", "First again", 3f)) }

        val fetched = run {
            // ZZZ was never saved and is left out. setOrderByList makes the rows come back as BBB
            // then AAA, not in the stored order.
            FetchFromDbTask(it, Quote::class.java, *arrayOf("BBB", "AAA", "ZZZ")).apply { setOrderByList("symbol", "BBB", "AAA") }
        }
        assertEquals(listOf("BBB" to "Second", "AAA" to "First again"), fetched.map { it.symbol to it.name })
        // fetched[1] is AAA, so its change is the 3f from the second save.
        assertEquals(3f, fetched[1].change.raw)
        // A symbol with a quote in it stays one value, not SQL.
        assertTrue(run { FetchFromDbTask(it, Quote::class.java, *arrayOf("AAA' OR '1'='1")) }.isEmpty())
    }

    @Test
    fun aTaggedDatabaseTaskIsForgottenOnceItIsDone() {
        FinanceSDK(app, FinanceSDK.SDKType.CARDS)
        // dbTasks is private, so it is read by reflection. Calls to it are wrapped in synchronized
        // on the map itself.
        val tasks = DbHelper::class.java.getDeclaredField("dbTasks").apply { isAccessible = true }
            .get(DbHelper.sharedInstance) as Map<*, *>
        // The task runs off the calling thread, so its removal from dbTasks under the tag "quotes"
        // is polled for.
        DbHelper.sharedInstance.runDbTask(object : DbTask() { override fun execute() {} }, "quotes")
        // The poll stops after 5 s at most, so a task that never finishes fails the assertion
        // instead of hanging the test.
        val deadline = System.currentTimeMillis() + 5000
        while (synchronized(tasks) { tasks.isNotEmpty() } && System.currentTimeMillis() < deadline) Thread.sleep(5)
        assertTrue(synchronized(tasks) { tasks.isEmpty() })
    }

    @Test
    fun cacheKeepsDataUntilItIsAWeekOld() {
        val sdk = FinanceSDK(app, FinanceSDK.SDKType.CARDS)
        val now = System.currentTimeMillis()
        // The entry's time is the moment it was stored. get then takes the time to judge its age
        // by.
        sdk.cache.put("quotes?AAA", Cache.Data(byteArrayOf(1, 2, 3), now))
        assertArrayEquals(byteArrayOf(1, 2, 3), sdk.cache.get("quotes?AAA", now + 1000).data)
        // A new SDK reads the files that an earlier one left.
        assertArrayEquals(byteArrayOf(1, 2, 3), Cache(app).get("quotes?AAA", now).data)
        assertNull(sdk.cache.get("quotes?BBB", now))
        // 8 × 24 × 3600 × 1000 ms is eight days, past the one-week limit, so the read finds
        // nothing.
        assertNull(sdk.cache.get("quotes?AAA", now + 8L * 24 * 3600 * 1000))
        // The test expects the expired read above to remove the entry, so a read at the original
        // time also finds nothing.
        assertNull(sdk.cache.get("quotes?AAA", now))
    }

    @Test
    fun datesReadAsTimeAgoInTheLargestWholeUnit() {
        // Formatted in UTC with a literal Z, so the text stands for the intended moment whatever
        // the machine's time zone.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        fun ago(seconds: Long) =
            ObjectDate(format.format(Date(System.currentTimeMillis() - seconds * 1000))).toTimeAgo(app.resources)
        // A difference of zero still reads as one second.
        assertEquals("1 second ago", ago(0))
        assertEquals("30 seconds ago", ago(30))
        // The expected text shows rounding: 90 s is 1.5 minutes and reads as 2, and 3570 s is 59.5
        // minutes and reads as 1 hour.
        assertEquals("2 minutes ago", ago(90))
        assertEquals("1 hour ago", ago(3570))
        assertEquals("3 days ago", ago(3 * 86400))
        // Text that does not parse is returned unchanged, not as an error.
        assertEquals("not a date", ObjectDate("not a date").toTimeAgo(app.resources))
    }
}
