// Stand-in for expo-fetch's response state (npm-only, see README): the state of a native fetch
// response, which ModeSwitchFunction kind 8 turns into its number.
package expo.modules.fetch

class ResponseState(val intValue: Int)
