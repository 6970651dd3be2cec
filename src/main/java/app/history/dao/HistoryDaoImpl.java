/*
 * Implements HistoryDao against a RoomDatabase by running each query through Room's SQLite support
 * classes. Each read binds its arguments into a pooled RoomSQLiteQuery, opens a cursor and maps
 * every row, column by column, into a new HistoryBean. It then closes the cursor and releases the
 * query in a finally block. Each write runs inside a database transaction that is marked
 * successful only after its statement or adapter returns, so an exception rolls the change back.
 * The insert, delete and delete-by-id statements are built once in the constructor and reused by
 * every call on this instance.
 */
package app.history.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvorio.data.database.model.HistoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDaoImpl implements HistoryDao {
  // Every query, statement and transaction in this class goes through this database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HistoryBean> __insertionAdapterOfHistoryBean;

  private final EntityDeletionOrUpdateAdapter<HistoryBean> __deletionAdapterOfHistoryBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public HistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the ten columns in the exact order of the INSERT column list, so a column added to the
    // table must be added to both in the same position.
    this.__insertionAdapterOfHistoryBean = new EntityInsertionAdapter<HistoryBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `movie_history` (`movie_id`,`movie_name`,`offset`,`current`,`last_time`,`image`,`cp_id`,`third_id`,`complete_all`,`is_selected`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryBean value) {
        stmt.bindLong(1, value.movieId);
        // Only the two string columns can be NULL; every numeric field is always written as a
        // long.
        if (value.movieName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.movieName);
        }
        stmt.bindLong(3, value.offset);
        stmt.bindLong(4, value.current);
        stmt.bindLong(5, value.lastTime);
        if (value.image == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.image);
        }
        stmt.bindLong(7, value.cpId);
        stmt.bindLong(8, value.thirdId);
        stmt.bindLong(9, value.completeAll);
        stmt.bindLong(10, value.isSelected);
      }
    };
    // Matches rows on movie_id alone, so the other fields of a bean passed to delete have no
    // effect on which row is removed.
    this.__deletionAdapterOfHistoryBean = new EntityDeletionOrUpdateAdapter<HistoryBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `movie_history` WHERE `movie_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryBean value) {
        stmt.bindLong(1, value.movieId);
      }
    };
    // Compiled once and handed out through acquire and release, so repeated deleteById calls reuse
    // the same statement.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM movie_history WHERE movie_id=?";
        return _query;
      }
    };
  }

  @Override
  public void deleteByIds(final ArrayList<Integer> ids) {
    // Room's check that this blocking call is not being made inside a suspending transaction; it
    // runs before any SQL is built.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM movie_history WHERE movie_id in (");
    final int _inputSize = ids.size();
    // Writes one "?" per element, so the placeholder count always equals ids.size(). For example,
    // three ids give "in (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binding starts at index 1 and follows list order. A null element binds SQL NULL, and because
    // NULL never compares equal inside IN, it deletes nothing.
    for (Integer _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The statement is compiled and bound outside the transaction; only its execution is wrapped,
    // and endTransaction commits it or rolls it back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HistoryBean> getPage(final int size, final int page) {
    // The offset is computed by SQLite as page * size, so size is bound twice, at indexes 1 and 3.
    // In SQLite a negative limit means no upper bound, and a negative offset acts as zero.
    final String _sql = "SELECT * FROM movie_history order by last_time desc limit ? offset ?*?";
    // The acquired query comes from Room's pool and is returned to it by release() in the finally
    // block. Until then it must not be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, size);
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    _argIndex = 3;
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    // Passing false asks Room not to copy the cursor, and null means no cancellation signal; the
    // rows are read straight from the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the row loop. getColumnIndexOrThrow throws if a
      // column is missing, so a table that no longer matches these names fails here rather than
      // producing partly filled beans.
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfMovieName = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCpId = CursorUtil.getColumnIndexOrThrow(_cursor, "cp_id");
      final int _cursorIndexOfThirdId = CursorUtil.getColumnIndexOrThrow(_cursor, "third_id");
      final int _cursorIndexOfCompleteAll = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_all");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      // Sized from the row count. An empty table yields an empty list, never null.
      final List<HistoryBean> _result = new ArrayList<HistoryBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HistoryBean _item;
        _item = new HistoryBean();
        _item.movieId = _cursor.getInt(_cursorIndexOfMovieId);
        // Nullable text columns are checked with isNull first, so a NULL becomes a Java null
        // instead of going through getString.
        if (_cursor.isNull(_cursorIndexOfMovieName)) {
          _item.movieName = null;
        } else {
          _item.movieName = _cursor.getString(_cursorIndexOfMovieName);
        }
        _item.offset = _cursor.getInt(_cursorIndexOfOffset);
        _item.current = _cursor.getInt(_cursorIndexOfCurrent);
        _item.lastTime = _cursor.getLong(_cursorIndexOfLastTime);
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _item.image = null;
        } else {
          _item.image = _cursor.getString(_cursorIndexOfImage);
        }
        _item.cpId = _cursor.getInt(_cursorIndexOfCpId);
        _item.thirdId = _cursor.getInt(_cursorIndexOfThirdId);
        _item.completeAll = _cursor.getInt(_cursorIndexOfCompleteAll);
        _item.isSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and this happens on both the return and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HistoryBean getById(final int id) {
    final String _sql = "SELECT * FROM movie_history WHERE movie_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfMovieName = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCpId = CursorUtil.getColumnIndexOrThrow(_cursor, "cp_id");
      final int _cursorIndexOfThirdId = CursorUtil.getColumnIndexOrThrow(_cursor, "third_id");
      final int _cursorIndexOfCompleteAll = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_all");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final HistoryBean _result;
      // Only the first row is read. When no row matches, the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new HistoryBean();
        _result.movieId = _cursor.getInt(_cursorIndexOfMovieId);
        if (_cursor.isNull(_cursorIndexOfMovieName)) {
          _result.movieName = null;
        } else {
          _result.movieName = _cursor.getString(_cursorIndexOfMovieName);
        }
        _result.offset = _cursor.getInt(_cursorIndexOfOffset);
        _result.current = _cursor.getInt(_cursorIndexOfCurrent);
        _result.lastTime = _cursor.getLong(_cursorIndexOfLastTime);
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _result.image = null;
        } else {
          _result.image = _cursor.getString(_cursorIndexOfImage);
        }
        _result.cpId = _cursor.getInt(_cursorIndexOfCpId);
        _result.thirdId = _cursor.getInt(_cursorIndexOfThirdId);
        _result.completeAll = _cursor.getInt(_cursorIndexOfCompleteAll);
        _result.isSelected = _cursor.getInt(_cursorIndexOfIsSelected);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. The finally block below returns it only after the
    // transaction has ended, so the statement is not released while the delete is still open.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Without this release, the shared statement would stay marked as in use.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void delete(final HistoryBean... histories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Issues one bound DELETE per bean, all inside the single transaction opened above. Either
      // every row goes or, on an exception, none does.
      __deletionAdapterOfHistoryBean.handleMultiple(histories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HistoryBean> getPageBySource(final int size, final int page, final int source) {
    // Binding order follows the placeholders: source for cp_id, then size for the limit, then page
    // and size again for the offset product. For example, source 3, size 10, page 1 skips the
    // first 10 rows with cp_id 3.
    final String _sql = "SELECT * FROM movie_history WHERE cp_id=? order by last_time desc limit ? offset ?*?";
    // Four placeholders are declared, and all four are bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, source);
    _argIndex = 2;
    _statement.bindLong(_argIndex, size);
    _argIndex = 3;
    _statement.bindLong(_argIndex, page);
    _argIndex = 4;
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfMovieName = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCpId = CursorUtil.getColumnIndexOrThrow(_cursor, "cp_id");
      final int _cursorIndexOfThirdId = CursorUtil.getColumnIndexOrThrow(_cursor, "third_id");
      final int _cursorIndexOfCompleteAll = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_all");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final List<HistoryBean> _result = new ArrayList<HistoryBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HistoryBean _item;
        _item = new HistoryBean();
        _item.movieId = _cursor.getInt(_cursorIndexOfMovieId);
        if (_cursor.isNull(_cursorIndexOfMovieName)) {
          _item.movieName = null;
        } else {
          _item.movieName = _cursor.getString(_cursorIndexOfMovieName);
        }
        _item.offset = _cursor.getInt(_cursorIndexOfOffset);
        _item.current = _cursor.getInt(_cursorIndexOfCurrent);
        _item.lastTime = _cursor.getLong(_cursorIndexOfLastTime);
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _item.image = null;
        } else {
          _item.image = _cursor.getString(_cursorIndexOfImage);
        }
        _item.cpId = _cursor.getInt(_cursorIndexOfCpId);
        _item.thirdId = _cursor.getInt(_cursorIndexOfThirdId);
        _item.completeAll = _cursor.getInt(_cursorIndexOfCompleteAll);
        _item.isSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HistoryBean> getAll() {
    final String _sql = "SELECT * FROM movie_history order by last_time desc";
    // Has no arguments, so the query is acquired with zero bind slots. It still has to be released
    // like the paged queries.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfMovieName = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCpId = CursorUtil.getColumnIndexOrThrow(_cursor, "cp_id");
      final int _cursorIndexOfThirdId = CursorUtil.getColumnIndexOrThrow(_cursor, "third_id");
      final int _cursorIndexOfCompleteAll = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_all");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final List<HistoryBean> _result = new ArrayList<HistoryBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HistoryBean _item;
        _item = new HistoryBean();
        _item.movieId = _cursor.getInt(_cursorIndexOfMovieId);
        if (_cursor.isNull(_cursorIndexOfMovieName)) {
          _item.movieName = null;
        } else {
          _item.movieName = _cursor.getString(_cursorIndexOfMovieName);
        }
        _item.offset = _cursor.getInt(_cursorIndexOfOffset);
        _item.current = _cursor.getInt(_cursorIndexOfCurrent);
        _item.lastTime = _cursor.getLong(_cursorIndexOfLastTime);
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _item.image = null;
        } else {
          _item.image = _cursor.getString(_cursorIndexOfImage);
        }
        _item.cpId = _cursor.getInt(_cursorIndexOfCpId);
        _item.thirdId = _cursor.getInt(_cursorIndexOfThirdId);
        _item.completeAll = _cursor.getInt(_cursorIndexOfCompleteAll);
        _item.isSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final HistoryBean... histories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts each bean in array order within the single transaction opened above, so a failure
      // part way through rolls back the beans already inserted.
      __insertionAdapterOfHistoryBean.insert(histories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empty because every column maps directly to an int, long or String field, so Room needs no
  // type converters for this table.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
