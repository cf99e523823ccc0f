/*
 * Implements HiddenFileDao on Room's connection API. Writes run inside a write transaction and
 * reads run on a read-only connection; both block the calling thread through
 * DBUtil.performBlocking. Entity inserts and deletes go through adapters prepared in the
 * constructor, while the queries by name prepare, bind, step and close their own statements.
 */
package dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.beldarex.hiderx.database.HiddenFiles;

import java.util.Collections;
import java.util.List;

/** Room's code for HiddenFileDao (written by hand, as no annotation processor runs). */
public final class HiddenFileDao_Impl implements HiddenFileDao {
    private final RoomDatabase __db;
    private final EntityInsertAdapter<HiddenFiles> __insert;
    private final EntityDeleteOrUpdateAdapter<HiddenFiles> __delete;

    public HiddenFileDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // Binds the nine entity fields in the column order of the INSERT below; these positions
        // must stay in step with that column list.
        this.__insert = new EntityInsertAdapter<HiddenFiles>() {
            @Override
            public void bind(@NonNull SQLiteStatement s, @NonNull HiddenFiles e) {
                s.bindText(1, e.getName());
                s.bindText(2, e.getOriginalName());
                s.bindText(3, e.getOrigPath());
                s.bindText(4, e.getSize());
                s.bindText(5, e.getMimeType());
                s.bindLong(6, e.getCurrentTime());
                // Booleans are stored as 1 or 0.
                s.bindLong(7, e.getPassword() ? 1 : 0);
                s.bindLong(8, e.isFile() ? 1 : 0);
                s.bindLong(9, e.getItemCount());
            }

            @NonNull
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `hidden_files` (`name`,`originalName`,`origPath`,`size`,`mimeType`,`currentTime`,`password`,`isFile`,`itemCount`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        // Deletes by the name column alone, so any entity with a matching name removes that row,
        // whatever its other fields hold.
        this.__delete = new EntityDeleteOrUpdateAdapter<HiddenFiles>() {
            @Override
            protected void bind(@NonNull SQLiteStatement s, @NonNull HiddenFiles e) {
                s.bindText(1, e.getName());
            }

            @NonNull
            @Override
            protected String createQuery() {
                return "DELETE FROM `hidden_files` WHERE `name` = ?";
            }
        };
    }

    @Override
    public void insert(final HiddenFiles file) {
        // Runs as a write: not read-only, and inside a transaction.
        DBUtil.performBlocking(__db, false, true, (c) -> { __insert.insert(c, file); return null; });
    }

    @Override
    public void deleteFile(final HiddenFiles file) {
        DBUtil.performBlocking(__db, false, true, (c) -> { __delete.handle(c, file); return null; });
    }

    @Override
    public void delete(final String path) {
        // Runs the same DELETE as the delete adapter, but binds the raw path instead of an entity.
        DBUtil.performBlocking(__db, false, true, (c) -> {
            SQLiteStatement st = c.prepare("DELETE FROM hidden_files WHERE name = ?");
            // Closing in finally releases the statement even when binding or stepping throws.
            try { st.bindText(1, path); st.step(); return null; } finally { st.close(); }
        });
    }

    @Override
    public Long getTimeStamp(final String path) {
        // Runs on a read-only connection without a transaction, since only a single query is
        // executed.
        return DBUtil.performBlocking(__db, true, false, (c) -> {
            SQLiteStatement st = c.prepare("SELECT currentTime FROM hidden_files WHERE name = ?");
            // A false from step() means no row matched, which gives null; a NULL column also gives
            // null.
            try { st.bindText(1, path); return st.step() && !st.isNull(0) ? st.getLong(0) : null; } finally { st.close(); }
        });
    }

    @Override
    public String originalPath(final String path) {
        return DBUtil.performBlocking(__db, true, false, (c) -> {
            SQLiteStatement st = c.prepare("SELECT origPath FROM hidden_files WHERE name = ?");
            try { st.bindText(1, path); return st.step() && !st.isNull(0) ? st.getText(0) : null; } finally { st.close(); }
        });
    }

    @Override
    public String findFileSize(final String path) {
        return DBUtil.performBlocking(__db, true, false, (c) -> {
            SQLiteStatement st = c.prepare("SELECT size FROM hidden_files WHERE name = ?");
            try { st.bindText(1, path); return st.step() && !st.isNull(0) ? st.getText(0) : null; } finally { st.close(); }
        });
    }

    @Override
    public boolean exists(final String path) {
        return DBUtil.performBlocking(__db, true, false, (c) -> {
            SQLiteStatement st = c.prepare("SELECT EXISTS(SELECT 1 FROM hidden_files WHERE name = ?)");
            // EXISTS always yields one row holding 0 or 1, so this returns true only for a nonzero
            // value.
            try { st.bindText(1, path); return st.step() && st.getLong(0) != 0; } finally { st.close(); }
        });
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed, since every column binds as plain text or an integer.
        return Collections.emptyList();
    }
}
