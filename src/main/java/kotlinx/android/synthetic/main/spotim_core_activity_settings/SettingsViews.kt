/*
 * Extension properties that find the settings screen's views on an Activity by id, calling
 * findViewById again on every read. backButton alone is typed nullable, so its callers must handle
 * its absence.
 */
package kotlinx.android.synthetic.main.spotim_core_activity_settings

import android.app.Activity
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import landaZo.core.R

// The settings screen's views, by their ids in landazo_core_activity_settings.

val Activity.backButton: View? get() = findViewById(R.id.backButton)
/**
 * The three radio buttons are separate views found one by one.
 */
val Activity.groupA: RadioButton get() = findViewById(R.id.groupA)
val Activity.groupB: RadioButton get() = findViewById(R.id.groupB)
val Activity.groupC: RadioButton get() = findViewById(R.id.groupC)
val Activity.landazo_core_ad_provider: TextView get() = findViewById(R.id.landazo_core_ad_provider)
val Activity.landazo_core_warning: TextView get() = findViewById(R.id.landazo_core_warning)
val Activity.landazo_core_web_ads_warning: View get() = findViewById(R.id.landazo_core_web_ads_warning)
