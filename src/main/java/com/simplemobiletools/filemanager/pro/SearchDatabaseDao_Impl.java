/*
 * Implements SearchDatabaseDao on a Room database by mapping SearchDatabase entities to and from
 * rows of the DatabaseforSearch table. Every operation runs its SQL inside
 * DBUtil.performSuspending with the caller's Continuation, so callers suspend while the work runs
 * on a borrowed connection. Writes pass the read-only flag false and the transaction flag true,
 * and the single query passes true and false. Both insert methods share one insert adapter, whose
 * bind order must match the column list in its INSERT OR REPLACE query. The query method looks up
 * columns by name and rebuilds each entity in constructor order.
 */
package com.simplemobiletools.filemanager.pro;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;

public final class SearchDatabaseDao_Impl implements SearchDatabaseDao {
    /**
     * Supplies the connections every operation borrows; it is set once in the constructor and
     * never changes.
     */
    private final RoomDatabase __db;

    /**
     * Shared by insertBatch and insertSearchResult; it binds ten parameters, numbered from 1, in
     * the column order of its query.
     */
    private final EntityInsertAdapter<SearchDatabase> __insertAdapterOfSearchDatabase;

    public SearchDatabaseDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfSearchDatabase = new EntityInsertAdapter<SearchDatabase>() {
            @Override
            public void bind(@NonNull final SQLiteStatement statement,
                    @NonNull final SearchDatabase entity) {
                // A null path is stored as SQL NULL rather than as text; the same rule applies to
                // name, audio image URI, formatted date and MIME type.
                if (entity.getMPath() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getMPath());
                }
                if (entity.getMName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getMName());
                }
                // Booleans are stored as integers, true as 1 and false as 0; getSearchResult reads
                // any nonzero value back as true.
                final int _tmp = entity.getMIsDirectory() ? 1 : 0;
                statement.bindLong(3, _tmp);
                // Children, size and modified time are bound as 64-bit integers, and children is
                // narrowed back to int when read.
                statement.bindLong(4, entity.getMChildren());
                statement.bindLong(5, entity.getMSize());
                statement.bindLong(6, entity.getMModified());
                final int _tmp_1 = entity.isSectionTitle() ? 1 : 0;
                statement.bindLong(7, _tmp_1);
                if (entity.getAudioImageUri() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getAudioImageUri());
                }
                if (entity.getDateModifiedInFormat() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.getDateModifiedInFormat());
                }
                if (entity.getMimeType() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, entity.getMimeType());
                }
            }

            @NonNull
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts with an existing row's key replace that
                // row instead of failing, so reinserting an entry updates it.
                return "INSERT OR REPLACE INTO `DatabaseforSearch` (`mPath`,`mName`,`mIsDirectory`,`mChildren`,`mSize`,`mModified`,`isSectionTitle`,`audioImageUri`,`dateModifiedInFormat`,`mimeType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    @Override
    public Object insertBatch(final List<SearchDatabase> items,
            final Continuation<? super Unit> $completion) {
        // All items are inserted inside one transaction, so an exception midway leaves none of
        // them committed; an empty list inserts nothing.
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
            __insertAdapterOfSearchDatabase.insert(_connection, items);
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public Object insertSearchResult(final SearchDatabase input,
            final Continuation<? super Unit> $completion) {
        // Single-entity form of the same adapter call, also run in a write transaction.
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
            __insertAdapterOfSearchDatabase.insert(_connection, input);
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> $completion) {
        // Has no WHERE clause, so every row is removed; the finally block closes the statement
        // even if step throws.
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
            final String _sql = "DELETE FROM DatabaseforSearch";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public Object deleteSearchResult(final String givenPath,
            final Continuation<? super Unit> $completion) {
        // Removes only rows whose path equals givenPath exactly.
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
            final String _sql = "DELETE FROM DatabaseforSearch where mPath =? ";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null path binds NULL, and mPath = NULL is never true in SQL, so nothing is
                // deleted in that case.
                if (givenPath == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, givenPath);
                }
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public Object getSearchResult(final String query,
            final Continuation<? super List<SearchDatabase>> $completion) {
        // Read-only and without a transaction, unlike the write operations.
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            // The query string is used as the LIKE pattern exactly as given, so any % wildcards
            // come from the caller: 'doc%' matches names starting with doc, while 'doc' matches
            // only names equal to doc, ignoring ASCII case.
            final String _sql = "SELECT * FROM DatabaseforSearch where mName LIKE ? ";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (query == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, query);
                }
                // Column positions are resolved by name once, before the loop, so a missing column
                // throws instead of silently reading the wrong field.
                final int _columnIndexOfMPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mPath");
                final int _columnIndexOfMName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mName");
                final int _columnIndexOfMIsDirectory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mIsDirectory");
                final int _columnIndexOfMChildren = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mChildren");
                final int _columnIndexOfMSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mSize");
                final int _columnIndexOfMModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mModified");
                final int _columnIndexOfIsSectionTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSectionTitle");
                final int _columnIndexOfAudioImageUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioImageUri");
                final int _columnIndexOfDateModifiedInFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateModifiedInFormat");
                final int _columnIndexOfMimeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mimeType");
                final List<SearchDatabase> _result = new ArrayList<SearchDatabase>();
                // Each step advances one row and returns false after the last one, so no matches
                // give an empty list, never null.
                while (_stmt.step()) {
                    final SearchDatabase _item;
                    final String _tmpMPath;
                    if (_stmt.isNull(_columnIndexOfMPath)) {
                        _tmpMPath = null;
                    } else {
                        _tmpMPath = _stmt.getText(_columnIndexOfMPath);
                    }
                    final String _tmpMName;
                    if (_stmt.isNull(_columnIndexOfMName)) {
                        _tmpMName = null;
                    } else {
                        _tmpMName = _stmt.getText(_columnIndexOfMName);
                    }
                    final boolean _tmpMIsDirectory;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfMIsDirectory));
                    _tmpMIsDirectory = _tmp != 0;
                    final int _tmpMChildren;
                    // Stored as a long but cast to int; values outside int range would wrap.
                    _tmpMChildren = (int) (_stmt.getLong(_columnIndexOfMChildren));
                    final long _tmpMSize;
                    _tmpMSize = _stmt.getLong(_columnIndexOfMSize);
                    final long _tmpMModified;
                    _tmpMModified = _stmt.getLong(_columnIndexOfMModified);
                    final boolean _tmpIsSectionTitle;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsSectionTitle));
                    _tmpIsSectionTitle = _tmp_1 != 0;
                    final String _tmpAudioImageUri;
                    if (_stmt.isNull(_columnIndexOfAudioImageUri)) {
                        _tmpAudioImageUri = null;
                    } else {
                        _tmpAudioImageUri = _stmt.getText(_columnIndexOfAudioImageUri);
                    }
                    final String _tmpDateModifiedInFormat;
                    if (_stmt.isNull(_columnIndexOfDateModifiedInFormat)) {
                        _tmpDateModifiedInFormat = null;
                    } else {
                        _tmpDateModifiedInFormat = _stmt.getText(_columnIndexOfDateModifiedInFormat);
                    }
                    final String _tmpMimeType;
                    if (_stmt.isNull(_columnIndexOfMimeType)) {
                        _tmpMimeType = null;
                    } else {
                        _tmpMimeType = _stmt.getText(_columnIndexOfMimeType);
                    }
                    // Arguments follow the constructor's parameter order, which matches the column
                    // order used when binding.
                    _item = new SearchDatabase(_tmpMPath,_tmpMName,_tmpMIsDirectory,_tmpMChildren,_tmpMSize,_tmpMModified,_tmpIsSectionTitle,_tmpAudioImageUri,_tmpDateModifiedInFormat,_tmpMimeType);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Empty because every field maps directly to a native SQLite type (text or integer).
        return Collections.emptyList();
    }
}
