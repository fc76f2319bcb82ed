package com.yahoo.doubleplay.inject

import android.content.Context
import com.yahoo.doubleplay.notifications.push.handler.PushNotificationHandler
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.stream.presentation.view.SplashAnimationManager

/** The news SDK's injector: the values its trackers read, made for the application of its first host. */
class DependencyInjector private constructor(private val application: Context) {
    val sharedStore: SharedStore = SharedStore(application)
    val pushNotificationHandler: PushNotificationHandler by lazy { PushNotificationHandler(application) }
    val splashAnimationManager = SplashAnimationManager()

    companion object {
        @Volatile
        private var instance: DependencyInjector? = null

        /** Makes the injector for [context]'s application, once for each application. */
        @JvmStatic
        @Synchronized
        fun init(context: Context) {
            val app = context.applicationContext
            if (instance?.application !== app) instance = DependencyInjector(app)
        }

        @JvmStatic
        fun getInstance(): DependencyInjector = instance ?: error("DependencyInjector.init was not called")
    }
}
