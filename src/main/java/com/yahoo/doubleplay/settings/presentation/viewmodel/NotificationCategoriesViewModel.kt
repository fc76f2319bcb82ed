/*
 * Publishes the repository's notification categories as LiveData wrapped in DataResult. Each load
 * disposes the previous subscription before starting a new one, and onCleared disposes the last
 * one. A non-empty result becomes DataSuccess, while an empty category list or an error becomes
 * DataEmpty.
 */
package com.yahoo.doubleplay.settings.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yahoo.doubleplay.common.data.DataResult
import com.yahoo.doubleplay.common.util.Logger
import com.yahoo.doubleplay.settings.model.NotificationCategoriesModel
import com.yahoo.doubleplay.settings.repository.NotificationCategoriesRepository
import io.reactivex.rxjava3.disposables.Disposable

class NotificationCategoriesViewModel(
    private val repository: NotificationCategoriesRepository,
    private val logging: Logger
) : ViewModel() {
    /**
     * Backing field. Values are posted rather than set, so callbacks can run on any thread, and
     * quickly repeated posts may reach observers only as the last value.
     */
    private val _notificationCategories = MutableLiveData<DataResult<NotificationCategoriesModel>>()
    val notificationCategories: LiveData<DataResult<NotificationCategoriesModel>>
        get() = _notificationCategories

    /**
     * The current repository subscription, or null before the first load.
     */
    private var subscription: Disposable? = null

    /**
     * Loading starts as soon as the view model is created; a later call loads again.
     */
    init {
        getNotificationCategories()
    }

    fun getNotificationCategories() {
        // Disposing first stops an older, slower request from posting a stale result after a newer
        // one.
        subscription?.dispose()
        subscription = repository.getNotificationCategories()
        .subscribe(
            {
                // An empty table is reported like a failure, so observers never get a success with
                // no categories.
                if (it.categories.isEmpty()) {
                    _notificationCategories.postValue(
                        DataResult.DataEmpty(
                            IllegalStateException("Notification categories table is empty")
                        )
                    )
                } else {
                    _notificationCategories.postValue(DataResult.DataSuccess(it))
                }
            },
            {
                // Logs a wrapped copy for context but posts the raw throwable.
                logging.log(
                    IllegalStateException(
                        "Failed to fetch notification categories",
                        it
                    )
                )
                _notificationCategories.postValue(DataResult.DataEmpty(it))
            }
        )
    }

    override fun onCleared() {
        // Disposing here means no callback posts after the view model is gone.
        subscription?.dispose()
        super.onCleared()
    }

}
