/*
 * Robolectric test, run under a plain Application, that builds a home folder holding
 * Docs/report.txt and Docs/keep.txt and stores its path as the config's homeFolder. It then runs
 * the ServiceIntent service's onHandleIntent and queries the search database's DAO with
 * "%report%". It expects only report.txt back, with its absolute path and a size of 9.
 */
package com.simplemobiletools.filemanager.pro

import android.app.Application
import android.content.Intent
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import com.simplemobiletools.filemanager.pro.extensions.config
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The search-index service (declared in the manifest) stores the home folder's files for the search. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchIndexServiceTest {
    @Test
    fun indexesHomeFolder() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val home = File(Environment.getExternalStorageDirectory(), "Home").apply { mkdirs() }
        File(home, "Docs").mkdirs()
        File(home, "Docs/report.txt").writeText("quarterly")
        File(home, "Docs/keep.txt").writeText("x")
        // The service reads this folder from config, so it must be set before the service runs.
        app.config.homeFolder = home.path

        val intent = Intent().setClassName(app, "com.simplemobiletools.filemanager.pro.ServiceIntent")
        // onHandleIntent is called directly on the created service, so the indexing runs on the
        // test thread and is finished before the query.
        Robolectric.buildIntentService(ServiceIntent::class.java, intent).create().get().onHandleIntent(intent)

        val dao = DatabaseforSearch.getInstance(app)!!.searchDatabaseDao()
        val found = runBlocking { dao.getSearchResult("%report%") }
        assertEquals(listOf(File(home, "Docs/report.txt").absolutePath), found.map { it.mPath })
        // "quarterly" is nine ASCII characters, so a stored size of 9 is the file's byte length.
        assertEquals(9L, found[0].mSize)
    }
}
