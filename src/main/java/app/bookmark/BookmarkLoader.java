package app.bookmark;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.database.TitleListDao;
import app.database.TitleListDaoImpl;
import app.database.TitleListEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reads bookmark ids, queries matching titles and hands them to the adapter on the UI thread.
 */
public final class BookmarkLoader implements Runnable {
    public final BookmarkFragment fragment;
    public BookmarkLoader(BookmarkFragment bookmarkFragment) {
        this.fragment = bookmarkFragment;
    }

    @Override
    public final void run() {
        List<Integer> bookmarkIds = BookmarkPrefs.getBookmarkIds(BookmarkFragment.getBaseActivity(fragment));
        BookmarkFragment bookmarkFragment = this.fragment;
        List titles;
        // With no ids the query is skipped, since "in ()" is invalid SQL.
        if (!(!bookmarkIds.isEmpty())) {
            titles = EmptyList.INSTANCE;
        } else {
            TitleListDao titleListDao = bookmarkFragment.titleListDao;
            if (titleListDao != null) {
                TitleListDaoImpl titleListDaoImpl = (TitleListDaoImpl) titleListDao;
                StringBuilder sb = new StringBuilder();
                sb.append("SELECT ");
                sb.append("*");
                sb.append(" FROM titleList where _id in (");
                int size = bookmarkIds.size();
                // Builds one placeholder per id, e.g. three ids give "in (?,?,?)".
                for (int i = 0; i < size; i++) {
                    sb.append("?");
                    if (i < size - 1) {
                        sb.append(",");
                    }
                }
                sb.append(")");
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sb.toString(), size + 0);

                // SQLite bind indexes start at 1.
                int i2 = 1;
                for (Integer num : bookmarkIds) {
                    if (num == null) {
                        query.bindNull(i2);
                    } else {
                        query.bindLong(i2, (long) num.intValue());
                    }
                    i2++;
                }
                // Throws if called on a thread that is inside a suspending transaction.
                titleListDaoImpl.database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(titleListDaoImpl.database, query, false, null);
                try {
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
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new TitleListEntity(cursor.getInt(c0), cursor.getString(c02), cursor.getString(c03), cursor.getString(c04), cursor.getString(c05), cursor.getString(c06), cursor.getString(c07), cursor.getInt(c08), cursor.getInt(c09), cursor.getInt(c010), cursor.getInt(c011), cursor.getInt(c012), cursor.getInt(c013), cursor.getInt(c014)));
                    }
                    titles = arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("titleListDao");
                throw null;
            }
        }
        // Written on the worker thread and read in the UI runnable below.
        bookmarkFragment.bookmarks = titles;
        // Adapter updates must happen on the main thread.
        BookmarkFragment.getBaseActivity(fragment).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                BookmarkFragment bookmarkFragment = BookmarkLoader.this.fragment;
                BookmarkFragment.BookmarkAdapter adapter = bookmarkFragment.adapter;
                if (adapter != null) {
                    List<TitleListEntity> titles = bookmarkFragment.bookmarks;
                    if (titles != null) {
                        adapter.items = titles;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    Intrinsics.checkParameterIsNotNull(titles, "value");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        });
    }
}
