package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.PreferenceStore

/**
 * Reads the count that disableNewFeatureDialog and recordNewFeatureCount write under key.
 */
suspend fun FileManagerMainActivity.readNewFeatureCount(key: String):Long=PreferenceStore.getLong(this,key)
