/*
 * Checks the file picker screen against real folders made under a temporary folder. One test
 * checks what the screen lists for the directory given in selected_directory_path. The other
 * checks what a tap does: a tapped file ends the screen with RESULT_OK and the file's absolute
 * path, and a tapped folder lists its own contents. External storage is reported as mounted for
 * each test, and the earlier state is put back after it.
 */
package com.yahoo.mobile.client.share.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Environment
import android.widget.Button
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.libs.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileExplorerActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The storage state seen before the test, kept so restoreStorage can put it back; it may be
     * null.
     */
    private var storageState: String? = null

    @Before
    fun mountStorage() {
        storageState = Environment.getExternalStorageState()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    @After
    fun restoreStorage() {
        ShadowEnvironment.setExternalStorageState(storageState)
    }

    @Test
    fun listsTheVisibleEntriesOfTheGivenFolderAndReturnsThePickedFile() {
        val dir = folder.newFolder("Reports")
        // The entries cover folders, files whose names start in upper and lower case, and a file
        // whose name starts with a dot.
        File(dir, "notes").mkdir()
        File(dir, "Pictures").mkdir()
        File(dir, "b.txt").writeText("b")
        File(dir, "A.pdf").writeText("a")
        File(dir, ".hidden").writeText("h")
        val intent = Intent(ApplicationProvider.getApplicationContext(), FileExplorerActivity::class.java)
            .putExtra("selected_directory_path", dir.path)

        val activity = Robolectric.buildActivity(FileExplorerActivity::class.java, intent).setup().get()

        val list = activity.findViewById<ListView>(R.id.fList)
        // The folder notes is shown with a trailing slash and comes ahead of the files. The files
        // run A.pdf, then b.txt, so an upper-case A sorts before a lower-case b. The dot file is
        // not shown.
        assertEquals(listOf("notes/", "A.pdf", "b.txt"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
        // The back button shows the name of the folder being listed.
        assertEquals("Reports", activity.findViewById<Button>(R.id.fBackButton).text.toString())

        // Position 1 is A.pdf in the list checked above; a null view is enough for the item-click
        // listener to run.
        list.performItemClick(null, 1, 1)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(File(dir, "A.pdf").absolutePath, shadowOf(activity).resultIntent.getStringExtra("selected_file_absolute_path"))
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun aFolderWhoseNameExtendsAnotherOpensItselfWhenTapped() {
        val dir = folder.newFolder("Trips")
        File(dir, "a").mkdir()
        // Two folders, one named a and one named a b, whose name starts with the first; only a b
        // holds a file.
        File(dir, "a b").mkdir()
        File(dir, "a b/inside.txt").writeText("x")
        val intent = Intent(ApplicationProvider.getApplicationContext(), FileExplorerActivity::class.java)
            .putExtra("selected_directory_path", dir.path)
        val activity = Robolectric.buildActivity(FileExplorerActivity::class.java, intent).setup().get()

        val list = activity.findViewById<ListView>(R.id.fList)
        // The row is found by its text and not by its position, so this does not depend on how the
        // two names sort.
        val row = (0 until list.adapter.count).single { list.adapter.getItem(it) == "a b/" }
        list.performItemClick(null, row, row.toLong())

        // The list now shows what is inside a b, so the tap opened that folder and not a.
        assertEquals(listOf("inside.txt"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
    }
}
