package app.data;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings(value = {"unchecked", "deprecation"})
public final class TrashDaoImpl implements TrashDao {
   public final RoomDatabase __db;

   public final EntityInsertAdapter<TrashItem> __insertAdapterOfTrashItem;

   public TrashDaoImpl(@NonNull final RoomDatabase __db) {
      this.__db = __db;
      this.__insertAdapterOfTrashItem = new EntityInsertAdapter<TrashItem>() {
         @Override
         @NonNull
         public String createQuery() {
            // Column order here fixes the bind indexes 1 to 6 used in bind.
            return "INSERT OR REPLACE INTO `DatabaseforTrash` (`movedPath`,`originalPath`,`movedTime`,`field1`,`field2`,`field3`) VALUES (?,?,?,?,?,?)";
         }

         @Override
         public void bind(@NonNull final SQLiteStatement statement, final TrashItem entity) {
            // Nullable text fields bind SQL NULL; movedTime is bound with bindLong and no null
            // check.
            if (entity.getMovedPath() == null) {
               statement.bindNull(1);
            } else {
               statement.bindText(1, entity.getMovedPath());
            }
            if (entity.getOriginalPath() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, entity.getOriginalPath());
            }
            statement.bindLong(3, entity.getMovedTime());
            if (entity.getField1() == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, entity.getField1());
            }
            if (entity.getField2() == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, entity.getField2());
            }
            if (entity.getField3() == null) {
               statement.bindNull(6);
            } else {
               statement.bindText(6, entity.getField3());
            }
         }
      };
   }

   @Override
   public void insert(final TrashItem note) {
      // A write inside a transaction: not read-only, inTransaction true; blocks the calling thread
      // until done.
      DBUtil.performBlocking(__db, false, true, (_connection) -> {
         __insertAdapterOfTrashItem.insert(_connection, note);
         return null;
      });
   }

   @NonNull
   public static List<Object> getRequiredConverters() {
      // This DAO uses no type converters.
      return Collections.emptyList();
   }
}
