package ai.zalvilix.wire.login

import android.Manifest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.Fragment

/**
 * The contacts upsell step's state: allowing network discovery asks for the contacts permission,
 * and once the user has answered, [onDiscoveryDone] runs. Made while [fragment] is constructed,
 * so that it can register for the permission's result.
 */
class ContactsNetworkUpsellState(val fragment: Fragment, private val onDiscoveryDone: () -> Unit) {
    /** Whether discovery was started. */
    var findNetworkStarted by mutableStateOf(false)
        private set

    /** Whether the card that offers discovery shows: until discovery starts. */
    val showFindNetworkCard: Boolean get() = !findNetworkStarted

    private val permission = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onDiscoveryDone()
    }

    fun allowNetworkDiscovery() {
        findNetworkStarted = true
        permission.launch(Manifest.permission.READ_CONTACTS)
    }
}
