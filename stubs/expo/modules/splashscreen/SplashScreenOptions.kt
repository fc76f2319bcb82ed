// Replacement for expo-splash-screen's options record (npm-only): the fade-out duration in
// milliseconds, 400 by default as the library documents.
package expo.modules.splashscreen

class SplashScreenOptions(val duration: Long = 400L)
