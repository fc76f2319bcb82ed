package com.yahoo.doubleplay.onboarding.presentation.view.activity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.store.SharedStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class OnboardingIntroActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store = app.getSharedPreferences(SharedStore.PREFERENCES_NAME, Context.MODE_PRIVATE)

    @After
    fun clearStore() {
        store.edit().clear().commit()
    }

    private fun launch() = Robolectric.buildActivity(OnboardingIntroActivity::class.java).setup().also {
        // The window manager tells the screen that its window is shown, so that the animation
        // view counts as visible.
        val root = it.get().window.decorView.viewRootImpl
        root.javaClass.getMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType).invoke(root, true)
    }

    @Test
    fun introMarksItselfPlayedWhenItStartsAndClosesWithOkWhenItEnds() {
        val controller = launch()
        val activity = controller.get()
        // The animation loads from the assets on Lottie's own thread and starts on the main looper
        // once the window is drawn, so the looper's clock is moved on a frame at a time.
        val deadline = System.currentTimeMillis() + 20_000
        while (!activity.lottieAnimationView.isAnimating && !activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(20)
        }
        val view = activity.lottieAnimationView
        assertTrue("the intro animation did not start: ${view.composition}, window visibility ${view.windowVisibility}",
            view.isAnimating || activity.isFinishing)
        assertTrue(store.getBoolean("onboarding_intro_played", false))
        val started = shadowOf(app).broadcastIntents.filter { it.action == SharedStore.ACTION_ONBOARDING_STARTED }
        // onResume resumes an animation that has not started yet, so the start may be told twice.
        assertEquals(setOf(app.packageName), started.map { it.`package` }.toSet())

        // The placeholder animation lasts two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        controller.pause().stop().destroy()
    }

}
