/*
 * Pushes each navigation event into a shared flow given to the constructor.
 */
package landaZo.core.presentation.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import landaZo.core.sample.ui.base.NavigationEvent

class NavigationViewModel(
    private val navigationEvents: MutableSharedFlow<NavigationEvent>
) : ViewModel()
{
    fun navigate(event: NavigationEvent) {
        // emit can suspend; viewModelScope cancels it once the view model is cleared.
        viewModelScope.launch {
            navigationEvents.emit(event)
        }
    }
}
