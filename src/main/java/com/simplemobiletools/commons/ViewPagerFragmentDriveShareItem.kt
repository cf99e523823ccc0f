package com.simplemobiletools.commons

import app.drive.DriveItemEntity
import kotlin.jvm.internal.Ref

internal fun shareDriveItem(fragment: ViewPagerFragment, driveItem: Ref.ObjectRef<DriveItemEntity>): Unit {
    // Reads the ref's current element when called, not when the ref was made.
    fragment.shareViaProvider(driveItem.element.path())
}
