package viewmodels

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** Makes a screen's view model on its first read, from the store, extras and factory given. */
object ViewModelProvider {
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun createLazy(
        fragment: Fragment,
        viewModelClass: KClass<*>,
        storeProducer: () -> ViewModelStore,
        extrasProducer: () -> CreationExtras,
        factoryProducer: () -> androidx.lifecycle.ViewModelProvider.Factory,
    ): ViewModelLazy<*> = ViewModelLazy(viewModelClass as KClass<ViewModel>, storeProducer, factoryProducer, extrasProducer)
}
