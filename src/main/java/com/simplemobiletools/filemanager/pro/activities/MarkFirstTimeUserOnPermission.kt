package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.commons.AppPreferences

suspend fun FileManagerMainActivity.markFirstTimeUserOnPermission(){
    // Writes the same FIRST_TIME_USER flag; repeated calls leave it true.
    AppPreferences.putBoolean(this@markFirstTimeUserOnPermission,"FIRST_TIME_USER",true)
}
