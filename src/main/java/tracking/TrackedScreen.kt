package tracking

/** A tab screen that analytics tracks by its tab's name, with extra parameters. */
interface TrackedScreen {
    fun getTabName(): String
    fun getExtras(): Map<String, String>?
}
