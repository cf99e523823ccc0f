package com.simplemobiletools.commons

import app.drive.DriveItemEntity
import kotlin.jvm.internal.Ref

internal fun shareDriveItemToWhatsApp(fragment: ViewPagerFragment, driveItem: Ref.ObjectRef<DriveItemEntity>): Unit {
    // Reads the ref's current element when called, not when the ref was made.
    ViewPagerFragment.shareToWhatsAppFor(fragment, driveItem.element.path())
}
