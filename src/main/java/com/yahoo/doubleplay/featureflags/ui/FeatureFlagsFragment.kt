/*
 * Builds a preference screen with one editable row per feature flag and backs it with a data store
 * that reads and writes the flags themselves rather than shared preferences. Boolean flags become
 * switches, int flags become a seek bar or a text field depending on the size of their range, and
 * enum flags become lists. Three subscriptions tied to the fragment lifecycle keep the screen in
 * step: a debounced search query hides non-matching rows, a sort toggle reorders rows, and the
 * flag change stream pushes values and summaries into the widgets. featureFlags must be assigned
 * before onCreatePreferences runs.
 */
package com.yahoo.doubleplay.featureflags.ui

import android.os.Bundle
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceDataStore
import androidx.preference.PreferenceScreen
import androidx.preference.SeekBarPreference
import androidx.preference.SwitchPreferenceCompat
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import com.yahoo.doubleplay.common.util.asSequence
import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import com.yahoo.news.common.featureflags.BooleanFlagValue
import com.yahoo.news.common.featureflags.EnumFlagValue
import com.yahoo.news.common.featureflags.FeatureFlags
import com.yahoo.news.common.featureflags.IntFlagValue
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * A fragment that shows UI for editing [FeatureFlags].
 */
class FeatureFlagsFragment : BaseFeatureFlagsFragment() {

    /**
     * Must be assigned before onCreatePreferences, which reads it at once; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var featureFlags: NewsFeatureFlags

    // observed when a search query is entered
    val searchQuery = io.reactivex.rxjava3.subjects.BehaviorSubject.createDefault("")

    // observed when sort order is updated
    val sortEnabled = io.reactivex.rxjava3.subjects.BehaviorSubject.createDefault(false)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.context
        val screen = preferenceManager.createPreferenceScreen(context)

        // Set before any preference is created or added, so persisted values go through
        // FeatureFlagDataStore with the flag name as key, not through shared preferences.
        preferenceManager.preferenceDataStore = FeatureFlagDataStore(featureFlags)

        val preferences = featureFlags.allFlags.map { flag ->
            when (flag) {
                is FeatureFlags.BooleanFlag -> {
                    SwitchPreferenceCompat(context).apply {
                        key = flag.name
                        title = flag.name
                        // The remote value is only the fallback; once attached, the switch reads
                        // its state through getBoolean, which resolves any override.
                        setDefaultValue(flag.readRemote())
                    }
                }
                is FeatureFlags.IntFlag -> {
                    val range = flag.range
                    // count() counts the values in the range: 0..19 has 20 and gets a seek bar,
                    // while 0..20 has 21 and gets a text field.
                    if (range.count() <= 20) {
                        SeekBarPreference(context).apply {
                            showSeekBarValue = true
                            // The seek bar moves in steps of one between the range's first and
                            // last values.
                            min = range.start
                            max = range.last
                            setDefaultValue(flag.readRemote())
                            key = flag.name
                            title = flag.name
                        }
                    } else {
                        EditTextPreference(context).apply {
                            setDefaultValue("${flag.readRemote()}")

                            // Text entry arrives as a string, so the flag is set here directly as
                            // an Int; text that is not a number is rejected and leaves the flag as
                            // it was.
                            setOnPreferenceChangeListener { _, newValue ->
                                val number = newValue.toString().toIntOrNull() ?: return@setOnPreferenceChangeListener false
                                // Returning true also lets the preference persist the text, which
                                // putString parses and sets on the flag a second time.
                                flag.setValue(number)
                                true
                            }

                            setOnBindEditTextListener { editText ->
                                // Place the cursor at the end of the current text.
                                editText.requestFocus()
                                // Assumes the field already holds text; the cursor then lands
                                // after the last character.
                                editText.setSelection(editText.text!!.length)
                            }
                            key = flag.name
                            title = flag.name
                        }
                    }
                }
                is FeatureFlags.EnumFlag -> {
                    ListPreference(context).apply {
                        key = flag.name
                        title = flag.name

                        // Throws if the remote value has no entry in valueToName.
                        setDefaultValue(flag.valueToName[flag.readRemote()]!!)
                        entries = flag.names.toTypedArray()
                        // Entries and values are the same names, so the stored string is a name
                        // that putString maps back through valueByName.
                        entryValues = entries
                        // Selects the entry for the resolved value, which may be an override;
                        // throws if that value has no name.
                        value = flag.valueToName[flag.resolve()]!!
                    }
                }
            }.apply {
                // Applied to every branch's result, so all rows line up without an icon column.
                isIconSpaceReserved = false // don't reserve space for the non-existent icons
            }
        }

        for (preference in preferences) {
            screen.addPreference(preference)
        }

        // Filtering, ordering and summaries below all act on this screen, so it must be built and
        // assigned first.
        preferenceScreen = screen

        // Update filtering.
        searchQuery
            .debounce(500, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(AndroidLifecycleScopeProvider.from(lifecycle))
            .subscribe(SearchFilterConsumer(screen))

        // Update the order of the preferences based on the sort selection
        val preferencesByTitle = screen.asSequence().sortedWith(TitleComparator()).toList()
        // Snapshot of insertion order; both lists hold the same preference objects, so only their
        // order values change later.
        val preferencesByDefaultOrder = screen.asSequence().toList()

        // The subject replays false at subscription, so the default order is applied at once.
        sortEnabled
            .autoDispose(AndroidLifecycleScopeProvider.from(lifecycle))
            .subscribe(OrderUpdateConsumer(preferencesByTitle, preferencesByDefaultOrder))

        // Update summary texts whenever a value is changed
        featureFlags.changes
            .autoDispose(AndroidLifecycleScopeProvider.from(lifecycle))
            .subscribe {
                // Each emission is a collection of flag values; a row that is missing or has an
                // unexpected widget type is skipped and keeps its old summary.
                it.forEach {
                    val preference = findPreference<Preference>(it.name) ?: return@forEach
                    val summary = when (it) {
                        is BooleanFlagValue -> {
                            val switch = preference as? SwitchPreferenceCompat ?: return@forEach
                            switch.apply {
                                isChecked = it.value
                            }
                            StringBuilder().apply {
                                append("yconfig: ${it.yconfigValue}")

                                if (it.isOverridden) {
                                    append("\n(overridden)")
                                }
                            }.toString()
                        }
                        is IntFlagValue -> {
                            // An int flag may be shown by either widget, depending on its range
                            // size at build time.
                            val seekBar = preference as? SeekBarPreference
                            val editText = preference as? EditTextPreference
                            when {
                                seekBar != null -> {
                                    seekBar.value = it.value
                                    StringBuilder().apply {
                                        append("yconfig: ${it.yconfigValue}")

                                        if (it.isOverridden) {
                                            append("\n(overridden)")
                                        }
                                    }.toString()
                                }
                                editText != null -> {
                                    val number = it.value

                                    editText.text = "$number"

                                    StringBuilder().apply {
                                        // The range is shown because, unlike the seek bar, the
                                        // text field does not bound what can be typed.
                                        append("range: ${it.range}\n")
                                        append("yconfig: ${it.yconfigValue}, current: $number")

                                        if (it.isOverridden) {
                                            append("\n(overridden)")
                                        }
                                    }.toString()
                                }
                                else -> return@forEach
                            }
                        }
                        is EnumFlagValue -> {
                            val listPreference = preference as? ListPreference ?: return@forEach
                            val currentValue = it.value
                            listPreference.value = currentValue
                            StringBuilder().apply {
                                append("yconfig: ${it.yconfigValue}, current: $currentValue")
                                if (it.isOverridden) {
                                    append("\n(overridden)")
                                }
                            }.toString()
                        }
                        else -> return@forEach
                    }
                    // Reached only when a summary was built; every other path left through
                    // return@forEach.
                    preference.summary = summary
                }
            }
    }

    /**
     * Every lookup scans allFlags by name; a key with no matching flag of the right type returns
     * the default on reads and is ignored on writes.
     */
    class FeatureFlagDataStore(private val featureFlags: NewsFeatureFlags) : PreferenceDataStore() {
        override fun getBoolean(key: String, defValue: Boolean): Boolean =
            featureFlags.allFlags
                .filterIsInstance<FeatureFlags.BooleanFlag>()
                .find { it.name == key }
                ?.resolve() ?: defValue

        override fun getInt(key: String, defValue: Int): Int =
            featureFlags.allFlags
                .filterIsInstance<FeatureFlags.IntFlag>()
                .find { it.name == key }
                ?.resolve() ?: defValue

        /**
         * Enum flags are read as their name and int flags as decimal text, matching what the list
         * and text preferences store.
         */
        override fun getString(key: String, defValue: String?): String? =
            when (val it = featureFlags.allFlags.find { it.name == key }) {
                is FeatureFlags.EnumFlag -> it.valueToName[it.resolve()]!!
                is FeatureFlags.IntFlag -> "${it.resolve()}"
                else -> defValue
            }

        override fun putBoolean(key: String, value: Boolean) {
            featureFlags.allFlags
                .filterIsInstance<FeatureFlags.BooleanFlag>()
                .find { it.name == key }
                ?.setValue(value)
        }

        override fun putInt(key: String, value: Int) {
            featureFlags.allFlags
                .filterIsInstance<FeatureFlags.IntFlag>()
                .find { it.name == key }
                ?.setValue(value)
        }

        /**
         * Null is ignored, an enum name with no value throws, int text that is not a number is
         * dropped, and other flag types are only logged.
         */
        override fun putString(key: String, value: String?) {
            if (value == null) return
            when (val flag = featureFlags.allFlags.find { it.name == key }) {
                is FeatureFlags.EnumFlag -> flag.setValue(flag.valueByName[value] ?: throw IllegalArgumentException("\"$value\" has no corresponding enum value"))
                is FeatureFlags.IntFlag -> value.toIntOrNull()?.let { flag.setValue(it) }
                else -> Timber.tag("FeatureFlagFragment").w("flag is not enum or int")
            }
        }
    }

    /**
     * Compares title text case-sensitively, so "Zeta" sorts before "alpha"; a null preference or
     * title compares as the text "null".
     */
    internal class TitleComparator : Comparator<Preference> {
        override fun compare(p1: Preference?, p2: Preference?): Int =
            compareValues(p1?.title.toString(), p2?.title.toString())
    }

    internal class OrderUpdateConsumer(private val sortedList: List<Preference>, private val unsortedList: List<Preference>) : Consumer<Boolean> {
        override fun accept(t: Boolean) {
            val list = if (t!!) sortedList else unsortedList
            // Each preference takes its index in the chosen list as its order, e.g. the first
            // title alphabetically gets order 0 when sorting is on.
            list.forEachIndexed { index, preference ->
                preference.order = index
            }
        }
    }

    internal class SearchFilterConsumer(private val screen: PreferenceScreen) : Consumer<String> {
        override fun accept(searchText: String) {
            screen.asSequence().forEach { preference ->
                val visible = searchText!!.isEmpty() || preference.title!!.contains(searchText, ignoreCase = true)

                preference.isVisible = visible
            }
        }
    }
}
