/*
 * Hosts the push notification settings fragment in this activity's layout container and maps the
 * toolbar home button to back navigation.
 */
package com.yahoo.doubleplay.settings.presentation.view.activity

import android.os.Bundle
import android.view.MenuItem
import com.yahoo.doubleplay.common.ui.activity.BaseActivity
import com.yahoo.doubleplay.settings.presentation.view.fragment.PushNotificationSettingsFragment
import com.yahoo.mobile.client.android.yahoo.R

class PushNotificationSettingsActivity : BaseActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_push_notification_settings)

        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, so adding again would stack a duplicate.
        if (bundle == null) {
            supportFragmentManager.beginTransaction().add(R.id.settings_push_notification, PushNotificationSettingsFragment()).commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home consumes the event by returning true; other items fall through to the base class.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
