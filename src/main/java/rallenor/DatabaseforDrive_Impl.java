/*
 * Room database implementation for DatabaseforDrive with one table, DatabaseforDriveItem, keyed by
 * driveItemId plus five non-null text columns. createOpenDelegate supplies the schema version and
 * identity hashes Room checks on open, the SQL to create or drop the table, and a validator that
 * compares the live table with the expected columns. createInvalidationTracker registers that
 * single table for change tracking, and driveItemDao lazily builds one shared DAO bound to this
 * database.
 */
package rallenor;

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

import app.drive.DriveItemDao;
import app.drive.DriveItemDaoImpl;

public final class DatabaseforDrive_Impl
        extends DatabaseforDrive
{
    /**
     * Volatile so the unlocked read in driveItemDao sees a fully constructed DAO published by
     * another thread.
     */
    public volatile DriveItemDao _driveItemDao;


    public RoomOpenDelegate createOpenDelegate()
    {
        // Schema version 2; the first hash is the one createAllTables writes into
        // room_master_table, so the two strings must change together.
        return new RoomOpenDelegate( 2, "c83ebb3121cd788e0c896153ae14179a", "320d77415a4d5827618449db1f32b3c9" )
        {
            public void createAllTables( SQLiteConnection connection )
            {
                // All six columns are NOT NULL, so inserts must supply every value; driveItemId is
                // the primary key, so a duplicate id conflicts.
                SQLite.execSQL( connection, "CREATE TABLE IF NOT EXISTS `DatabaseforDriveItem` (`driveItemId` TEXT NOT NULL, `itemLocalPath` TEXT NOT NULL, `mContent` TEXT NOT NULL, `mContent1` TEXT NOT NULL, `mContent2` TEXT NOT NULL, `mContent3` TEXT NOT NULL, PRIMARY KEY(`driveItemId`))" );
                SQLite.execSQL( connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)" );
                // The fixed id 42 with INSERT OR REPLACE keeps exactly one identity row however
                // often this runs.
                SQLite.execSQL( connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c83ebb3121cd788e0c896153ae14179a')" );
            }


            public void dropAllTables( SQLiteConnection connection )
            {
                // Only the data table is dropped; room_master_table is left in place.
                SQLite.execSQL( connection, "DROP TABLE IF EXISTS `DatabaseforDriveItem`" );
            }


            public void onCreate( SQLiteConnection connection ) {}


            public void onOpen( SQLiteConnection connection ) {
                // Each time the database opens, change tracking is started on that connection.
                DatabaseforDrive_Impl.initInvalidation( DatabaseforDrive_Impl.this, connection );
            }


            public void onPostMigrate( SQLiteConnection connection ) {}


            public void onPreMigrate( SQLiteConnection connection ) {
                // Removes full-text-search sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers( connection );
            }


            public RoomOpenDelegate.ValidationResult onValidateSchema( SQLiteConnection connection )
            {
                Map<String, TableInfo.Column> map = new HashMap<>( 6 );
                // The third argument makes the column NOT NULL and the fourth is its place in the
                // primary key, 1 for driveItemId and 0 for every other column.
                map.put( "driveItemId", new TableInfo.Column( "driveItemId", "TEXT", true, 1, null, 1 ) );
                map.put( "itemLocalPath", new TableInfo.Column( "itemLocalPath", "TEXT", true, 0, null, 1 ) );
                map.put( "mContent", new TableInfo.Column( "mContent", "TEXT", true, 0, null, 1 ) );
                map.put( "mContent1", new TableInfo.Column( "mContent1", "TEXT", true, 0, null, 1 ) );
                map.put( "mContent2", new TableInfo.Column( "mContent2", "TEXT", true, 0, null, 1 ) );
                map.put( "mContent3", new TableInfo.Column( "mContent3", "TEXT", true, 0, null, 1 ) );
                Set<TableInfo.ForeignKey> foreignKeys = new HashSet<>( 0 );
                Set<TableInfo.Index> indices = new HashSet<>( 0 );
                // The expected table declares no foreign keys and no indices, so extra ones in the
                // file also count as a mismatch.
                TableInfo tableInfo = new TableInfo( "DatabaseforDriveItem", map, foreignKeys, indices );
                TableInfo foundTableInfo = TableInfo.read( connection, "DatabaseforDriveItem" );
                // Any difference in columns, types, nullability or keys returns a failed result
                // whose message shows the expected and found schemas side by side.
                if( !tableInfo.equals( foundTableInfo ) )
                    return new RoomOpenDelegate.ValidationResult( false, "DatabaseforDriveItem(rallenor.DriveDatabase).\n Expected:\n" + tableInfo + "\n Found:\n" + foundTableInfo );

                return new RoomOpenDelegate.ValidationResult( true, null );
            }
        };
    }


    public InvalidationTracker createInvalidationTracker()
    {
        // Both maps are empty because the schema has no full-text shadow tables and no views.
        Map<String, String> shadowTablesMap = new HashMap<>( 0 );
        Map<String, Set<String>> viewTables = new HashMap<>( 0 );
        return new InvalidationTracker( this, shadowTablesMap, viewTables, "DatabaseforDriveItem" );
    }


    public void clearAllTables()
    {
        // Deletes the rows of the single table Room knows about.
        super.performClear( false, "DatabaseforDriveItem" );
    }


    public Map getRequiredTypeConverters()
    {
        Map map = new HashMap<>();
        // Keyed by DAO class, listing the converter types DriveItemDaoImpl says it needs.
        map.put( DriveItemDao.class, DriveItemDaoImpl.getRequiredConverters() );
        return map;
    }


    public Set getRequiredAutoMigrationSpecs()
    {
        return new HashSet<>();
    }


    public List getAutoMigrations( Map autoMigrationSpecs )
    {
        return new ArrayList<>();
    }


    public DriveItemDao driveItemDao()
    {
        // Fast path without locking once the DAO exists; the check is repeated under the lock so
        // only one instance is ever created.
        if( _driveItemDao != null )
            return _driveItemDao;

        synchronized( this )
        {
            if( _driveItemDao == null )
                _driveItemDao = new DriveItemDaoImpl( this );

            return _driveItemDao;
        }
    }


    public static void initInvalidation( DatabaseforDrive_Impl database, SQLiteConnection connection )
    {
        // Static bridge so the anonymous open delegate can start the tracker on this database.
        database.internalInitInvalidationTracker( connection );
    }
}
