// Stand-in for expo-modules-core's JSI typed array (npm-only and native, see README): the type that
// ModeSwitchFunction kind 17 casts to; the JavaScript engine is not rebuilt.
package expo.modules.kotlin.jni

open class JavaScriptTypedArray
