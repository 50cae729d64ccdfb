package app.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the database handle; getTitleList reads every title.
 */
public final class TitleListDaoImpl implements TitleListDao {
    public final RoomDatabase database;

    public TitleListDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    public List<TitleListEntity> getTitleList() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM titleList", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return readTitles(cursor);
        } finally {
            cursor.close();
            query.release();
        }
    }

    /** Reads every row of a titleList query into entities, its columns found by name. */
    public static List<TitleListEntity> readTitles(Cursor cursor) {
        int c0 = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
        int c02 = CursorUtil.getColumnIndexOrThrow(cursor, "titleKo");
        int c03 = CursorUtil.getColumnIndexOrThrow(cursor, "titleEn");
        int c04 = CursorUtil.getColumnIndexOrThrow(cursor, "query");
        int c05 = CursorUtil.getColumnIndexOrThrow(cursor, "restriction");
        int c06 = CursorUtil.getColumnIndexOrThrow(cursor, "caption");
        int c07 = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
        int c08 = CursorUtil.getColumnIndexOrThrow(cursor, "runTime");
        int c09 = CursorUtil.getColumnIndexOrThrow(cursor, "numberOfEpisodes");
        int c010 = CursorUtil.getColumnIndexOrThrow(cursor, "tmdbId");
        int c011 = CursorUtil.getColumnIndexOrThrow(cursor, "goodCount");
        int c012 = CursorUtil.getColumnIndexOrThrow(cursor, "normalCount");
        int c013 = CursorUtil.getColumnIndexOrThrow(cursor, "badCount");
        int c014 = CursorUtil.getColumnIndexOrThrow(cursor, "itemCount");
        List<TitleListEntity> titles = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            titles.add(new TitleListEntity(cursor.getInt(c0), cursor.getString(c02), cursor.getString(c03), cursor.getString(c04), cursor.getString(c05), cursor.getString(c06), cursor.getString(c07), cursor.getInt(c08), cursor.getInt(c09), cursor.getInt(c010), cursor.getInt(c011), cursor.getInt(c012), cursor.getInt(c013), cursor.getInt(c014)));
        }
        return titles;
    }
}
