/*
 * Supplies the Room plumbing behind DatabaseforSearch. Room calls createOpenDelegate when a
 * connection opens. That delegate creates, drops and validates the one DatabaseforSearch table and
 * stores HASH in room_master_table. The invalidation tracker watches the same table, and
 * searchDatabaseDao hands out one SearchDatabaseDao_Impl bound to this database.
 */
package com.simplemobiletools.filemanager.pro;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Room's schema and DAO wiring for DatabaseforSearch (written by hand, as no annotation processor runs). */
public final class DatabaseforSearch_Impl extends DatabaseforSearch {
    /**
     * Cached DAO; volatile so the unlocked read in searchDatabaseDao sees a fully built instance.
     */
    private volatile SearchDatabaseDao _searchDatabaseDao;
    /**
     * TABLE is the name used for tracking, clearing and validation; HASH is written into
     * room_master_table and given to the open delegate, which Room compares against the stored
     * copy.
     */
    private static final String TABLE = "DatabaseforSearch", HASH = "4e9226a39c95f039cbdefb51b4c04409";

    public RoomOpenDelegate createOpenDelegate() {
        return new RoomOpenDelegate(1, HASH, HASH) {
            public void createAllTables(SQLiteConnection connection) {
                // The column names, types and NOT NULL flags here must agree with the arrays in
                // onValidateSchema, or a freshly created table would fail validation.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DatabaseforSearch` (`mPath` TEXT NOT NULL, `mName` TEXT, `mIsDirectory` INTEGER NOT NULL, `mChildren` INTEGER NOT NULL, `mSize` INTEGER NOT NULL, `mModified` INTEGER NOT NULL, `isSectionTitle` INTEGER NOT NULL, `audioImageUri` TEXT, `dateModifiedInFormat` TEXT, `mimeType` TEXT, PRIMARY KEY(`mPath`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under the fixed id, so running creation
                // again overwrites the hash instead of adding a row.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + HASH + "')");
            }

            public void dropAllTables(SQLiteConnection connection) {
                // Only the entity table is dropped; room_master_table stays, and createAllTables
                // rewrites its row.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DatabaseforSearch`");
            }

            public void onCreate(SQLiteConnection connection) {}

            public void onOpen(SQLiteConnection connection) {
                // Starts change tracking on this connection so observers of TABLE are notified of
                // writes.
                internalInitInvalidationTracker(connection);
            }

            public void onPostMigrate(SQLiteConnection connection) {}

            public void onPreMigrate(SQLiteConnection connection) {
                // Room's usual pre-migration step: removes any FTS content-sync triggers before
                // tables change.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                Map<String, TableInfo.Column> map = new HashMap<>();
                String[] names = {"mPath", "mName", "mIsDirectory", "mChildren", "mSize", "mModified", "isSectionTitle", "audioImageUri", "dateModifiedInFormat", "mimeType"};
                String[] types = {"TEXT", "TEXT", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "TEXT", "TEXT", "TEXT"};
                boolean[] notNull = {true, false, true, true, true, true, true, false, false, false};
                // The three arrays are parallel by index; index 0 (mPath) gets primary-key
                // position 1 and every other column 0, matching PRIMARY KEY(`mPath`). For example,
                // i = 2 gives mIsDirectory, INTEGER, NOT NULL, not in the key.
                for (int i = 0; i < names.length; i++)
                    map.put(names[i], new TableInfo.Column(names[i], types[i], notNull[i], i == 0 ? 1 : 0, null, 1));
                // The two empty sets mean no foreign keys and no indices are expected.
                TableInfo expected = new TableInfo(TABLE, map, new HashSet<>(), new HashSet<>());
                TableInfo found = TableInfo.read(connection, TABLE);
                // Any difference in a column's type, nullability or key position fails validation,
                // and the message carries both table descriptions.
                if (!expected.equals(found))
                    return new RoomOpenDelegate.ValidationResult(false, TABLE + "\n Expected:\n" + expected + "\n Found:\n" + found);
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no view mappings; only TABLE is observed.
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), TABLE);
    }

    public void clearAllTables() {
        // Clears the single table; false is passed because the schema declares no foreign keys.
        super.performClear(false, TABLE);
    }

    public Map getRequiredTypeConverters() {
        Map map = new HashMap<>();
        // Keyed by the DAO class, so Room can check that every converter this DAO needs was
        // supplied to the builder.
        map.put(SearchDatabaseDao.class, SearchDatabaseDao_Impl.getRequiredConverters());
        return map;
    }

    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    /**
     * There are no auto-migrations, as the schema is at version 1.
     */
    public List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList<>();
    }

    public SearchDatabaseDao searchDatabaseDao() {
        if (_searchDatabaseDao != null) return _searchDatabaseDao;
        // Double-checked: a second thread waiting on the lock finds the DAO already set and
        // returns it instead of making another.
        synchronized (this) {
            if (_searchDatabaseDao == null) _searchDatabaseDao = new SearchDatabaseDao_Impl(this);
            return _searchDatabaseDao;
        }
    }
}
