package expo.modules.webbrowser

import expo.modules.kotlin.exception.CodedException

/**
 * Stand-in for expo-web-browser's error (npm only): the app context has no package manager to
 * look up the Custom Tabs browsers with.
 */
class PackageManagerNotFoundException :
    CodedException("ERR_WEB_BROWSER_CRASHED", "Package Manager not found", null)
