// Stand-in for expo-modules-core's task manager interface (npm-only, see README) under its shrunk
// name: what the location and background notification modules look up among the app's legacy modules.
package expo.modules.interfaces.taskManager

interface d
