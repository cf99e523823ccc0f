/*
 * Gives Room the schema and wiring for a database with one table, hidden_files. The open delegate
 * creates, drops and validates that table at version 4 under a fixed identity hash. The
 * invalidation tracker watches only that table. getDao lazily builds a single HiddenFileDao_Impl.
 * The column names and types in createAllTables, onValidateSchema and the HiddenFiles entity must
 * match, or validation fails on open.
 */
package com.beldarex.hiderx.database;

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

import dao.HiddenFileDao;
import dao.HiddenFileDao_Impl;

/** Room's schema and DAO wiring for HiddenFilesDatabase (written by hand, as no annotation processor runs). */
public final class HiddenFilesDatabase_Impl extends HiddenFilesDatabase {
    private volatile HiddenFileDao _dao;
    /**
     * HASH is written into room_master_table on creation and passed as both identity hashes. Room
     * checks the stored value against it on open.
     */
    private static final String TABLE = "hidden_files", HASH = "b7f3c5a1d2e94f0aa6c18e2d5b3f7a90";

    public RoomOpenDelegate createOpenDelegate() {
        return new RoomOpenDelegate(4, HASH, HASH) {
            public void createAllTables(SQLiteConnection connection) {
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `hidden_files` (`name` TEXT NOT NULL, `originalName` TEXT NOT NULL, `origPath` TEXT NOT NULL, `size` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `currentTime` INTEGER NOT NULL, `password` INTEGER NOT NULL, `isFile` INTEGER NOT NULL, `itemCount` INTEGER NOT NULL, PRIMARY KEY(`name`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room keeps its identity in the master row with id 42. INSERT OR REPLACE leaves
                // exactly one such row.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + HASH + "')");
            }

            public void dropAllTables(SQLiteConnection connection) {
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `hidden_files`");
            }

            public void onCreate(SQLiteConnection connection) {}

            public void onOpen(SQLiteConnection connection) {
                internalInitInvalidationTracker(connection);
            }

            public void onPostMigrate(SQLiteConnection connection) {}

            public void onPreMigrate(SQLiteConnection connection) {
                DBUtil.dropFtsSyncTriggers(connection);
            }

            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                Map<String, TableInfo.Column> map = new HashMap<>();
                // The arrays are parallel: index i gives one column's name and type. Index 0,
                // name, is the only column with primary-key position 1. Every column is not-null,
                // matching the NOT NULL in the CREATE statement.
                String[] names = {"name", "originalName", "origPath", "size", "mimeType", "currentTime", "password", "isFile", "itemCount"};
                String[] types = {"TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "INTEGER", "INTEGER", "INTEGER", "INTEGER"};
                for (int i = 0; i < names.length; i++)
                    map.put(names[i], new TableInfo.Column(names[i], types[i], true, i == 0 ? 1 : 0, null, 1));
                TableInfo expected = new TableInfo(TABLE, map, new HashSet<>(), new HashSet<>());
                TableInfo found = TableInfo.read(connection, TABLE);
                // On a mismatch, the result carries the expected and the found table so the
                // difference can be read.
                if (!expected.equals(found))
                    return new RoomOpenDelegate.ValidationResult(false, TABLE + "\n Expected:\n" + expected + "\n Found:\n" + found);
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so hidden_files is the only table whose changes are
        // reported.
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), TABLE);
    }

    public void clearAllTables() {
        // false: the table has no foreign keys to honour while clearing.
        super.performClear(false, TABLE);
    }

    public Map getRequiredTypeConverters() {
        Map map = new HashMap<>();
        map.put(HiddenFileDao.class, HiddenFileDao_Impl.getRequiredConverters());
        return map;
    }

    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    public List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList<>();
    }

    /**
     * Double-checked locking on the volatile field. Reads skip the lock once the DAO exists, and
     * the re-check under the lock stops two threads from each creating one.
     */
    public HiddenFileDao getDao() {
        if (_dao != null) return _dao;
        synchronized (this) {
            if (_dao == null) _dao = new HiddenFileDao_Impl(this);
            return _dao;
        }
    }
}
