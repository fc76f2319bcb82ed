package consent

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** What the sell and share consent sheet shows: the reader's two answers. */
data class SellShareConsentUiModel(val onAllow: () -> Unit, val onDecline: () -> Unit)

/** The sell and share consent sheet's state; either answer closes the sheet. */
class SellShareConsentViewModel : ViewModel() {
    private val dismissed = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** One event for each answer, on which the sheet closes. */
    val dismissEvents: SharedFlow<Unit> = dismissed

    val uiModel: StateFlow<SellShareConsentUiModel> =
        MutableStateFlow(SellShareConsentUiModel(onAllow = { dismissed.tryEmit(Unit) }, onDecline = { dismissed.tryEmit(Unit) }))
}
