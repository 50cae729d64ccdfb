/*
 * Shows a searchable list of titles from a content provider, with a bookmark toggle on each row.
 * Typing, toggling the sort and changing the subtitle-language preference all lead to doQueryWork.
 * It closes the previous cursor, queries the title provider and passes the new cursor to
 * enableAdapter. enableAdapter attaches it to the Korean-sorted or English-sorted ListView, shows
 * that list and hides the other. The adapters, the click listener and the bookmark helpers all
 * share mCursor, and each moves it to the wanted row before reading. The sort type and subtitle
 * language live in one SharedPreferences file that the activity listens to. A second cursor over
 * the bookmark provider is matched against rows by title.
 */
package com.brirelia.kdrama.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.androidquery.AQuery;
import com.brirelia.kdrama.Const;
import com.brirelia.kdrama.PlaylistActivity;
import com.brirelia.kdrama.R;
import com.brirelia.kdrama.util.LOG;
import com.brirelia.kdrama.util.StringMatcher;

public class OldListActivity extends ListActivity implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
	
	AQuery mAQuery;
	
	EditText mEditText;
	
	/**
	 * Result of the latest title query. doQueryWork closes it before replacing it and onDestroy
	 * closes it, while the adapters only receive it through swapCursor.
	 */
	Cursor mCursor = null;
	/**
	 * Stays null until onCreate queries the bookmark provider. getView also uses whether it is
	 * null to decide whether a row gets a bookmark toggle.
	 */
	Cursor mBookmark = null;
	SimpleCursorAdapter mAdapter = null;
	SimpleCursorAdapter mKorAdapter = null;
	SimpleCursorAdapter mEngAdapter = null;
	
	String mPlayListId = "";
	String mExtraTitle = "";
	
	ListView mListView;
	
	Button mSortButton;
	SharedPreferences mPreference;
	public final static String PREF_KEY_SORT = "pref_key_sort";
	public final static int PREF_SORT_KOR_ASC = 0;
	/**
	 * Sort codes are only compared for equality and used as switch labels. PREF_SORT_ENG_ASC
	 * evaluates to 10.
	 */
	public final static int PREF_SORT_ENG_ASC = PREF_SORT_KOR_ASC + 10;
	
	ListView mKorList;
	ListView mEngList;
	/**
	 * Boxed, but comparing it with == against the int constants unboxes it, so the comparison is
	 * by value.
	 */
	private Integer mSortType = PREF_SORT_KOR_ASC;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.oldlist);
		
		mKorList = (ListView) findViewById(R.id.oldlist_kor);
		mEngList = (ListView) findViewById(R.id.oldlist_eng);
		
		// Loaded before setSortButton and doQueryWork run, because the first writes the sort key
		// to this store and the second reads subtitle_language from it.
		mPreference = getSharedPreferences("com.brirelia.kdrama_preferences", MODE_PRIVATE);
		mSortType = mPreference.getInt(PREF_KEY_SORT, PREF_SORT_KOR_ASC);
		mPreference.registerOnSharedPreferenceChangeListener(this);
		
		mEditText = (EditText) findViewById(R.id.editSearch);
		// Each text change re-runs the query and replaces mCursor, so the list filters as the user
		// types.
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				doQueryWork();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mSortButton = (Button) findViewById(R.id.sort);
		mSortButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggleSort();
			}
		});
		// Besides setting the label, this writes the sort back to preferences. The change callback
		// that follows does nothing, because its key is not subtitle_language.
		setSortButton(mSortType);
		
		doQueryWork();
		// Queried after the first doQueryWork, so mBookmark is still null at that moment.
		mBookmark = this.getContentResolver().query( Uri.parse("content://com.brirelia.kdrama.bookmark"), null, null, null, null);
		Const.addAdMobRequest(this);
	}
	
	/**
	 * Positions mCursor at the row and scans the whole bookmark cursor, so each call costs one
	 * step per bookmark. getView calls it for every row it draws. It returns false when either
	 * cursor is missing.
	 */
	public boolean hasBookmark(int position) {
		boolean ret = false;
		
		if (mCursor == null || mBookmark == null) {
			LOG.e("Error! No Cursor Object!!!");
			return ret;
		}
		
		mCursor.moveToPosition(position);
		String current = mCursor.getString(mCursor.getColumnIndex("title"));
		for (int i = 0; i < mBookmark.getCount(); i++) {
			mBookmark.moveToPosition(i);
			String bookmark = mBookmark.getString(mBookmark.getColumnIndex("title"));
			// Titles are matched by comparing their hash codes, not by calling equals.
			if (current.hashCode() == bookmark.hashCode()) {
				return true;
			}
		}
		
		return ret;
	}
	
	/**
	 * Copies every column of the row except _id into a new bookmark row, so the bookmark keeps the
	 * same column names as the title provider.
	 */
	public void insertBookmark(int position) {
		LOG.d("position=" + position);
		
		mCursor.moveToPosition(position);
		
		ContentValues cv = new ContentValues();
		for (int i = 0; i < mCursor.getColumnCount(); i++) {
			String key = mCursor.getColumnName(i);
			if (key.equals("_id")) {
				continue;
			}
			
			// The size column is copied as an integer and every other column as a string.
			if (key.equals("size")) {
				Integer value = mCursor.getInt(i);
				cv.put(key, value);
			} else {
				String value = mCursor.getString(i);
				cv.put(key, value);
			}
		}
		
		getContentResolver().insert(Uri.parse("content://com.brirelia.kdrama.bookmark"), cv);
		
		Toast.makeText(this, getString(R.string.ids_added_to_bookmark), Toast.LENGTH_SHORT).show();
	}
	
	public void deleteBookmark(int position) {
		LOG.d("position=" + position);
		
		mCursor.moveToPosition(position);
		String title = mCursor.getString(mCursor.getColumnIndex("title"));
		
		// quotes in the title are doubled so they stay inside the SQL literal
		String where = "title='" + String.valueOf(title).replace("'", "''") + "'";
		// Removes every bookmark row whose title equals this row's title.
		getContentResolver().delete(Uri.parse("content://com.brirelia.kdrama.bookmark"), where, null);
	
		Toast.makeText(this, getString(R.string.ids_deleted_from_bookmark), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Checks only the 52 ASCII letters, so a Hangul character or an accented letter returns false.
	 */
	public boolean isAlphabet(Character c) {
	    String string = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	    boolean result = string.contains(c.toString());
	    return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the listener registration from onCreate. Both cursors are then closed and set to
		// null, so hasBookmark would return false from then on.
		mPreference.unregisterOnSharedPreferenceChangeListener(this);
		
		if (mCursor != null) {
			mCursor.close();
		}
		mCursor = null;
		
		if (mBookmark != null) {
			mBookmark.close();
		}
		mBookmark = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Queries the bookmarks again so changes made elsewhere show up, then rebuilds the list.
		// This also runs on the first resume after onCreate, which replaces the cursor onCreate
		// just opened.
		if(mBookmark != null) {
			mBookmark.close();
			mBookmark = this.getContentResolver().query( Uri.parse("content://com.brirelia.kdrama.bookmark"), null, null, null, null);
			enableAdapter();
		}
	}

	/**
	 * Makes sure the adapter for the current sort exists and hands it mCursor. That list gets the
	 * shared click listener and fast scroll, and the other list is hidden.
	 */
	private void enableAdapter() {
		if (mSortType == PREF_SORT_KOR_ASC) {
			if (mKorAdapter == null) {
				// Built without a cursor and with empty from/to mappings, so SimpleCursorAdapter
				// binds no fields itself. OldListAdapter.getView fills each text view.
				mKorAdapter = new KorAdapter(this, R.layout.playlist_listview_item, null,
						new String[] {}, new int[] {}, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER); 
			}
			
			// swapCursor does not close the cursor it replaces, which is why doQueryWork closes
			// the old mCursor before querying.
			mKorAdapter.swapCursor(mCursor);
			mKorList.setAdapter(mKorAdapter);
			mKorList.setOnItemClickListener(itemClick);
			if (!mKorList.isFastScrollEnabled()) {
				mKorList.setFastScrollEnabled(true);
			}
			mKorList.setVisibility(View.VISIBLE);
			mEngList.setVisibility(View.GONE);
			
			LOG.d("enableAdapter(): PREF_SORT_KOR_ASC");
		} else {
			if (mEngAdapter == null) {
				mEngAdapter = new EngAdapter(this, R.layout.playlist_listview_item, null,
						new String[] {}, new int[] {}, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
			}
			
			mEngAdapter.swapCursor(mCursor);
			mEngList.setAdapter(mEngAdapter);
			mEngList.setOnItemClickListener(itemClick);
			if (!mEngList.isFastScrollEnabled()) {
				mEngList.setFastScrollEnabled(true);
			}
			mEngList.setVisibility(View.VISIBLE);
			mKorList.setVisibility(View.GONE);
			
			LOG.d("enableAdapter(): PREF_SORT_ENG_ASC");
		}
		
		// The play-all view is shown only when a playlist id is set. It is never hidden here.
		if (mPlayListId != null && mPlayListId.length() > 0) {
			findViewById(R.id.home_play_all).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Turns the sort type into an ORDER BY clause. Any value other than PREF_SORT_ENG_ASC sorts by
	 * the Korean title column.
	 */
	private String getSortString() {
		String ret;
		
		switch(mSortType) {
		case PREF_SORT_ENG_ASC:
			ret = "title_en ASC";
			break;
		case PREF_SORT_KOR_ASC:	// Intentionally
		default:
			ret = "title ASC";
			break;
		}
		
		return ret;
	}

	private void toggleSort() {
		if (mSortType == PREF_SORT_KOR_ASC) {
			mSortType = PREF_SORT_ENG_ASC;
		} else {
			mSortType = PREF_SORT_KOR_ASC;
		}
		setSortButton(mSortType);
		
		doQueryWork();
	}
	
	private void switchListView() {
		if (mSortType == PREF_SORT_KOR_ASC) {
			
		} else {
			
		}
		

	}

	/**
	 * Builds an optional WHERE clause with bound arguments, replaces mCursor with a fresh query
	 * result and refreshes the visible list.
	 */
	private void doQueryWork() {
		String s = mEditText.getText().toString();
		
		if (s.contains("\'")) {
			// Removes apostrophes from the search text before it becomes a LIKE argument.
			s = s.replaceAll("\'", "");
		}
		
		List<String> whereArgs = new ArrayList<String>();
		// The pattern is built before trimming, so surrounding spaces stay in it. For example, "
		// ab " becomes "% ab %".
		String titlePattern = "%" + s + "%";
		
		String where = "title LIKE ?";
		
		// Searches the same title column that the list is sorted by.
		if (mSortType == PREF_SORT_ENG_ASC) {
			where = "title_en LIKE ?";
		}
		
		s = s.trim();
		
		// Empty or whitespace-only text drops the title filter, so all titles match.
		if (s == null || s.length() == 0) {
			where = null;
		} else {
			whereArgs.add(titlePattern);
		}
		
		String subLang = mPreference.getString("subtitle_language", "");
		if (subLang != null && subLang.length() > 0) {
			// Adds the subtitle filter with "and" when a title filter exists. Otherwise it becomes
			// the whole clause. With text "ab" and language "en", the clause is "title LIKE ? and
			// subtitle like ?" with the arguments "%ab%" and "%en%".
			if (where != null && where.length() != 0) {
				where += " and subtitle like ?";
			} else {
				where = "subtitle like ?";
			}
			whereArgs.add("%" + subLang + "%");
		}
		
		if (mCursor != null) {
			mCursor.close();
		}
		
		// When there are no arguments it passes null instead of an empty array, which matches a
		// null WHERE clause.
		mCursor = getContentResolver().query(Uri.parse("content://com.brirelia.kdrama.title"), null,
				where, whereArgs.isEmpty() ? null : whereArgs.toArray(new String[whereArgs.size()]),
				getSortString());
		
		enableAdapter();
	}
	
	/**
	 * Shared by both lists. It moves mCursor to the tapped row and opens the playlist screen with
	 * that row's queryString and title.
	 */
	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			mCursor.moveToPosition(pos);

			String queryStr = mCursor
					.getString(mCursor.getColumnIndex("queryString"));
			Intent i = PlaylistActivity.createIntent(OldListActivity.this, queryStr,
					mCursor.getString(mCursor.getColumnIndex("title")));
			startActivity(i);

			String data = "/"
					+ mCursor.getString(mCursor.getColumnIndex("title"));
		}
	};
	
	/**
	 * Sets the button label for the given sort and saves the sort with commit, so the choice
	 * survives the next onCreate.
	 */
	private void setSortButton(int sortType) {
		switch(sortType) {
		case PREF_SORT_ENG_ASC:
			mSortButton.setText("E/한");
			break;
		case PREF_SORT_KOR_ASC:	// Intentionally
		default:
			mSortButton.setText("한/E");
			break;
		}
		
		SharedPreferences.Editor prefs = mPreference.edit();
		prefs.putInt(PREF_KEY_SORT, sortType);
		prefs.commit();
	}
	
	/**
	 * Base adapter that supplies fast-scroll sections from mSections. Each row is drawn from the
	 * cursor by hand. Subclasses set mSections, and EngAdapter also sets mType.
	 */
	public class OldListAdapter extends SimpleCursorAdapter implements SectionIndexer {
		protected String mSections;
		
		protected int TYPE_KOR = 0;
		protected int TYPE_ENG = 1;
		/**
		 * Decides only which title getItem returns for section lookup. getView decides what to
		 * display from the activity's mSortType.
		 */
		protected int mType = TYPE_KOR;

		public OldListAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to, int flags) {
			super(context, layout, c, from, to, flags);
		}

		/**
		 * Starts at the requested section and works backwards. For each section it scans every row
		 * from the top and returns the first row whose title's first character StringMatcher.match
		 * accepts. For example, EngAdapter section 3 is 'C'. If no title matches it, 'B' is tried,
		 * then 'A', then '#' against the digits 0 to 9. It returns 0 when nothing matches.
		 */
		@Override
		public int getPositionForSection(int section) {
			LOG.d("getPositionForSection():" + section);
			
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					String item = (String)getItem(j);
						// A null or empty title counts as "0", so it can match the numeric
						// section.
						if (item == null || item.length() == 0) {
							item = "0";
						}
					
					// Section 0 is '#', so any row whose first character matches a digit is
					// returned.
					if (i == 0) {
						// For numeric section
						for (int k = 0; k <= 9; k++) {
							if (StringMatcher.match(String.valueOf(item.charAt(0)), String.valueOf(k))) {
								LOG.d("getPositionForSection(): returns -" + j);
								return j;
							}
						}
					} else {
						String sectionStr = String.valueOf(mSections.charAt(i));
						if (StringMatcher.match(String.valueOf(item.charAt(0)), sectionStr)) {
							LOG.d("getPositionForSection(): returns -" + j + ", sortType=" + String.valueOf(mSortType));
							return j;
						}
					}
				}
			}
			
			LOG.d("getPositionForSection(): returns - 0");
			return 0;
		}

		@Override
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++) {
				sections[i] = String.valueOf(mSections.charAt(i));
			}
			LOG.d("getSections(): returns -" + sections.length);
			return sections;
		}

		/**
		 * Always 0, so the scroll thumb never maps a position back to a section.
		 */
		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}
		
		/**
		 * Returns the title string rather than the row. It moves the shared cursor as a side
		 * effect.
		 */
		@Override
		public Object getItem(int position) {
			Cursor cursor = getCursor();
			
			int titleIndex = cursor.getColumnIndex("title");
			int titleEnIndex = cursor.getColumnIndex("title_en");
			cursor.moveToPosition(position);
			
			String result = null;
			if (mType == TYPE_ENG) {
				result = cursor.getString(titleEnIndex);
			} else {
				result = cursor.getString(titleIndex);
			}
			
			return result;
		}
		
		/**
		 * Lets the superclass inflate or reuse the row view, then fills it from the cursor. The
		 * title in the sort language goes on the main line and the other title on the secondary
		 * line. The episode count goes on the description line, and the bookmark toggle and
		 * subtitle line follow.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			
			TextView tv = (TextView) view.findViewById(R.id.main_list_text_update);
			tv.setVisibility(View.VISIBLE);
			
			Cursor cursor = getCursor();
			cursor.moveToPosition(position);
			
			String sizeStr = cursor.getString(cursor.getColumnIndex("size"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String titleEn = cursor.getString(cursor.getColumnIndex("title_en"));
			String sub = cursor.getString(cursor.getColumnIndex("subtitle"));
			
			tv = (TextView) view.findViewById(R.id.main_list_text_desc);
			tv.setText(sizeStr + " " + getString(R.string.ids_ep));
			
			switch (mSortType) {
			case PREF_SORT_ENG_ASC:
				tv = (TextView) view.findViewById(R.id.main_list_text);
				tv.setText(titleEn);
				tv = (TextView) view.findViewById(R.id.main_list_text_update);
				tv.setText(title);
				break;
			case PREF_SORT_KOR_ASC:	// Intentionally
			default:
				tv = (TextView) view.findViewById(R.id.main_list_text);
				tv.setText(title);
				tv = (TextView) view.findViewById(R.id.main_list_text_update);
				tv.setText(titleEn);
				break;
			}
			
			if (mBookmark != null) {
				tv = (TextView) view.findViewById(R.id.main_list_bookmark);
				tv.setVisibility(View.VISIBLE);
				
				// The tag stores the row and its bookmark state in one integer. For position 4 it
				// is -5 when not bookmarked and +5 when bookmarked. Shifting by one means it is
				// never 0, so the sign always carries meaning.
				int tagPosition = (position + 1) * -1;
				if (hasBookmark(position)) {
					tagPosition = tagPosition * -1;	// regards positive positions as already-bookmarked
					tv.setSelected(true);
				} else {
					tv.setSelected(false);
				}
				tv.setTag(tagPosition);
				tv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Integer pos = (Integer)v.getTag();
						// A positive tag deletes the bookmark at tag - 1. Otherwise the row is at
						// -tag - 1 and gets bookmarked. Either way the tag's sign is flipped so
						// the next tap does the opposite.
						if (pos != null && pos >= 0) {
							v.setTag(pos * -1);
							v.setSelected(false);
							deleteBookmark(pos - 1);
						} else {
							v.setTag(pos * -1);
							v.setSelected(true);
							insertBookmark((pos * -1) - 1);
						}
						// Refreshes the bookmark cursor so later hasBookmark calls see this
						// change.
						mBookmark.requery();
					}
				});
			}
			
			tv = (TextView) view.findViewById(R.id.main_list_text_sub);
			// The subtitle line is hidden when the row has no subtitle value.
			if (sub != null && sub.length() > 0) {
				tv.setText(sub);
				tv.setVisibility(View.VISIBLE);
			} else {
				tv.setVisibility(View.GONE);
			}
			
			return view;
		}
	}
	
	/**
	 * Uses '#' followed by 14 Hangul initial consonants as sections. mType stays TYPE_KOR, so
	 * lookups use the title column.
	 */
	public class KorAdapter extends OldListAdapter {

		public KorAdapter(Context context, int layout, Cursor c, String[] from,
				int[] to, int flags) {
			super(context, layout, c, from, to, flags);
			mSections = "#ㄱㄴㄷㄹㅁㅂㅅㅇㅈㅊㅋㅌㅍㅎ";
		}

	}
	
	/**
	 * Uses '#' followed by A to Z, 27 sections in all, and looks them up against title_en.
	 */
	public class EngAdapter extends OldListAdapter {

		public EngAdapter(Context context, int layout, Cursor c, String[] from,
				int[] to, int flags) {
			super(context, layout, c, from, to, flags);
			mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
			mType = TYPE_ENG;
		}

	}

	/**
	 * Section adapter that keeps both alphabets and chooses one from mSortType each time it is
	 * called, instead of using one adapter per sort.
	 */
	public class ContentAdapter extends SimpleCursorAdapter implements SectionIndexer {
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		private String mSectionsKo = "#ㄱㄴㄷㄹㅁㅂㅅㅇㅈㅊㅋㅌㅍㅎ";

		public ContentAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to, int flags) {
			super(context, layout, c, from, to, flags);
		}

		@Override
		public int getPositionForSection(int section) {
			LOG.d("getPositionForSection():" + section);
			
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					String item = (String)getItem(j);
						if (item == null || item.length() == 0) {
							item = "0";
						}
					
					if (i == 0) {
						// For numeric section
						for (int k = 0; k <= 9; k++) {
							if (StringMatcher.match(String.valueOf(item.charAt(0)), String.valueOf(k))) {
								LOG.d("getPositionForSection(): returns -" + j);
								return j;
							}
						}
					} else {
						// Chooses the section character from the alphabet that matches the current
						// sort, at the same index as the requested section.
						String sectionStr = "#";
						switch (mSortType) {
						case PREF_SORT_ENG_ASC:
							sectionStr = String.valueOf(mSections.charAt(i));
							break;
						case PREF_SORT_KOR_ASC:
						default:
							sectionStr = String.valueOf(mSectionsKo.charAt(i));
							break;
						}
						
						if (StringMatcher.match(String.valueOf(item.charAt(0)), sectionStr)) {
							LOG.d("getPositionForSection(): returns -" + j + ", sortType=" + String.valueOf(mSortType));
							return j;
						}
					}
				}
			}
			
			LOG.d("getPositionForSection(): returns - 0");
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			LOG.d("getSectionForPosition():" + position);
			return 0;
		}

		/**
		 * The number of sections returned follows the current sort: 27 for English and 15 for
		 * Korean.
		 */
		@Override
		public Object[] getSections() {
			String[] sections;
			switch (mSortType) {
			case PREF_SORT_ENG_ASC:
				sections = new String[mSections.length()];
				for (int i = 0; i < mSections.length(); i++) {
					sections[i] = String.valueOf(mSections.charAt(i));
				}
				LOG.d("getSections():PREF_SORT_ENG_ASC");
				break;
			case PREF_SORT_KOR_ASC:
			default:
				sections = new String[mSectionsKo.length()];
				for (int i = 0; i < mSectionsKo.length(); i++) {
					sections[i] = String.valueOf(mSectionsKo.charAt(i));
				}
				LOG.d("getSections():PREF_SORT_KOR_ASC");
				break;
			}
			
			return sections;
		}
		
		@Override
		public Object getItem(int position) {
			Cursor cursor = getCursor();
			
			int titleIndex = cursor.getColumnIndex("title");
			int titleEnIndex = cursor.getColumnIndex("title_en");
			cursor.moveToPosition(position);
			
			String result;
			switch (mSortType) {
			case PREF_SORT_ENG_ASC:
				result = cursor.getString(titleEnIndex);
				break;
			case PREF_SORT_KOR_ASC:
			default:
				result = cursor.getString(titleIndex);
				break;
			}
			
			return result;
		}
		
		/**
		 * Draws rows like OldListAdapter.getView but has no subtitle line.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			
			TextView tv = (TextView) view.findViewById(R.id.main_list_text_update);
			tv.setVisibility(View.VISIBLE);
			
			Cursor cursor = getCursor();
			cursor.moveToPosition(position);
			
			String sizeStr = cursor.getString(cursor.getColumnIndex("size"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String titleEn = cursor.getString(cursor.getColumnIndex("title_en"));

			tv = (TextView) view.findViewById(R.id.main_list_text_desc);
			tv.setText(sizeStr + " " + getString(R.string.ids_ep));
			
			switch (mSortType) {
			case PREF_SORT_ENG_ASC:
				tv = (TextView) view.findViewById(R.id.main_list_text);
				tv.setText(titleEn);
				tv = (TextView) view.findViewById(R.id.main_list_text_update);
				tv.setText(title);
				break;
			case PREF_SORT_KOR_ASC:	// Intentionally
			default:
				tv = (TextView) view.findViewById(R.id.main_list_text);
				tv.setText(title);
				tv = (TextView) view.findViewById(R.id.main_list_text_update);
				tv.setText(titleEn);
				break;
			}
			
			if (mBookmark != null) {
				tv = (TextView) view.findViewById(R.id.main_list_bookmark);
				tv.setVisibility(View.VISIBLE);
				
				int tagPosition = (position + 1) * -1;
				if (hasBookmark(position)) {
					tagPosition = tagPosition * -1;	// regards positive positions as already-bookmarked
					tv.setSelected(true);
				} else {
					tv.setSelected(false);
				}
				tv.setTag(tagPosition);
				tv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Integer pos = (Integer)v.getTag();
						if (pos != null && pos >= 0) {
							v.setTag(pos * -1);
							v.setSelected(false);
							deleteBookmark(pos - 1);
						} else {
							v.setTag(pos * -1);
							v.setSelected(true);
							insertBookmark((pos * -1) - 1);
						}
						mBookmark.requery();
					}
				});
			}
			
			return view;
		}
		
	}

	/**
	 * Reacts only to the sub_filter view and ignores other ids.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_filter:
			showSubFilterDialog();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Choosing an item writes a subtitle language code. The preference listener then re-runs the
	 * query, so the dialog itself does not refresh anything. "ALL" writes an empty string, which
	 * removes the subtitle filter.
	 */
	private void showSubFilterDialog() {
		AlertDialog.Builder dlg=new AlertDialog.Builder(this);
        CharSequence[] items={"ALL", "EN", "ES", "FR", "JP", "RO"};
        dlg.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: // ALL
					mPreference.edit().putString("subtitle_language", "").commit();
					break;
				case 1: // ENG
					mPreference.edit().putString("subtitle_language", "en").commit();
					break;
				case 2: // ES
					mPreference.edit().putString("subtitle_language", "es").commit();
					break;
				case 3: // FR
					mPreference.edit().putString("subtitle_language", "fr").commit();
					break;
				case 4: // JP
					mPreference.edit().putString("subtitle_language", "jp").commit();
					break;
				case 5: // RO
					mPreference.edit().putString("subtitle_language", "ro").commit();
					break;
				default:
					break;
				}
				
				dialog.dismiss();
			}
		});
        
        dlg.show();
	}

	/**
	 * Only a subtitle_language change triggers a new query. The sort key written by setSortButton
	 * is ignored here, because toggleSort already re-queries.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if ("subtitle_language".equals(key)) {
			doQueryWork();
		}
	}
}
