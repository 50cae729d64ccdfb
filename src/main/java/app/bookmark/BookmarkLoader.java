/*
 * Loads the bookmarked titles on the caller's thread, which is the fragment's executor, and then
 * publishes them on the UI thread. It reads the stored ids, queries the titleList rows whose _id
 * is in that set, and stores the rows in the fragment's bookmarks field. A posted runnable then
 * gives that list to the adapter and refreshes it.
 */
package app.bookmark;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.database.TitleListDao;
import app.database.TitleListDaoImpl;
import app.database.TitleListEntity;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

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
        // With no stored ids the database is not queried at all and the result is an empty list.
        if (bookmarkIds.isEmpty()) {
            titles = EmptyList.INSTANCE;
        } else {
            TitleListDao titleListDao = bookmarkFragment.titleListDao;
            if (titleListDao != null) {
                TitleListDaoImpl titleListDaoImpl = (TitleListDaoImpl) titleListDao;
                // The statement gets one placeholder per id. For example, three ids build "SELECT
                // * FROM titleList where _id in (?,?,?)". No ORDER BY is given, so the rows come
                // in whatever order the database returns.
                StringBuilder sb = new StringBuilder();
                sb.append("SELECT ");
                sb.append("*");
                sb.append(" FROM titleList where _id in (");
                int size = bookmarkIds.size();
                for (int i = 0; i < size; i++) {
                    sb.append("?");
                    if (i < size - 1) {
                        sb.append(",");
                    }
                }
                sb.append(")");
                // The query is acquired with room for exactly as many arguments as placeholders.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sb.toString(), size);

                // Room binds arguments starting at index 1, matching the placeholders from left to
                // right.
                int argIndex = 1;
                for (Integer num : bookmarkIds) {
                    if (num == null) {
                        query.bindNull(argIndex);
                    } else {
                        query.bindLong(argIndex, num);
                    }
                    argIndex++;
                }
                // Room requires this check before a blocking query runs on the current thread.
                titleListDaoImpl.database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(titleListDaoImpl.database, query, false, null);
                try {
                    titles = TitleListDaoImpl.readTitles(cursor);
                } finally {
                    cursor.close();
                    query.release();
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("titleListDao");
                throw null;
            }
        }
        // The field is written here on the worker thread and read again inside the posted
        // runnable, so the adapter sees the list from this load.
        bookmarkFragment.bookmarks = titles;
        // The adapter is only touched on the UI thread, as RecyclerView requires.
        BookmarkFragment.getBaseActivity(fragment).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                BookmarkFragment bookmarkFragment = BookmarkLoader.this.fragment;
                BookmarkFragment.BookmarkAdapter adapter = bookmarkFragment.adapter;
                // A null adapter means onActivityCreated never installed one, and this throws on
                // the UI thread.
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
