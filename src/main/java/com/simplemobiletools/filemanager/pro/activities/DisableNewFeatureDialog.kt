/*
 * Stores -1 as the long value under the given key.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.PreferenceStore

suspend fun FileManagerMainActivity.disableNewFeatureDialog(key: String): Unit= PreferenceStore.putLong(this,key, -1L)
