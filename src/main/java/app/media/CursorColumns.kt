/*
 * Cursor extensions reading a long or nullable string column by name.
 */
package app.media

import android.database.Cursor

fun Cursor.getLongColumn(columnName: String): Long = getLong(getColumnIndex(columnName))

fun Cursor.getStringColumn(columnName: String): String? = getString(getColumnIndex(columnName))
