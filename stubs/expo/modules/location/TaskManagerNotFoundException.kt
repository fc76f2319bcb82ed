// Stand-in for expo-location's error (npm-only, see README) when no task manager is installed.
package expo.modules.location

import expo.modules.kotlin.exception.CodedException

class TaskManagerNotFoundException :
    CodedException("ERR_TASK_MANAGER_NOT_FOUND", "TaskManager not found. Are you sure that Expo modules are properly linked?", null)
