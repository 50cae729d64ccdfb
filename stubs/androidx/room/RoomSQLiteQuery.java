// Stand-in for AndroidX Room's RoomSQLiteQuery (not served here): SQL with its bound arguments,
// bound to the framework statement when the query runs. Nothing is pooled.
package androidx.room;

import android.database.sqlite.SQLiteProgram;

public class RoomSQLiteQuery {
    private final String mSql;
    private final Object[] mBindings;

    private RoomSQLiteQuery(String sql, int argumentCount) {
        mSql = sql;
        mBindings = new Object[argumentCount];
    }

    public static RoomSQLiteQuery acquire(String sql, int argumentCount) {
        return new RoomSQLiteQuery(sql, argumentCount);
    }

    // Argument indexes start at 1, as in SQLite.
    public void bindNull(int index) {
        mBindings[index - 1] = null;
    }

    public void bindLong(int index, long value) {
        mBindings[index - 1] = value;
    }

    public void bindString(int index, String value) {
        mBindings[index - 1] = value;
    }

    public void release() {
    }

    String getSql() {
        return mSql;
    }

    void bindTo(SQLiteProgram program) {
        for (int i = 0; i < mBindings.length; i++) {
            Object value = mBindings[i];
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof Long) {
                program.bindLong(i + 1, (Long) value);
            } else {
                program.bindString(i + 1, (String) value);
            }
        }
    }
}
