/*
 * Lists saved bookmarks from the bookmark content provider and lets the user open or delete an
 * entry. A sort preference decides whether the Korean or the English title goes on each row's main
 * line. onCreate queries the provider once and hands that cursor to an adapter whose getView fills
 * each row by moving the same shared cursor. Because of this, the click and delete handlers must
 * move the cursor to their own position before they read from it. A SharedPreferences listener
 * keeps mSortType current, and onResume requeries so that changes made elsewhere appear when the
 * tab comes back.
 */
package com.brirelia.kdrama.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.brirelia.kdrama.Const;
import com.brirelia.kdrama.PlaylistActivity;
import com.brirelia.kdrama.R;
import com.brirelia.kdrama.util.LOG;

public class BookmarkActivity extends ListActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Preference key for the display order. A value of 0 puts the Korean title on the main line,
     * 10 puts the English one there, and any other value falls back to Korean.
     */
    public static final String PREF_KEY_SORT = "pref_key_sort";
    public static final int PREF_SORT_KOR_ASC = 0;
    public static final int PREF_SORT_ENG_ASC = 10;

    // database
    SimpleCursorAdapter mAdapter;
    Cursor mCursor = null;

    // 현재 사용되지 않음
    String mExtraTitle = "";

    // 리스트 뷰
    ListView mListView;

    AQuery mAQuery;

    SharedPreferences mPreference;
    private int mSortType = PREF_SORT_KOR_ASC;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // 북마크 목록 조회
        String uriStringBookmark = Const.URI_STRING + ".bookmark";

        Uri uriBookmark = Uri.parse(uriStringBookmark);
        mCursor = getContentResolver().query(uriBookmark, null, null, null, null);

        mPreference = getSharedPreferences(Const.PREF_SETTING_FILE_NAME, MODE_PRIVATE);

        mSortType = mPreference.getInt(PREF_KEY_SORT, PREF_SORT_KOR_ASC);
        LOG.d("onCreate Called : sortType=" + mSortType);
        // 프리퍼런스 변경을 콜백 받기로 함
        mPreference.registerOnSharedPreferenceChangeListener(this);

        mListView = getListView();

        // The from and to arrays are empty, so super.getView only inflates or recycles the row
        // layout; all the text is set in getView below from the shared cursor.
        mAdapter = new SimpleCursorAdapter(this, R.layout.playlist_listview_item, mCursor, new String[] {}, new int[] {}, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                // update용인 텍스트 뷰 일단 노출을 시켜 놓기로 하자.
                v.findViewById(R.id.main_list_text_update).setVisibility(View.VISIBLE);

                // Reading through mCursor works because it is the same object the adapter holds
                // after swapCursor in enableAdapter.
                mCursor.moveToPosition(position);

                String size = mCursor.getString(mCursor.getColumnIndex("size"));
                String title = mCursor.getString(mCursor.getColumnIndex("title"));
                String title_en = mCursor.getString(mCursor.getColumnIndex("title_en"));

                TextView tv = (TextView)v.findViewById(R.id.main_list_text_desc);
                tv.setText(size + " " + getString(R.string.ids_ep));

                // 정렬 방식에 따라 제목 표시 순서 결정
                switch (mSortType) {
                    // With mSortType 10 the English title goes on the main line and the Korean
                    // title on the second line; the default case swaps them.
                    case PREF_SORT_ENG_ASC:
                        TextView tv1 = (TextView)v.findViewById(R.id.main_list_text);
                        tv1.setText(title_en);

                        TextView tv2 = (TextView)v.findViewById(R.id.main_list_text_update);
                        tv2.setText(title);
                        break;


                    case PREF_SORT_KOR_ASC:
                    default:
                        tv1 = (TextView)v.findViewById(R.id.main_list_text);
                        tv1.setText(title);

                        tv2 = (TextView)v.findViewById(R.id.main_list_text_update);
                        tv2.setText(title_en);
                        break;

                }
                return v;
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                super.bindView(view, context, cursor);

            }
        };

        enableAdapter();

        Const.addAdMobRequest(this);

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Cursor 하고 position 맞는 지 꼭 확인 필요

        mCursor.moveToPosition(position);
        // The bookmark stores the query to rerun, and PlaylistActivity lists its playlists.
        String queryString = mCursor.getString(mCursor.getColumnIndex("queryString"));

        Intent intent = PlaylistActivity.createIntent(this, queryString, mCursor.getString(mCursor.getColumnIndex("title")));

        startActivity(intent);

        String title = "/" + mCursor.getString(mCursor.getColumnIndex("title"));

    }

    @Override
    public void onResume() {
        super.onResume();
        // requery picks up rows changed while the activity was paused, and invalidateViews redraws
        // them, so a sort change seen by the listener also shows here.
        mCursor.requery();
        mListView.invalidateViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the listener, the context menu registration and the cursor that were set up in
        // onCreate and enableAdapter.
        mPreference.unregisterOnSharedPreferenceChangeListener(this);

        unregisterForContextMenu(getListView());
        if (mCursor != null) {
            mCursor.close();
        }
        mCursor = null;

    }

    private void enableAdapter() {
        setListAdapter(mAdapter);
        // startManagingCursor ties the cursor to this activity's lifecycle. Registering the list
        // for context menus turns on long-press deletion.
        startManagingCursor(mCursor);
        mAdapter.swapCursor(mCursor);

        registerForContextMenu(getListView());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // This is the only menu item added, so onContextItemSelected treats any selection as a
        // delete.
        menu.add("Delete");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();

        int position = info.position;

        if (position >= 0 || position < mCursor.getCount()) {
            deleteBookmark(position);
        }

        return true;
    }

    public void deleteBookmark(int position) {
        LOG.d("position=" + position);

        mCursor.moveToPosition(position);

        // Rows are deleted by title, so every bookmark with that title is removed together. For
        // example, the title O'Neil becomes the clause title='O''Neil'.
        String title = mCursor.getString(mCursor.getColumnIndex("title"));
        // 작은따옴표는 SQL 리터럴용으로 이스케이프
        String where =  "title='" + String.valueOf(title).replace("'", "''") + "'";

        String uriStringBookmark = Const.URI_STRING + ".bookmark";
        getContentResolver().delete(Uri.parse(uriStringBookmark), where, null);

        // Reloads the cursor so the removed row disappears from the list.
        mCursor.requery();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the sort key is handled; other keys in the shared settings file are ignored. The
        // new value takes effect the next time rows are drawn, not right away.
        if (key.equals(PREF_KEY_SORT)) {
            mSortType = sharedPreferences.getInt(PREF_KEY_SORT, PREF_SORT_KOR_ASC);
            LOG.d("SharedPreference Changed: mSortType=" + mSortType);
        }
    }

}
