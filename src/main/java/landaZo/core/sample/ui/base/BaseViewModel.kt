package landaZo.core.sample.ui.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

/** The view model of a conversation SDK screen: the navigation requests that its screen passes on. */
abstract class BaseViewModel : ViewModel() {
    val viewActions = MutableSharedFlow<NavigationEvent>()
}
