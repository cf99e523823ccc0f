package util

import androidx.fragment.app.Fragment
import com.ixrovel.cloudstorage.CloudStorageActivity

/** The cloud storage activity that hosts a fragment, if any. */
object ActivityResolver {
    fun resolve(fragment: Fragment): CloudStorageActivity? = fragment.activity as? CloudStorageActivity
}
