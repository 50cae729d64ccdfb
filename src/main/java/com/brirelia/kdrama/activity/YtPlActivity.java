/*
 * Lists playlists described by a JSON string passed in the launching intent and opens the videos
 * of the one that is tapped. onCreate reads the title and description extras and builds an adapter
 * with no cursor yet. makeCursor then parses the description's data array into an in-memory
 * cursor, and enableAdapter attaches it. A click moves that shared cursor to the tapped row and
 * starts VideoListActivity with the row's playlist id and a combined title. The header's
 * right-hand button and image open an email compose screen.
 */
package com.brirelia.kdrama.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.widget.CursorAdapter;
import android.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelia.kdrama.Const;
import com.brirelia.kdrama.Logging;
import com.brirelia.kdrama.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YtPlActivity extends ListActivity implements View.OnClickListener {

	ListView mListView;
	SimpleCursorAdapter mAdapter;
	Cursor mCursor = null;
	
	/**
	 * _PRJ fixes the cursor's column order: _id first, then the JSON keys title and id that
	 * makeCursor copies from each entry. CursorAdapter needs the _id column.
	 */
	private static String _PRJ_ID 			= BaseColumns._ID;
	private static String _PRJ_TITLE 		= "title";
	private static String _PRJ_PLAYLIST_ID 	= "id";
	
	private static String[] _PRJ = new String[] {
		_PRJ_ID,
		_PRJ_TITLE,
		_PRJ_PLAYLIST_ID,
	};
	
	String mDescription = "";
	String mTitle = "";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView; the layout's own header is
        // filled in afterwards by setTitleHeader.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        
        mTitle = getIntent().getStringExtra("_extra_title");
        setTitleHeader();
        
        mAdapter = new SimpleCursorAdapter(this,
    			R.layout.playlist_listview_item,
    			mCursor,
    			new String[] {"title"},
    			new int[] {R.id.main_list_text},
    			CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER)
    	{
    		@Override
    		public View getView(int position, View convertView, ViewGroup parent) {
    			View v = super.getView(position, convertView, parent);
    			
    			return v;
    		}
    		@Override
    		public void bindView(View view, Context context, Cursor cursor) {
    			super.bindView(view, context, cursor);

    		};
    	};
            
        mListView = getListView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logging.d("Position="+position+", id="+id+", viewId="+view.getId());	
				// Moves the shared cursor to the tapped row before reading it. For example, a list
				// title A and a row title B send A - B as the new title.
				mCursor.moveToPosition(position);

				Intent intent = new Intent(YtPlActivity.this, VideoListActivity.class);
				intent.putExtra("id", mCursor.getString(mCursor.getColumnIndex(_PRJ_PLAYLIST_ID)));
				intent.putExtra("_extra_title", mTitle +" - "+mCursor.getString(mCursor.getColumnIndex(_PRJ_TITLE)));
				startActivity(intent);
			}
        });
        
        mDescription = getIntent().getStringExtra("_extra_description");
    	Logging.v(mDescription);
    	
    	makeCursor();
    	enableAdapter();
    	
    	Const.addAdMobRequest(this);
    }

    public void makeCursor() {
    	try {
			JSONObject json = new JSONObject(mDescription);
			JSONArray ja = json.getJSONArray("data");
			MatrixCursor c = new MatrixCursor(_PRJ);
			// Each entry in data becomes one row; keys other than title and id are ignored.
			for(int i=0; i<ja.length(); i++) {
				JSONObject obj = (JSONObject)ja.get(i);
				
				MatrixCursor.RowBuilder r = c.newRow();
				
				for(int j=0; j<_PRJ.length; j++) {
					String s;
					// Column 0 gets j itself, which is 0 in this branch, so every row's _id is 0;
					// clicks go by position, not by this id.
					if(j==0) {
						r.add(j);
					} else {	
						s = (String) obj.get(_PRJ[j]);
						r.add(s);
					}
				}
			}
			
			mCursor = c;
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
	private void enableAdapter() {
        if( mCursor != null ) {
	        setListAdapter(mAdapter);
	        // startManagingCursor ties the cursor to the activity lifecycle, and swapCursor
	        // replaces the adapter's initially empty data.
	        startManagingCursor(mCursor);
	        mAdapter.swapCursor(mCursor);
        }
    }

    private void setTitleHeader() {
		TextView center = (TextView)findViewById(R.id.title_centerText);
		center.setText(mTitle);
		
		View titleLayout = findViewById(R.id.title_layout);
		titleLayout.setVisibility(View.VISIBLE);

		ImageButton ib = (ImageButton)findViewById(R.id.title_rightImage);
		ib.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
    	switch(view.getId()) {
    	case R.id.title_rightButton:
    	case R.id.title_rightImage: { //Email
    		Uri uri = Uri.parse("mailto:feedback@kdrama.example");
    		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
    		String version = "";
    		try {
    			// If the package lookup fails, the version stays empty and the subject reads
    			// K-DRAMA(v.): followed by the title.
    			PackageInfo i = getPackageManager().getPackageInfo(getPackageName(), 0);
    			version = i.versionName;
    		} catch(PackageManager.NameNotFoundException e) { e.printStackTrace(); }
    		it.putExtra(Intent.EXTRA_SUBJECT, "K-DRAMA(v."+version+"): "+mTitle);
    		startActivity(it); 
    	}break;
    	}
	}
}
