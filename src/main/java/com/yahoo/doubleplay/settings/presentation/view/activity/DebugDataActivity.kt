/*
 * Lists logged notifications from NotificationLogsViewModel, one row per entry titled by its
 * timestamp, and shares those rows through DebugActivity.DebugShare. Each emission rebuilds
 * logItems and submits it to the adapter. The navigation action reads logItems when tapped, so it
 * shares the last emission, or "[]" before any.
 */
package com.yahoo.doubleplay.settings.presentation.view.activity

import adapter.DebugItemAdapter
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.yahoo.doubleplay.common.data.DataResult
import com.yahoo.doubleplay.settings.presentation.viewmodel.NotificationLogsViewModel
import com.yahoo.mobile.client.android.yahoo.R
import databinding.ActivityDebugDataBinding
import debug.DebugItem
import debug.DebugItem.ErrorItem
import debug.DebugItem.TextItem
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class DebugDataActivity : BaseDataActivity() {

    private lateinit var binding: ActivityDebugDataBinding

    @Inject
    lateinit var debugDataAdapter: DebugItemAdapter

    /**
     * Replaced on each emission; starts empty so sharing before the first result is still valid.
     */
    private var logItems: List<DebugItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityDebugDataBinding.inflate(layoutInflater).also {
            this.binding = it
        }
        setContentView(binding.root)
        setTitle(R.string.debug_data_screen_title)

        setNavigationAction {
            DebugActivity.DebugShare.share(this, logItems)
        }

        binding.tvDebugDataTitle.text = getString(R.string.notifications_received)

        binding.rvDebugData.apply {
            adapter = debugDataAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        // Scoped to this activity, so the same ViewModel and its logs outlive configuration
        // changes.
        val viewModel = ViewModelProvider(this)[NotificationLogsViewModel::class.java]
        // A success gives one row per entry, titled to the minute in the default locale, with a
        // null message shown as empty. An empty result gives a single ErrorItem carrying the error
        // message, or "Unknown error" when the message is null.
        viewModel.logs.observe(this) { result ->
            logItems = when (result) {
                is DataResult.DataSuccess -> result.data.map { logEntry ->
                    TextItem(
                        title = SimpleDateFormat(
                            "yyyy-MM-dd HH:mm",
                            Locale.getDefault()
                        ).format(logEntry.timestamp),
                        onTextChange = { it?.text = logEntry.message.orEmpty()
                            logEntry.message.orEmpty() },
                        onTextClick = null
                    )
                }

                is DataResult.DataEmpty -> listOf(
                    ErrorItem(
                        message = result.error.message ?: "Unknown error"
                    )
                )
            }
            // Replaces the whole list, so rows from the previous emission are dropped.
            debugDataAdapter.submitList(logItems)
        }
    }
}
