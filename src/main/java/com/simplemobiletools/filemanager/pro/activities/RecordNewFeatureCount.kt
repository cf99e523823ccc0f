/*
 * Stores count plus one under key, so count 3 writes 4.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.PreferenceStore

suspend fun FileManagerMainActivity.recordNewFeatureCount(key: String,count: Long):Unit=PreferenceStore.putLong(this,key,count + 1)
