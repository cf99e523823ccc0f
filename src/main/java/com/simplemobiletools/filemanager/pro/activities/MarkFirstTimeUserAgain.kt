package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.commons.AppPreferences

suspend fun FileManagerMainActivity.markFirstTimeUserAgain() {
    // Same key and value as markFirstTimeUser, so the calls are interchangeable.
    AppPreferences.putBoolean(this@markFirstTimeUserAgain,"FIRST_TIME_USER",true)
}
