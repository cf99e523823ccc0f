package com.example.resources

import com.google.api.services.drive.Drive

/** The Drive client of the signed-in account, set after sign-in. */
object GoogleDriveObject {
    @Volatile var driveService: Drive? = null
    fun getDrive(): Drive? = driveService
}
