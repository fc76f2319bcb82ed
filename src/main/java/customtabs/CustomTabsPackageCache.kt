package customtabs

/** The browser package found to open links in custom tabs, kept once found; null while none is. */
object CustomTabsPackageCache {
    @JvmStatic
    var cachedPackageName: String? = null
}
