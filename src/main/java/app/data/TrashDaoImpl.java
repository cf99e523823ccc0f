/*
 * Room-style implementation of TrashDao that runs every query synchronously through
 * DBUtil.performBlocking. Inserts go through an EntityInsertAdapter whose INSERT OR REPLACE
 * statement matches the DAO's REPLACE conflict rule. Reads and the delete prepare their own
 * statements and close them in finally blocks. The read method turns rows into TrashItem objects,
 * finding each column by name.
 */
package app.data;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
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
            // The column order here fixes the bind indexes below: 1 is movedPath, 2 is
            // originalPath, 3 is movedTime, and field1 to field3 take 4 to 6.
            return "INSERT OR REPLACE INTO `DatabaseforTrash` (`movedPath`,`originalPath`,`movedTime`,`field1`,`field2`,`field3`) VALUES (?,?,?,?,?,?)";
         }

         @Override
         public void bind(@NonNull final SQLiteStatement statement, final TrashItem entity) {
            // Each text column is bound as SQL NULL when its getter returns null. movedTime is a
            // primitive long and is always bound as a number.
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
      // Writes pass isReadOnly false and inTransaction true, while the reads below pass true and
      // false.
      DBUtil.performBlocking(__db, false, true, (_connection) -> {
         __insertAdapterOfTrashItem.insert(_connection, note);
         return null;
      });
   }

   @Override
   public List<TrashItem> getAllTrashItems() {
      return DBUtil.performBlocking(__db, true, false, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM DatabaseforTrash");
         try {
            final List<TrashItem> _result = new ArrayList<>();
            while (_stmt.step()) _result.add(read(_stmt));
            return _result;
         } finally {
            _stmt.close();
         }
      });
   }

   @Override
   public TrashItem getTrashItem(final String path) {
      return DBUtil.performBlocking(__db, true, false, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM DatabaseforTrash WHERE movedPath = ?");
         try {
            _stmt.bindText(1, path);
            // Reads only the first matching row and returns null when no row matches.
            return _stmt.step() ? read(_stmt) : null;
         } finally {
            _stmt.close();
         }
      });
   }

   @Override
   public void deleteTrashItem(final String path) {
      DBUtil.performBlocking(__db, false, true, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare("DELETE FROM DatabaseforTrash WHERE movedPath = ?");
         try {
            _stmt.bindText(1, path);
            // A single step runs the delete; deleting a path that has no row is not an error.
            _stmt.step();
            return null;
         } finally {
            _stmt.close();
         }
      });
   }

   /** One row, by column name. */
   private static TrashItem read(final SQLiteStatement s) {
      // movedPath is read with getText without a null check, unlike the other text columns. The
      // column lookups throw if a name is absent from the result set.
      return new TrashItem(s.getText(col(s, "movedPath")), text(s, "originalPath"),
            s.getLong(col(s, "movedTime")), text(s, "field1"), text(s, "field2"), text(s, "field3"));
   }

   private static int col(final SQLiteStatement s, final String name) {
      return SQLiteStatementUtil.getColumnIndexOrThrow(s, name);
   }

   private static String text(final SQLiteStatement s, final String name) {
      // isNull is checked first, so a NULL column becomes a Java null rather than being read as
      // text.
      final int i = col(s, name);
      return s.isNull(i) ? null : s.getText(i);
   }

   @NonNull
   public static List<Object> getRequiredConverters() {
      // No type converters are needed, so the list is empty.
      return Collections.emptyList();
   }
}
