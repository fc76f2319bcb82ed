// Stand-in for expo-navigation-bar's attributes (npm-only, see README) under the shrunk R name:
// the library's contrast attribute is the platform's, which older themes simply don't resolve.
package expo.modules.navigationbar

object k {
    @JvmField
    val expoEnforceNavigationBarContrast = android.R.attr.enforceNavigationBarContrast
}
