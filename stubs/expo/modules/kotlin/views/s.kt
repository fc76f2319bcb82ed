// Stand-in for Expo's key filter of a view's props map (npm-only, see README): it passes every key
// that is not in the list of keys the view handles itself.
package expo.modules.kotlin.views

class s(private val filteredKeys: List<String>) {
    fun a(key: String?): Boolean = !filteredKeys.contains(key)
}
