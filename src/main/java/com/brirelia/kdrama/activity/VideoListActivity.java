/*
 * Fetches the given playlist's video list on a background thread and shows one row per video, with
 * its title and duration. A tap starts the YouTube activity with the playlist id and the tapped
 * video's id. The adapter is built before any data exists and is attached only when the fetch
 * returns a cursor. A failed fetch shows a toast and leaves the list without an adapter.
 */
package com.brirelia.kdrama.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.brirelia.kdrama.Const;
import com.brirelia.kdrama.R;
import com.brirelia.kdrama.util.YouTubeApi;

/**
 * Lists the videos of the playlist given as "id", fetched from the YouTube feed; a click plays the
 * playlist from that video.
 */
public class VideoListActivity extends ListActivity {

	SimpleCursorAdapter mAdapter;
	Cursor mCursor;
	String mPlaylistId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setTitle(getIntent().getStringExtra(Const.EXTRA_TITLE));
		mPlaylistId = getIntent().getStringExtra("id");

		// mCursor is still null here, so the adapter starts empty. The real cursor arrives through
		// swapCursor in onPostExecute, and the flags value 0 turns off automatic requery.
		mAdapter = new SimpleCursorAdapter(this,
				R.layout.playlist_listview_item,
				mCursor,
				new String[] {YouTubeApi.PRJ_TITLE, YouTubeApi.PRJ_DURATION},
				new int[] {R.id.main_list_text, R.id.main_list_text_desc}, 0);

		findViewById(R.id.main_progress).setVisibility(View.VISIBLE);
		// Only the network read runs in doInBackground. onPostExecute runs on the main thread, so
		// it may touch views and the adapter.
		new AsyncTask<String, Object, Cursor>() {
			@Override
			protected Cursor doInBackground(String... params) {
				return YouTubeApi.getVideoListCursor(params[0]);
			}

			@Override
			protected void onPostExecute(Cursor c) {
				findViewById(R.id.main_progress).setVisibility(View.GONE);
				// A null cursor stands for a failed fetch. The progress view is already hidden,
				// and no adapter is set, so the list stays empty and no row can be clicked.
				if (c == null) {
					Toast.makeText(VideoListActivity.this, getString(R.string.ids_error_temporary_problem), Toast.LENGTH_SHORT).show();
					return;
				}
				mCursor = c;
				setListAdapter(mAdapter);
				startManagingCursor(mCursor);
				mAdapter.swapCursor(mCursor);
			}
		}.execute(mPlaylistId);

		Const.addAdMobRequest(this);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Clicks can only arrive after the adapter has been set, which means mCursor is non-null.
		// The list position equals the cursor row, so moving the cursor there reads the tapped
		// video's id.
		mCursor.moveToPosition(position);

		Intent intent = new Intent(this, YouTube.class);
		intent.putExtra(Const.EXTRA_PLAYLIST_ID, mPlaylistId);
		intent.putExtra(Const.EXTRA_START_ID, mCursor.getString(mCursor.getColumnIndex(YouTubeApi.PRJ_VIDEO_ID)));
		startActivity(intent);
	}
}
