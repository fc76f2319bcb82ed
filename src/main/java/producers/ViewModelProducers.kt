package producers

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import lazyinit.LazyValue

// The producers of a screen's lazy view model; [kind] tells their call sites apart.

/** The owner of the view model: the screen itself. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ViewModelOwnerLambda(kind: Int, owner: ViewModelStoreOwner): () -> ViewModelStoreOwner = { owner }

/** Resolves the owner once, for the lazy value that holds it. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun OwnerLazyInitializer(ownerProducer: () -> ViewModelStoreOwner, kind: Int): () -> Any? = { ownerProducer() }

/** The store of the lazily resolved owner. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ViewModelStoreFactory(owner: LazyValue, kind: Int): () -> ViewModelStore =
    { (owner.getValue() as ViewModelStoreOwner).viewModelStore }

/** The creation extras of the lazily resolved owner, empty when it has no default factory. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ViewModelFactoryLambda(owner: LazyValue, kind: Int): () -> CreationExtras =
    { (owner.getValue() as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty }
