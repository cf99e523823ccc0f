/*
 * Stores FIRST_TIME_USER as true in app preferences for this activity.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.commons.AppPreferences

suspend fun FileManagerMainActivity.markFirstTimeUser(){
    AppPreferences.putBoolean(this@markFirstTimeUser,"FIRST_TIME_USER",true)
}
