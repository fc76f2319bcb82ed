package com.yahoo.doubleplay.di

import com.yahoo.doubleplay.bookmark.BookmarkViewModel
import com.yahoo.doubleplay.bookmark.di.module.BookmarkModule
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.doubleplay.notifications.push.handler.PushNotificationHandler
import com.yahoo.doubleplay.store.SharedStore

/** The news SDK's services as its screens ask for them, from the SDK's [DependencyInjector]. */
class DoublePlayInjector private constructor(private val injector: DependencyInjector) {
    fun sharedStore(): SharedStore = injector.sharedStore

    fun pushNotificationHandler(): PushNotificationHandler = injector.pushNotificationHandler

    companion object {
        @JvmStatic
        fun instance(): DoublePlayInjector = DoublePlayInjector(DependencyInjector.getInstance())

        @JvmStatic
        fun builder(): Builder = Builder()
    }

    /** Sets a view model's members from the module given, over the SDK's injector. */
    class Builder {
        private var module = BookmarkModule()

        fun module(module: BookmarkModule): Builder = apply { this.module = module }

        fun inject(viewModel: BookmarkViewModel) {
            viewModel.bookmarkInteractor = module.bookmarkInteractor(DependencyInjector.getInstance())
            viewModel.articleStore = module.articleStore()
        }
    }
}
