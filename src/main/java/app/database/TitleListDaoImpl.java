/*
 * Runs a SELECT * on titleList and turns each row into a TitleListEntity. getTitleList owns the
 * pooled query and the cursor for one call and frees both in a finally block. readTitles does the
 * row mapping and works on any cursor that carries the titleList columns.
 */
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
        // The query takes no bind arguments, and the object comes from Room's pool, so it must be
        // released after use.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM titleList", 0);
        // Throws when called inside a suspending Room transaction, where this blocking read would
        // not take part in that transaction.
        database.assertNotSuspendingTransaction();
        // No cursor copy and no cancellation signal are requested.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return readTitles(cursor);
        } finally {
            // Closing the cursor before releasing the query runs even when readTitles throws, so
            // neither leaks.
            cursor.close();
            query.release();
        }
    }

    /** Reads every row of a titleList query into entities, its columns found by name. */
    public static List<TitleListEntity> readTitles(Cursor cursor) {
        // Each index is looked up once before the loop; a missing column throws here instead of
        // silently reading the wrong data.
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
        int titleKoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "titleKo");
        int titleEnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "titleEn");
        int queryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "query");
        int restrictionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "restriction");
        int captionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caption");
        int tagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
        int runTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "runTime");
        int numberOfEpisodesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "numberOfEpisodes");
        int tmdbIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tmdbId");
        int goodCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "goodCount");
        int normalCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "normalCount");
        int badCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "badCount");
        int itemCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "itemCount");
        // getCount pre-sizes the list; an empty table yields an empty list, never null.
        List<TitleListEntity> titles = new ArrayList<>(cursor.getCount());
        // moveToNext starts from the cursor's current position, so the cursor must sit before its
        // first row or earlier rows are skipped.
        while (cursor.moveToNext()) {
            // Arguments follow the entity constructor's order, which is the table's column order,
            // not the field declaration order.
            titles.add(new TitleListEntity(cursor.getInt(idIndex), cursor.getString(titleKoIndex), cursor.getString(titleEnIndex), cursor.getString(queryIndex), cursor.getString(restrictionIndex), cursor.getString(captionIndex), cursor.getString(tagIndex), cursor.getInt(runTimeIndex), cursor.getInt(numberOfEpisodesIndex), cursor.getInt(tmdbIdIndex), cursor.getInt(goodCountIndex), cursor.getInt(normalCountIndex), cursor.getInt(badCountIndex), cursor.getInt(itemCountIndex)));
        }
        return titles;
    }
}
