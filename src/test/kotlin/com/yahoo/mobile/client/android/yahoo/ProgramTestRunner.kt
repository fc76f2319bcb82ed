package com.yahoo.mobile.client.android.yahoo

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import servers.LocalServers
import java.lang.reflect.Method

/**
 * Runs the start and the tests that start the program (the application that the manifest names)
 * with the host's part that Robolectric leaves out, as Android starts a new process: right before
 * the application's onCreate, the replacement servers start ([LocalServers]) and each
 * content provider that the manifest declares is created, attached with its ProviderInfo (which
 * runs its onCreate) and registered for its authorities, in manifest order (Robolectric's own
 * provider installation, which it leaves off). Tests that configure another application get neither.
 */
class ProgramTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val program = startsTheProgram(method)
        val loader = bootstrappedMethod.declaringClass.classLoader
        if (program) {
            newProcess(loader)
            val localServers = Class.forName(LocalServers::class.java.name, true, loader)
            localServers.getMethod("start").invoke(localServers.getField("INSTANCE").get(null))
        }
        // The environment is shared with the sandbox's other tests: the switch holds for this start only.
        val environment = (sandbox as AndroidSandbox).testEnvironment
        val installProviders = environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
        installProviders.invoke(environment, program)
        try {
            super.beforeTest(sandbox, method, bootstrappedMethod)
        } finally {
            installProviders.invoke(environment, false)
        }
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        super.afterTest(method, bootstrappedMethod)
        if (startsTheProgram(method)) newProcess(bootstrappedMethod.declaringClass.classLoader)
    }

    private fun startsTheProgram(method: FrameworkMethod) =
        (method as RobolectricFrameworkMethod).configuration.get(Config::class.java).application.java.name == Config.DEFAULT_APPLICATION.name

    /**
     * One class loader serves many tests here, where Android gives each start a new process: the
     * process-wide instances that the providers set up (App Startup's initializer registry,
     * WorkManager's, Firebase's apps) are dropped, so each start sets them up again and later
     * tests find none.
     */
    private fun newProcess(loader: ClassLoader) {
        val fields = mapOf(
            "androidx.startup.AppInitializer" to listOf("sInstance"),
            "androidx.work.impl.WorkManagerImpl" to listOf("sDelegatedInstance", "sDefaultInstance"),
        )
        for ((type, names) in fields) {
            val owner = Class.forName(type, true, loader)
            synchronized(owner.getDeclaredField("sLock").apply { isAccessible = true }.get(null)) {
                for (name in names) owner.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
            }
        }
        Class.forName("com.google.firebase.FirebaseApp", true, loader).getMethod("clearInstancesForTest").invoke(null)
    }
}
