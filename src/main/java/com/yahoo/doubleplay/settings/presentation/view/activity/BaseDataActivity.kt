package com.yahoo.doubleplay.settings.presentation.view.activity

import androidx.lifecycle.ViewModelProvider
import com.yahoo.doubleplay.common.ui.activity.BaseActivity
import com.yahoo.doubleplay.inject.DependencyInjector

/** The base of the SDK's screens that show loaded data: their view models come from the SDK's factory. */
abstract class BaseDataActivity : BaseActivity() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DependencyInjector.getInstance().viewModelFactory
}
