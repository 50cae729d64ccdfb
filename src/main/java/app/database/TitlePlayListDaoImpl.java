package app.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the database handle passed in; searchLike reads the matching playlists.
 */
public final class TitlePlayListDaoImpl implements TitlePlayListDao {
    public final RoomDatabase database;

    public TitlePlayListDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public List<TitlePlayListEntity> searchLike(String title) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM titlePlayList WHERE title LIKE ?", 1);
        query.bindString(1, title);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int c0 = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int c02 = CursorUtil.getColumnIndexOrThrow(cursor, "playlistId");
            int c03 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int c04 = CursorUtil.getColumnIndexOrThrow(cursor, "restriction");
            int c05 = CursorUtil.getColumnIndexOrThrow(cursor, "caption");
            int c06 = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int c07 = CursorUtil.getColumnIndexOrThrow(cursor, "itemCount");
            int c08 = CursorUtil.getColumnIndexOrThrow(cursor, "embeddable");
            int c09 = CursorUtil.getColumnIndexOrThrow(cursor, "definition");
            List<TitlePlayListEntity> playlists = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                playlists.add(new TitlePlayListEntity(cursor.getInt(c0), cursor.getString(c02), cursor.getString(c03), cursor.getString(c04), cursor.getString(c05), cursor.getInt(c06), cursor.getInt(c07), cursor.getInt(c08) != 0, cursor.getString(c09)));
            }
            return playlists;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
