/*
 * Fetches a user's playlists from a JSON feed and lists each one with its size count and last
 * update, opening VideoListActivity for the tapped playlist. onCreate builds an adapter without a
 * cursor, shows the indeterminate spinner and starts an asynchronous AQuery request. The callback
 * ac hides the spinner and converts the response through YouTubeApi. On success it stores the
 * cursor and attaches it. getView and the click listener both read from that shared cursor field.
 */
package com.brirelia.kdrama.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.brirelia.kdrama.Const;
import com.brirelia.kdrama.Logging;
import com.brirelia.kdrama.R;
import com.brirelia.kdrama.util.YouTubeApi;

import org.json.JSONObject;

public class YtUserActivity extends ListActivity {

	ListView mListView;
	SimpleCursorAdapter mAdapter;
    Cursor mCursor;
    AQuery mAQuery;
    
	String mUserId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The indeterminate progress feature must be requested before setContentView, or the
		// spinner calls below show nothing.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setTitle(getIntent().getStringExtra("_extra_title"));
		mUserId = getIntent().getStringExtra("_extra_user_id");
		
		mAdapter = new SimpleCursorAdapter(this,
    			R.layout.playlist_listview_item,
    			mCursor,
    			new String[] {"title"},
    			new int[] {R.id.main_list_text})
    	{
    		@Override
    		public View getView(int position, View convertView, ViewGroup parent) {
    			View v = super.getView(position, convertView, parent);
    			TextView tv = (TextView)v.findViewById(R.id.main_list_text_desc);
    			// super.getView has already moved the adapter's cursor, the same object as
    			// mCursor, to this position, so these reads come from the row being drawn.
    			String size = mCursor.getString(mCursor.getColumnIndex("size"));
    			tv.setText(size+" "+getString(R.string.ids_ep));
    			
    			tv = (TextView)v.findViewById(R.id.main_list_text_update);
    			size = mCursor.getString(mCursor.getColumnIndex("updated"));
    			// Keeps only the first 10 characters of the updated value for display.
    			size = size.substring(0,10);
    			tv.setText(getString(R.string.ids_last_update)+" : "+size);
    			tv.setVisibility(View.VISIBLE);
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logging.d("Position="+position+", id="+id+", viewId="+view.getId());
				mCursor.moveToPosition(position);
				
				Intent intent = new Intent(YtUserActivity.this, VideoListActivity.class);
				intent.putExtra("id", mCursor.getString(mCursor.getColumnIndex("id")));
				intent.putExtra("_extra_title", mCursor.getString(mCursor.getColumnIndex("title")));
				startActivity(intent);
			}
        });

        setProgressBarIndeterminateVisibility(true);
        mAQuery = new AQuery(this);
        // The feed URL is built from the user id extra and asks for up to 50 playlists in JSON
        // form.
        String url = "https://gdata.youtube.com/feeds/api/users/"+mUserId+"/playlists?v=2&alt=jsonc&max-results=50";
        mAQuery.ajax(url, JSONObject.class, -1L, ac);
        
        Const.addAdMobRequest(this);
	}
	
	/**
	 * Created as a field, so it exists before onCreate passes it to the request.
	 */
	AjaxCallback<JSONObject> ac = new AjaxCallback<JSONObject>() {

		@Override
		public void callback(String url, JSONObject jo, AjaxStatus status) {
			setProgressBarIndeterminateVisibility(false);
			if( jo != null ) {
				Cursor c = YouTubeApi.convertPlaylistJSONtoCursor(jo);
            	// Only a non-null cursor replaces mCursor and attaches the adapter; a null
            	// response or a failed conversion is logged and leaves the list empty.
            	if( c != null ) {
					Logging.d("Need Update!!!");
            		mCursor = c;
					enableAdapter();
					return;
            	}
            	Logging.e("c = null");
			}
			Logging.e("Error!");
		};
	};

	private void enableAdapter() {
        setListAdapter(mAdapter);
        startManagingCursor(mCursor);
        mAdapter.swapCursor(mCursor);
    }
}
