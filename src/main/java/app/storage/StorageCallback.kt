/*
 * Declares a callback interface whose single no-argument method, onComplete, returns nothing.
 */
package app.storage

interface StorageCallback {
    fun onComplete()
}
