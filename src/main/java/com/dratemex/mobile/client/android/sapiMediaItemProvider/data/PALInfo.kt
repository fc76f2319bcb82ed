package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

/**
 * A data class to track PAL init stats.
 *
 * This class is used for ads that require PAL.
 * @param nonceManagerInitMs - milliseconds taken until the nonce was returned, or -1 if not set
 * @param palInit - 0, 1, or 2 for status of PAL initialization
 * @param palErr - An error string if the init failed, defaulting to an empty string
 */

internal data class PALInfo(var nonceManagerInitMs: Long = INVALID_INIT_MILLISECOND,
                            var palInit: Int = DEFAULT_PALINIT,
                            var palErr: String = DEFAULT_PALINIT_ERROR) {
    /**
     * Defaults mark an untouched record: -1 ms, init status 0 and an empty error. The handlers set
     * status 1 on success with a non-no-op wrapper and 2 with "904" on failure.
     */
    companion object {
        const val INVALID_INIT_MILLISECOND: Long = -1
        const val DEFAULT_PALINIT = 0
        const val DEFAULT_PALINIT_ERROR = ""
    }
}
