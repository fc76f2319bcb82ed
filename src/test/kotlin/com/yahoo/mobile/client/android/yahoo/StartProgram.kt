package com.yahoo.mobile.client.android.yahoo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.yahoo.ynews.nativeapplifecycle.DeferredStartup
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Starts the program as Android would: the application from the manifest (after the manifest's
 * content providers: [ProgramTestRunner]), then the launcher activity, or the activity named by
 * -Dstart.activity. Prints the texts on screen and the work scheduled, and writes a
 * screenshot to target/start-screenshot.png. Run it with
 * `mvn -B -o test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.activity=...] [-Dstart.extras=key=value,...]`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(ProgramTestRunner::class)
class StartProgram {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("application: ${app.javaClass.name}")
        val named = System.getProperty("start.activity")?.takeIf { it.isNotBlank() }
        val intent = if (named != null) {
            Intent(Intent.ACTION_MAIN).setClassName(app.packageName, named)
        } else {
            app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity")
        }
        // -Dstart.extras=key=value,...: the extras the screen's own caller would put (true/false as
        // booleans, whole numbers as longs, the rest as text).
        System.getProperty("start.extras")?.takeIf { it.isNotBlank() }?.split(',')?.forEach { pair ->
            val (key, value) = pair.split('=', limit = 2)
            when {
                value == "true" || value == "false" -> intent.putExtra(key, value.toBoolean())
                value.toLongOrNull() != null -> intent.putExtra(key, value.toLong())
                else -> intent.putExtra(key, value)
            }
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val controller = Robolectric.buildActivity(type, intent).create()
        // The JavaScript app marks its first content drawn; with no JavaScript here the runner
        // does, so the splash screen lets the first draw through.
        ReactMarker.logMarker(ReactMarkerConstants.CONTENT_APPEARED)
        // An activity that finishes in onCreate is destroyed without starting, as Android does.
        val activity = if (controller.get().isFinishing) controller.get() else controller.start().postCreate(null).resume().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("activity: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")

        val root = activity.window.decorView
        texts(root).forEach { println("text: $it") }
        // The work that the start schedules, once its deferred startup thread is done.
        val deferred = CountDownLatch(1)
        DeferredStartup.runDeferred("start") { deferred.countDown() }
        deferred.await(10, TimeUnit.SECONDS)
        WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(*WorkInfo.State.entries.toTypedArray())).get()
            .forEach { println("work: ${it.tags.joinToString()} ${it.state}") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screenshot.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file (${bitmap.width}x${bitmap.height})")
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
