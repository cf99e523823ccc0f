package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.PreferenceStore

/**
 * Reads the count that onCreate52 and onCreate53 write under key.
 */
suspend fun FileManagerMainActivity.onCreate5ShowNewFeatureDialog1(key: String):Long=PreferenceStore.getLong(this,key)
