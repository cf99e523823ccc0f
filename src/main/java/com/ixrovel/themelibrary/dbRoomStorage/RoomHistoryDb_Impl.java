/*
 * Provides the Room database behind RoomHistoryDb: it defines how the single
 * RoomVideoHistoryEntity table is created, dropped and checked, and hands out one shared
 * HistoryDao. Room gets its open hooks from createOpenDelegate. A new database runs
 * createAllTables, which also records the identity hash in room_master_table. onValidateSchema
 * compares the expected table with the one on disk, and onOpen starts the invalidation tracker.
 * clearAllTables and the tracker name the same table, and historyDao builds HistoryDaoImpl lazily
 * on first use.
 */
package com.ixrovel.themelibrary.dbRoomStorage;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import dao.HistoryDao;
import dao.HistoryDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomHistoryDb_Impl extends RoomHistoryDb {
    // Volatile, so a DAO assigned inside the synchronized block in historyDao is seen fully built
    // by threads that read it without taking the lock.
    public volatile HistoryDao historyDao;

    @Override
    public RoomOpenDelegate createOpenDelegate() {
        // Schema version 1. The first hash string is the same one written into room_master_table
        // below, so Room can compare the stored hash with this delegate's when it opens the file.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "84ead462e66eec29132c036fff8c5a0a", "8d6b319a89e12c4d94170f0b9fe4f0c1") {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection connection) {
                // The nullability of each column and the single primary key on file_path here must
                // agree with the TableInfo built in onValidateSchema, or validation reports a
                // mismatch.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `RoomVideoHistoryEntity` (`file_path` TEXT NOT NULL, `id` INTEGER, `row_ID` INTEGER NOT NULL, `folder_path` TEXT, `folder_name` TEXT, `file_name` TEXT, `createdTime` INTEGER NOT NULL, `playingTime` INTEGER NOT NULL, `isDirectory` INTEGER NOT NULL, `isYoutubeVideo` INTEGER NOT NULL, `isNonYoutubeOnline` INTEGER NOT NULL, `lastPlayedDuration` INTEGER, `newTag` TEXT NOT NULL, `resolution` TEXT NOT NULL, `video_size` INTEGER, `video_duration` INTEGER, `recentTag` TEXT NOT NULL, PRIMARY KEY(`file_path`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Uses a fixed key for the single identity row; INSERT OR REPLACE overwrites that
                // row on re-creation instead of adding a second one.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '84ead462e66eec29132c036fff8c5a0a')");
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection connection) {
                // Drops only the entity table; room_master_table is left in place.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `RoomVideoHistoryEntity`");
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection connection) {
                // Ties change tracking to this connection so observers of RoomVideoHistoryEntity
                // hear about writes.
                RoomHistoryDb_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection connection) {
                // Runs before any migration step and removes FTS sync triggers through Room's
                // helper.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(
                    @NonNull final SQLiteConnection connection) {
                // A capacity of 17 equals the number of columns added below. Each Column gives
                // name, type, notNull, primary-key position, default value and origin; only
                // file_path has position 1, which matches PRIMARY KEY(file_path).
                final Map<String, TableInfo.Column> _columnsRoomVideoHistoryEntity = new HashMap<String, TableInfo.Column>(17);
                _columnsRoomVideoHistoryEntity.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRoomVideoHistoryEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRoomVideoHistoryEntity.put("row_ID", new TableInfo.Column("row_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRoomVideoHistoryEntity.put("folder_path", new TableInfo.Column("folder_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRoomVideoHistoryEntity.put("folder_name", new TableInfo.Column("folder_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRoomVideoHistoryEntity.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRoomVideoHistoryEntity.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRoomVideoHistoryEntity.put("playingTime", new TableInfo.Column("playingTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRoomVideoHistoryEntity.put("isDirectory", new TableInfo.Column("isDirectory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRoomVideoHistoryEntity.put("isYoutubeVideo", new TableInfo.Column("isYoutubeVideo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRoomVideoHistoryEntity.put("isNonYoutubeOnline", new TableInfo.Column("isNonYoutubeOnline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRoomVideoHistoryEntity.put("lastPlayedDuration", new TableInfo.Column("lastPlayedDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRoomVideoHistoryEntity.put("newTag", new TableInfo.Column("newTag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRoomVideoHistoryEntity.put("resolution", new TableInfo.Column("resolution", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRoomVideoHistoryEntity.put("video_size", new TableInfo.Column("video_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRoomVideoHistoryEntity.put("video_duration", new TableInfo.Column("video_duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRoomVideoHistoryEntity.put("recentTag", new TableInfo.Column("recentTag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final Set<TableInfo.ForeignKey> _foreignKeysRoomVideoHistoryEntity = new HashSet<TableInfo.ForeignKey>(0);
                final Set<TableInfo.Index> _indicesRoomVideoHistoryEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRoomVideoHistoryEntity = new TableInfo("RoomVideoHistoryEntity", _columnsRoomVideoHistoryEntity, _foreignKeysRoomVideoHistoryEntity, _indicesRoomVideoHistoryEntity);
                // Reads the live table. equals compares columns, foreign keys and indices, so, for
                // example, an existing row_ID column that allows NULL would fail against the
                // notNull true expected here.
                final TableInfo _existingRoomVideoHistoryEntity = TableInfo.read(connection, "RoomVideoHistoryEntity");
                if (!_infoRoomVideoHistoryEntity.equals(_existingRoomVideoHistoryEntity)) {
                    // The failure result carries both the expected and the found table
                    // descriptions, so a mismatch can be read straight from the message.
                    return new RoomOpenDelegate.ValidationResult(false, "RoomVideoHistoryEntity(com.ixrovel.themelibrary.dbRoomStorage.RoomVideoHistoryEntity).\n"
                            + " Expected:\n" + _infoRoomVideoHistoryEntity + "\n"
                            + " Found:\n" + _existingRoomVideoHistoryEntity);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    public void clearAllTables() {
        // Passes false, which agrees with the empty foreign-key set declared in validation.
        super.performClear(false, "RoomVideoHistoryEntity");
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // The shadow-table and view maps are empty: only RoomVideoHistoryEntity itself is
        // observed, with no shadow tables or views mapped onto it.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "RoomVideoHistoryEntity");
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared, so this list and the spec set below are both empty.
        return new ArrayList<Migration>();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The converter list for HistoryDao comes from HistoryDaoImpl.getRequiredConverters; Room
        // reads this map to match converter classes to the DAO that needs them.
        _typeConvertersMap.put(HistoryDao.class, HistoryDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public HistoryDao historyDao() {
        // Double-checked locking: once the DAO exists, the fast path skips the lock. The second
        // null check inside the lock stops two threads that both saw null from building two
        // instances.
        if (historyDao != null) {
            return historyDao;
        } else {
            synchronized(this) {
                if(historyDao == null) {
                    historyDao = new HistoryDaoImpl(this);
                }
                return historyDao;
            }
        }
    }
}
