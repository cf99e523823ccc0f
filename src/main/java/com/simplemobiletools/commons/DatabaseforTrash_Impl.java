/*
 * Room's implementation of a database with a single table, DatabaseforTrash, keyed by movedPath.
 * The open delegate creates that table and the master row holding the identity hash, checks on
 * open that the stored columns match the expected ones, and starts invalidation tracking. trashDao
 * creates one TrashDaoImpl lazily and returns that same instance on every later call.
 */
package com.simplemobiletools.commons;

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

import app.data.TrashDao;
import app.data.TrashDaoImpl;

public final class DatabaseforTrash_Impl extends DatabaseforTrash {
    /**
     * Volatile so that the unlocked check in trashDao sees a fully built DAO.
     */
    public volatile TrashDao _trashDao;

    public RoomOpenDelegate createOpenDelegate() {
        // The identity hash must equal the value written to room_master_table below.
        return new RoomOpenDelegate(1, "57eaa5d1a3de2dc7cc5ab08ccd1d1883", "57eaa5d1a3de2dc7cc5ab08ccd1d1883") {
            // Runs for a new file. The INSERT OR REPLACE keeps exactly one master row at its fixed
            // id.
            public void createAllTables(SQLiteConnection connection) {
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DatabaseforTrash` (`movedPath` TEXT NOT NULL, `originalPath` TEXT, `movedTime` INTEGER NOT NULL, `field1` TEXT, `field2` TEXT, `field3` TEXT, PRIMARY KEY(`movedPath`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '57eaa5d1a3de2dc7cc5ab08ccd1d1883')");
            }

            // Drops the only table. Room calls this before recreating the tables when it falls
            // back to a destructive migration.
            public void dropAllTables(SQLiteConnection connection) {
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DatabaseforTrash`");
            }

            public void onCreate(SQLiteConnection connection) {}

            public void onOpen(SQLiteConnection connection) {
                // Hands the connection to the invalidation tracker, so that observers of
                // DatabaseforTrash learn of writes.
                DatabaseforTrash_Impl.this.internalInitInvalidationTracker(connection);
            }

            public void onPostMigrate(SQLiteConnection connection) {}

            public void onPreMigrate(SQLiteConnection connection) {
                // The table has no FTS triggers; Room clears them before any migration in all
                // cases.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                Map<String, TableInfo.Column> map = new HashMap<>(6);
                // Arguments are name, type, notNull, primary-key position, default and origin;
                // movedPath is the sole key column, at position 1.
                map.put("movedPath", new TableInfo.Column("movedPath", "TEXT", true, 1, null, 1));
                map.put("originalPath", new TableInfo.Column("originalPath", "TEXT", false, 0, null, 1));
                map.put("movedTime", new TableInfo.Column("movedTime", "INTEGER", true, 0, null, 1));
                map.put("field1", new TableInfo.Column("field1", "TEXT", false, 0, null, 1));
                map.put("field2", new TableInfo.Column("field2", "TEXT", false, 0, null, 1));
                map.put("field3", new TableInfo.Column("field3", "TEXT", false, 0, null, 1));
                // The empty sets mean no foreign keys and no indices are expected.
                TableInfo expected = new TableInfo("DatabaseforTrash", map, new HashSet<>(0), new HashSet<>(0));
                TableInfo found = TableInfo.read(connection, "DatabaseforTrash");
                // A mismatch returns failure with both descriptions, and Room then refuses to open
                // the database.
                if (!expected.equals(found))
                    return new RoomOpenDelegate.ValidationResult(false, "DatabaseforTrash.\n Expected:\n" + expected + "\n Found:\n" + found);
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views; only the one table is tracked.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "DatabaseforTrash");
    }

    public void clearAllTables() {
        // false because the table has no foreign keys to defer while clearing.
        super.performClear(false, "DatabaseforTrash");
    }

    public Map getRequiredTypeConverters() {
        Map map = new HashMap<>();
        // The converters the DAO needs, keyed by the DAO class.
        map.put(TrashDao.class, TrashDaoImpl.getRequiredConverters());
        return map;
    }

    public Set getRequiredAutoMigrationSpecs() {
        // No auto-migrations are declared, so both sets are empty.
        return new HashSet<>();
    }

    public List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList<>();
    }

    public TrashDao trashDao() {
        // Skips the lock once the DAO exists; the check is repeated inside the lock so two threads
        // cannot build two DAOs.
        if (_trashDao != null) return _trashDao;
        synchronized (this) {
            if (_trashDao == null) _trashDao = new TrashDaoImpl(this);
            return _trashDao;
        }
    }
}
