/*
 * Shows the playlists of the configured YouTube user and opens a screen for a tapped row based on
 * the type field in its JSON description column. The playlists come from the GData feed, fetched
 * on a background thread and turned into a cursor by YouTubeApi. onCreate builds the adapter with
 * no cursor, shows the progress view and starts the fetch. onPostExecute then installs the cursor
 * through enableAdapter, which also hides the progress view, and adds the banner ad only after a
 * successful load. Drawing rows and handling clicks both read from the shared mCursor field.
 */
package com.brirelia.kdrama.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.brirelia.kdrama.Const;
import com.brirelia.kdrama.Logging;
import com.brirelia.kdrama.R;
import com.brirelia.kdrama.util.LOG;
import com.brirelia.kdrama.util.YouTubeApi;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HomeActivity extends ListActivity
{

    SimpleCursorAdapter mAdapter;
    Cursor mCursor;
    ListView mListView;
    AQuery mAQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // mCursor is still null here, so the list stays empty until enableAdapter swaps in the
        // fetched cursor. Only the title column is bound automatically; everything else is set in
        // getView.
        mAdapter = new SimpleCursorAdapter(this,
                R.layout.playlist_listview_item, mCursor, new String[] {"title"},
                new int[] { R.id.main_list_text }) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                v.setVisibility(View.VISIBLE); // a reused row may have been hidden below

                // super.getView has already moved the shared cursor to this row, so these reads
                // return this row's values.
                String desc = mCursor.getString(mCursor.getColumnIndex("description"));
                JSONObject descJSON;
                try {
                    descJSON = new JSONObject(desc);
                    String type = descJSON.getString(Const.TYPE);
                    // Rows of type YTPN are hidden by setting the view to GONE. A description that
                    // is not JSON or has no type leaves the row visible after the stack trace is
                    // printed.
                    if (type.equals(Const.TYPE_YT_PN)) {
                        v.setVisibility(View.GONE);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                TextView tv = (TextView)v.findViewById(R.id.main_list_text_desc);
                String size = mCursor.getString(mCursor.getColumnIndex("size"));
                tv.setText(size + " " + getString(R.string.ids_ep));

                TextView tv1 = (TextView)v.findViewById(R.id.main_list_text_update);

                String updated = mCursor.getString(mCursor.getColumnIndex("updated"));
                // Keeps the first ten characters, which is the date part of a timestamp shaped
                // like YYYY-MM-DDThh:mm:ss. A value shorter than ten characters throws
                // StringIndexOutOfBoundsException.
                updated = updated.substring(0, 10);

                tv1.setText(getString(R.string.ids_last_update) + " : " + updated);
                tv1.setVisibility(View.VISIBLE);

                return v;
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {

                super.bindView(view, context, cursor);

            }
        };

        mListView = getListView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Logging.d("Position=" + position + ", id=" + id + ", viewId=" + view.getId());
                mCursor.moveToPosition(position); // drawing other rows moved the shared cursor

                String title = "/" + mCursor.getString(mCursor.getColumnIndex("title"));

                String description = mCursor.getString(mCursor.getColumnIndex("description"));
                JSONObject descJSON = null;
                try {
                    descJSON = new JSONObject(description);
                    // YTUS opens the user screen with the description's id field, and YTPL passes
                    // the whole description to the playlist-list screen. YTPA, like any other type
                    // or a description that cannot be parsed, opens the video list with the row's
                    // id column.
                    String type = descJSON.getString(Const.TYPE);
                    if (type.equals(Const.TYPE_YT_USER)) {

                        Intent intent = new Intent(HomeActivity.this, YtUserActivity.class);
                        // getString throws JSONException if the id field is missing, which jumps
                        // to the default launch below.
                        String userId = descJSON.getString(Const.YT_USER_ID);

                        intent.putExtra(Const.EXTRA_USER_ID, userId);
                        intent.putExtra(Const.EXTRA_TITLE, mCursor.getString(mCursor.getColumnIndex("title")));

                        startActivity(intent);

                        Logging.d("YtUserActivity Start =" + userId);
                        // Each matched branch returns here so the default launch below does not
                        // start a second activity.
                        return;
                    } else if (type.equals(Const.TYPE_YT_PL)) {

                        Intent intent = new Intent(HomeActivity.this, YtPlActivity.class);

                        intent.putExtra(Const.EXTRA_DESCRIPTION, description);
                        intent.putExtra(Const.EXTRA_TITLE, mCursor.getString(mCursor.getColumnIndex("title")));

                        startActivity(intent);

                        Logging.d("YtPlActivity Start =" + description);
                        return;
                    } else if  (type.equals(Const.TYPE_YT_PA)) {

                        Intent intent = new Intent(HomeActivity.this, VideoListActivity.class);

                        String listId = mCursor.getString(mCursor.getColumnIndex("id"));
                        intent.putExtra("id", listId);
                        intent.putExtra(Const.EXTRA_TITLE, mCursor.getString(mCursor.getColumnIndex("title")));

                        startActivity(intent);
                        Logging.d("VideoListActivity Start =" + description);

                        return;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                {
                    // 기본: 아이디, 타이틀만 전달
                    Intent intent = new Intent(HomeActivity.this, VideoListActivity.class);

                    // Reached when the type matches none of the branches above or the description
                    // could not be parsed.
                    String listId = mCursor.getString(mCursor.getColumnIndex("id"));
                    intent.putExtra("id", listId);
                    intent.putExtra(Const.EXTRA_TITLE, mCursor.getString(mCursor.getColumnIndex("title")));

                    startActivity(intent);
                }
            }

        });


        startProgress();
        startRetrieveData();


    }

    /**
     * Turns a playlist JSON response into a cursor and installs it. A null response or a failed
     * conversion only logs an error and leaves the list unchanged. Unlike onPostExecute, it shows
     * no toast and adds no ad.
     */
    AjaxCallback<JSONObject> ac = new AjaxCallback<JSONObject>() {

        @Override
        public void callback(String url, JSONObject json, AjaxStatus status) {
            stopProgress();
            Cursor c = null;
            if (json != null){
                // 업데이트가 필요하다는 얘기.
                c = YouTubeApi.convertPlaylistJSONtoCursor(json);
                if (c != null) {
                    Logging.d("Need Update!!!");

                    mCursor = c;
                    enableAdapter();
                    return;
                } else {
                    Logging.e("c = null");
                }
            }
            Logging.e("Error!");

        }

    };

    public void startAdNTracking() {
        Const.addAdMobRequest(this);
    }

    public void startRetrieveData() {
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                Cursor c = null;

                try {
                    // Asks for up to 50 playlists of Const.YOUTUBE_USER_ID in the v2 JSON-C
                    // format. No further page is requested, so at most 50 are loaded.
                    String url = "https://gdata.youtube.com/feeds/api/users/" + Const.YOUTUBE_USER_ID + "/playlists?v=2&alt=jsonc&max-results=50";
                    URL stat_url = new URL(url);
                    InputStream stat_is = stat_url.openStream();
                    BufferedInputStream stat_bis = new BufferedInputStream(stat_is);

                    // The buffer starts at 1024 bytes and grows as needed, since bytes are
                    // appended one at a time from the buffered stream.
                    ByteArrayBuffer stat_baf = new ByteArrayBuffer(1024);

                    int current = 0;
                    try {
                        while ((current = stat_bis.read()) != -1) {
                            stat_baf.append((byte) current);
                        }    // while ()문 끝. 여기서 읽기는 끝.
                    } finally {
                        // The finally block closes both streams even when a read fails, and the
                        // exception still reaches the outer catch.
                        stat_bis.close();
                        stat_is.close();
                    }

                    // 이제 여기서 json 객체를 만들고..
                    byte[] stat_recByte = stat_baf.toByteArray();

                    // Decodes the bytes with the platform default charset.
                    String stat_s = new String(stat_recByte);

                    JSONTokener statTokener = new JSONTokener(stat_s);

                    // A top-level value that is not an object throws ClassCastException. It is
                    // caught below like any network or parse error, which leaves c null.
                    JSONObject statObject = (JSONObject) statTokener.nextValue();

                    c = YouTubeApi.convertPlaylistJSONtoCursor(statObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                LOG.e("Finished");
                return c;
            }

            @Override
            public void onPostExecute(Object result) {
                // This runs on the UI thread, so the list and the progress view can be changed
                // here.
                stopProgress();
                Cursor c = null;

                c = (Cursor) result;

                if (c != null) {
                    Logging.d("Need Update!!!");

                    mCursor = c;
                    enableAdapter();
                    // The banner ad is added only after data loads; on failure a short toast is
                    // shown instead.
                    startAdNTracking();
                } else {
                    Logging.e("c = null");

                    Toast.makeText(HomeActivity.this, getString(R.string.ids_error_temporary_problem), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        };
        task.execute("");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void enableAdapter() {
        setListAdapter(mAdapter);
        // startManagingCursor lets the activity deactivate and requery the cursor along with its
        // lifecycle. swapCursor then gives the cursor to the adapter, which redraws the list.
        startManagingCursor(mCursor);
        mAdapter.swapCursor(mCursor);

        stopProgress();
    }


    public void startProgress() {
        // Progress is shown or hidden by visibility alone. On success stopProgress runs twice,
        // from onPostExecute and from enableAdapter, and the view ends GONE either way.
        View progress = findViewById(R.id.main_progress);
        progress.setVisibility(View.VISIBLE);
    }

    public void stopProgress() {
        View progress = findViewById(R.id.main_progress);
        progress.setVisibility(View.GONE);

    }

}
