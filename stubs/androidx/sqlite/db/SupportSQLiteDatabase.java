// Stand-in for AndroidX SQLite's SupportSQLiteDatabase (not served here): the database handle that
// Room passes to the schema delegate.
package androidx.sqlite.db;

import android.database.Cursor;

public interface SupportSQLiteDatabase {
    Cursor query(String sql);

    void execSQL(String sql);
}
