/*
 * Clears all Didomi users, but only when DidomiManager reports Didomi ready.
 */
package com.quatador.mobile.privacy

import io.didomi.sdk.Didomi

private object ClearDataAction : () -> Unit {
    override fun invoke() {
        if (DidomiManager.isDidomiReady()) {
            Didomi.getInstance().clearAllUsers()
        }
    }
}
