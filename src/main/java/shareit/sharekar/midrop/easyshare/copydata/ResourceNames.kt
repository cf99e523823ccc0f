/*
 * Gives the share tool's R layout, drawable, view id and string values fixed Kotlin names. Each
 * object is a plain holder, and @JvmField lets Java callers read the values as static fields
 * without getters.
 */
package shareit.sharekar.midrop.easyshare.copydata

/** The share tool's layouts, views and texts by the names its screens use. */
object LayoutRes {
    @JvmField val activityPermission = R.layout.share_permission
    @JvmField val fragmentProgress = R.layout.share_progress
}

object DrawableRes {
    @JvmField val selectedItemBackground = R.drawable.bg_row_selected
}

object ViewIds {
    @JvmField val permissionMessage = R.id.permissionMessage
    @JvmField val grantButton = R.id.grantButton
    @JvmField val recyclerView = R.id.recyclerView
    @JvmField val titleText = R.id.titleText
    @JvmField val statusText = R.id.statusText
    @JvmField val fileCountText = R.id.fileCountText
    @JvmField val retryLayout = R.id.retryLayout
    @JvmField val remainingCountText = R.id.remainingCountText
    @JvmField val swipeButton = R.id.swipeButton
}

/**
 * Each field is an R.string id, not text; resolve it with Context.getString before showing it.
 */
object StringRes {
    @JvmField val locationPermissionMessage = R.string.location_permission_message
    @JvmField val nearbyPermissionMessage = R.string.nearby_permission_message
    @JvmField val discovererTitle = R.string.progress_title_discoverer
    @JvmField val advertiserTitle = R.string.progress_title_advertiser
    @JvmField val receiveCompleteStatus = R.string.receive_complete_status
    @JvmField val transferCompleteStatus = R.string.transfer_complete_status
}
