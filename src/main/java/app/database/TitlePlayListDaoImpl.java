/*
 * Runs the LIKE search declared by TitlePlayListDao against titlePlayList and maps each matching
 * row to a TitlePlayListEntity. The pooled query and the cursor live only for one call. They are
 * freed in a finally block, even when column lookup or mapping throws.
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
        // The caller's pattern is bound unchanged to the single placeholder, so any % or _
        // wildcards must come from the caller; "Goblin" with no wildcard matches only that exact
        // title.
        query.bindString(1, title);
        // Throws when called inside a suspending Room transaction, which this blocking read would
        // not join.
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // A missing column throws here before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int playlistIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playlistId");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int restrictionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "restriction");
            int captionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caption");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int itemCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "itemCount");
            int embeddableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embeddable");
            int definitionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "definition");
            List<TitlePlayListEntity> playlists = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Any non-zero embeddable value becomes true and only 0 becomes false; the other
                // arguments follow the entity constructor's order.
                playlists.add(new TitlePlayListEntity(cursor.getInt(idIndex), cursor.getString(playlistIdIndex), cursor.getString(titleIndex), cursor.getString(restrictionIndex), cursor.getString(captionIndex), cursor.getInt(durationIndex), cursor.getInt(itemCountIndex), cursor.getInt(embeddableIndex) != 0, cursor.getString(definitionIndex)));
            }
            return playlists;
        } finally {
            // The cursor is closed before the query goes back to Room's pool, on both the normal
            // and the exception path.
            cursor.close();
            query.release();
        }
    }
}
