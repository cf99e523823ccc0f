package extensions

import android.database.Cursor

/** Column reads by name. */
fun Cursor.getString(column: String): String? = getString(getColumnIndexOrThrow(column))
fun Cursor.getLong(column: String) = getLong(getColumnIndexOrThrow(column))
fun getInt(cursor: Cursor, column: String) = cursor.getInt(cursor.getColumnIndexOrThrow(column))
fun Cursor.getStringValue(column: String) = getString(column)
fun Cursor.getLongValue(column: String) = getLong(column)

/** A number, or its text, as an Int; 0 otherwise. */
fun Any?.toIntValue(): Int = when (this) {
    is Number -> toInt()
    is String -> toIntOrNull() ?: 0
    else -> 0
}
