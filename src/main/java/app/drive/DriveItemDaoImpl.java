/*
 * Stores, finds and deletes DriveItemEntity rows in the DatabaseforDriveItem table through Room's
 * connection API. Each method runs its SQL inside DBUtil.performBlocking, which holds the calling
 * thread until the statement is done. Writes ask for a writable connection in a transaction, and
 * the lookup asks for a read-only one. Rows are keyed by driveItemId, so an insert with an
 * existing id replaces that row.
 */
package app.drive;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

/** Room's implementation of DriveItemDao, written out (the build runs no annotation processor). */
public final class DriveItemDaoImpl implements DriveItemDao {
   private final RoomDatabase __db;
   private final EntityInsertAdapter<DriveItemEntity> __insertAdapter;

   public DriveItemDaoImpl(@NonNull final RoomDatabase __db) {
      this.__db = __db;
      this.__insertAdapter = new EntityInsertAdapter<DriveItemEntity>() {
         @Override
         @NonNull
         public String createQuery() {
            return "INSERT OR REPLACE INTO `DatabaseforDriveItem` (`driveItemId`,`itemLocalPath`,`mContent`,`mContent1`,`mContent2`,`mContent3`) VALUES (?,?,?,?,?,?)";
         }

         @Override
         public void bind(@NonNull final SQLiteStatement statement, final DriveItemEntity entity) {
            // Parameter indexes 1 to 6 follow the column order of the INSERT above; reordering
            // either side would store values in the wrong columns.
            statement.bindText(1, entity.getFileId());
            statement.bindText(2, entity.getFilePath());
            statement.bindText(3, entity.getMContent());
            statement.bindText(4, entity.getMContent1());
            statement.bindText(5, entity.getMContent2());
            statement.bindText(6, entity.getMContent3());
         }
      };
   }

   @Override
   public void insertOrUpdateItem(final DriveItemEntity item) {
      DBUtil.performBlocking(__db, false, true, (_connection) -> {
         __insertAdapter.insert(_connection, item);
         return null;
      });
   }

   @Override
   public DriveItemEntity findByDriveItemId(final String id) {
      return DBUtil.performBlocking(__db, true, false, (_connection) -> {
         final SQLiteStatement s = _connection.prepare("SELECT * FROM DatabaseforDriveItem WHERE driveItemId = ?");
         try {
            s.bindText(1, id);
            // When step() returns false no row has that id, so the lookup returns null; since
            // driveItemId is the primary key, at most one row can match.
            if (!s.step()) return null;
            return new DriveItemEntity(text(s, "driveItemId"), text(s, "itemLocalPath"), text(s, "mContent"),
                  text(s, "mContent1"), text(s, "mContent2"), text(s, "mContent3"));
         } finally {
            // Closing in finally releases the statement even when binding or reading a column
            // throws.
            s.close();
         }
      });
   }

   @Override
   public void deleteByDriveItemId(final String id) {
      DBUtil.performBlocking(__db, false, true, (_connection) -> {
         final SQLiteStatement s = _connection.prepare("DELETE FROM DatabaseforDriveItem WHERE driveItemId = ?");
         try {
            s.bindText(1, id);
            // A single step runs the delete; an id with no row deletes nothing and raises no
            // error.
            s.step();
            return null;
         } finally {
            s.close();
         }
      });
   }

   private static String text(final SQLiteStatement s, final String name) {
      return s.getText(SQLiteStatementUtil.getColumnIndexOrThrow(s, name));
   }

   @NonNull
   public static List<Object> getRequiredConverters() {
      return Collections.emptyList();
   }
}
