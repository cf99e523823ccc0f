package helpers;

import android.database.Cursor;

/** Reads a column by name; a missing column gives null (0 for numbers). */
public final class CursorHelper {
    private CursorHelper() {}

    public static String getStringValue(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 ? null : cursor.getString(i);
    }

    public static long getLongValue(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 ? 0L : cursor.getLong(i);
    }
}
