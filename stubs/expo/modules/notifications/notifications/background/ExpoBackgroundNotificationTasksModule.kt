// Stand-in for expo-notifications' background task module (npm-only, see README): [a] looks up the
// task manager among the app's legacy modules (LazyFactoryFunction kind 22), null when none is there.
package expo.modules.notifications.notifications.background

import expo.modules.interfaces.taskManager.d
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ExpoBackgroundNotificationTasksModule : Module() {
    override fun definition() = ModuleDefinition { Name("ExpoBackgroundNotificationTasksModule") }

    companion object {
        @JvmStatic
        fun a(module: ExpoBackgroundNotificationTasksModule): d? = module.appContext.legacyModules[d::class.java] as d?
    }
}
