/*
 * Loads all notification log rows when the view model is created and exposes them through logs, as
 * DataSuccess for a non-empty list or DataEmpty for an empty one. The Rx subscription stays open
 * until onCleared disposes it.
 */
package com.yahoo.doubleplay.settings.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yahoo.doubleplay.common.data.DataResult
import com.yahoo.doubleplay.common.util.Logger
import dao.NewsDao
import io.reactivex.rxjava3.disposables.Disposable
import model.NotificationLog

class NotificationLogsViewModel(
    notificationLogDao: NewsDao,
    private val logging: Logger
) : ViewModel() {

    private lateinit var subscription: Disposable
    val logs = MutableLiveData<DataResult<List<NotificationLog>>>()

    init {
        subscription = notificationLogDao.getAll()
            .subscribe({ events ->
                if (events.isEmpty()) {
                    logs.postValue(DataResult.DataEmpty(IllegalStateException("Notification table is empty")))
                } else {
                    // Each row becomes a NotificationLog carrying only title, time and successful.
                    logs.postValue(DataResult.DataSuccess(events.map {
                        NotificationLog(title = it.title, time = it.time, successful = it.successful)
                    }))
                }
            }, {
                // Errors are only logged, so logs keeps its previous value and observers never see
                // a failure state.
                logging.logError(IllegalStateException("Failed to fetch notification logs", it))
            })
    }

    override fun onCleared() {
        subscription.dispose()
        super.onCleared()
    }
}
