package extensions

import androidx.fragment.app.Fragment
import com.ixrovel.cloudstorage.CloudStorageActivity

/** The cloud storage activity at the root of this fragment, or null when it is elsewhere. */
fun Fragment.hostCloudStorageActivity(): CloudStorageActivity? = activity as? CloudStorageActivity
