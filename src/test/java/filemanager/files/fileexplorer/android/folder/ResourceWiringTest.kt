/*
 * Checks that resources compiled by aapt are visible to Robolectric and agree with the pinned
 * ResourceIds constants. It then inflates the info dialog through its view binding to confirm the
 * library's layout and id resolve at runtime. It also checks that the OK button shows the
 * platform's own OK string.
 */
package filemanager.files.fileexplorer.android.folder

import android.app.Application
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import com.simplemobiletools.filemanager.pro.ResourceIds
import com.simplemobiletools.filemanager.pro.databinding.DialogFdInfoBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The build's wiring: aapt's resources reach Robolectric, and R agrees with ResourceIds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourceWiringTest {
    @Test
    fun appLayoutInflatesThroughItsBindingWithPinnedIds() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Both the layout and the view id must equal their pinned values; a mismatch means R and
        // ResourceIds were generated from different resource tables.
        assertEquals(ResourceIds.layout.dialog_fd_info, R.layout.dialog_fd_info)
        assertEquals(ResourceIds.id.fd_info_ok, R.id.fd_info_ok)
        val binding = DialogFdInfoBinding.inflate(LayoutInflater.from(context))
        // The lookup uses the library's R rather than this package's, so both R classes must
        // resolve the same id for it to be found.
        assertNotNull(binding.root.findViewById(com.simplemobiletools.filemanager.pro.R.id.fd_info_ok))
        assertEquals(context.getString(android.R.string.ok), binding.fdInfoOk.text.toString())
    }
}
