/*
 * Checks the screen that asks other apps which services they offer for an account, then broadcasts
 * the ones the user leaves checked. setUp stores account u1 and registers two receivers on the
 * application. One answers the ask-for-services broadcast and is guarded by the inter-app
 * permission. The other records each selected-services broadcast into selected. tearDown
 * unregisters both, because receivers registered on the application would otherwise carry over
 * into later tests.
 */
package com.yahoo.mobile.client.share.account.controller.activity

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.libs.account.R
import com.yahoo.mobile.client.share.account.AccountManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

private const val INTER_APP = "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP"

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountServiceSelectActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
    /**
     * Every receiver registered through register, so that tearDown can unregister them all.
     */
    private val receivers = mutableListOf<BroadcastReceiver>()
    private val selected = mutableListOf<Intent>()

    /** Another app that offers two services (news, and mail that it also offers a second time). */
    private val offeringApp = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            getResultExtras(true).apply {
                putStringArrayList("com.example.mail_ids", arrayListOf("news", "mail"))
                putString("com.example.mail_ser_news", "News alerts")
                putString("com.example.mail_dec_news", "Top stories in the mail app")
                putString("com.example.mail_ser_mail", "Mail")
                putString("com.example.mail_dec_mail", "The inbox")
            }
        }
    }

    @Before
    fun setUp() {
        AccountManager.reset()
        prefs.edit().putString("account_u1", """{"username":"reader","yid":"u1","cookies":[]}""").commit()
        // The permission argument delivers only broadcasts from senders that hold the inter-app
        // permission.
        register(offeringApp, "com.yahoo.mobile.client.share.account.askforservices", INTER_APP)
        register(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                selected.add(intent)
            }
        }, "com.yahoo.mobile.client.share.account.broadcastselected")
    }

    @After
    fun tearDown() {
        receivers.forEach { app.unregisterReceiver(it) }
        prefs.edit().clear().commit()
        AccountManager.reset()
    }

    private fun register(receiver: BroadcastReceiver, action: String, permission: String? = null) {
        // RECEIVER_EXPORTED states the exported flag explicitly, which recent Android versions
        // require for receivers registered at runtime.
        app.registerReceiver(receiver, IntentFilter(action), permission, null, Context.RECEIVER_EXPORTED)
        receivers.add(receiver)
    }

    private fun open(yid: String): Activity {
        val intent = Intent(app, AccountServiceSelectActivity::class.java).putExtra("yid", yid)
        val activity = Robolectric.buildActivity(AccountServiceSelectActivity::class.java, intent).setup().get()
        // Idling lets the ask-for-services ordered broadcast complete and the list fill before its
        // rows are read.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun rows(activity: Activity): List<LinearLayout> {
        val list = activity.findViewById<LinearLayout>(R.id.account_services_list)
        // Each child of the list is one service row, and the cast fails if the list holds any
        // other kind of view.
        return (0 until list.childCount).map { list.getChildAt(it) as LinearLayout }
    }

    @Test
    fun theServicesOfferedAreListedAndTheCheckedOnesAreSentForTheAccount() {
        val activity = open("u1")
        val rows = rows(activity)
        // Rows follow the order of the ids list and show each id's name. Every row starts out
        // checked.
        assertEquals(listOf("News alerts", "Mail"), rows.map { it.findViewById<TextView>(R.id.account_service_item_name).text.toString() })
        assertEquals("The inbox", rows[1].findViewById<TextView>(R.id.account_service_item_description).text.toString())
        assertTrue(rows.all { it.findViewById<CheckBox>(R.id.account_service_item_checkbox).isChecked })

        // Unchecking mail leaves only news. The single selected broadcast therefore maps the news
        // key to the account's yid and has no mail key.
        rows[1].findViewById<CheckBox>(R.id.account_service_item_checkbox).isChecked = false
        activity.findViewById<android.view.View>(R.id.account_btn_done).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, selected.size)
        val extras = selected[0].extras!!
        assertEquals("u1", extras.getString("com.example.mail_news"))
        assertFalse(extras.containsKey("com.example.mail_mail"))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun anAccountNotOnTheDeviceSendsNothingAndStays() {
        val activity = open("stranger")
        // The list still loads for an unknown yid; only the done button depends on the account
        // being stored.
        assertEquals(2, rows(activity).size)

        activity.findViewById<android.view.View>(R.id.account_btn_done).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // No broadcast is sent and the screen does not finish, so the user stays on it.
        assertTrue(selected.isEmpty())
        assertFalse(activity.isFinishing)
    }
}
