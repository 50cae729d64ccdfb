/*
 * Stores bookmark rows (title, English title, query string, size, subtitle) in one SQLite table
 * and exposes it as a content provider. Each of query, insert, delete and update ignores the URI
 * when choosing the table. Each goes through getDatabase, which opens one writable connection
 * through the nested helper on first use and keeps it in mDatabase for every later call. The
 * helper creates the table on a fresh file and adds the subtitle column when it upgrades a version
 * 1 file to version 2.
 */
package com.brirelia.kdrama.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class Bookmark extends ContentProvider {

	public static final String PRJ_ID = "_id";
	public static final String PRJ_TITLE = "title";
	public static final String PRJ_TITLE_EN = "title_en";
	public static final String PRJ_QUERY_STRING = "queryString";
	public static final String PRJ_SIZE = "size";
	public static final String PRJ_SUBTITLE = "subtitle";
	/**
	 * Full projection for callers; the names and their order match the columns in CREATE_COLUMN.
	 */
	public static final String[] PROGRAM_PRJ = { PRJ_ID, PRJ_TITLE, PRJ_TITLE_EN, PRJ_QUERY_STRING, PRJ_SIZE, PRJ_SUBTITLE };

	protected static final String DATABASE_NAME = "MyList.db";
	private static final String PL_TABLE_NAME = "bookmark";

	private SQLiteDatabase mDatabase;

	public class PLDBHelper extends SQLiteOpenHelper {
		/**
		 * Raising this makes onUpgrade run on existing files, and onUpgrade only handles an old
		 * version of 1.
		 */
		public static final int DATABASE_VERSION = 2;
		private static final String CREATE_COLUMN = " (_id integer primary key autoincrement, title text, title_en text, queryString text, size integer, subtitle text  );";

		public PLDBHelper(Context context, String name) {
			super(context, name, null, DATABASE_VERSION);
		}

		public PLDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A version 1 table lacks subtitle; any SQLException from the ALTER, such as a
			// duplicate column, is printed and swallowed so the open still completes.
			if (oldVersion == 1) {
				try {
					String SQL_ADD_NEW_COLUMN = "alter table " + PL_TABLE_NAME + " add column subtitle text;";
					db.execSQL(SQL_ADD_NEW_COLUMN);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		void createTable(SQLiteDatabase db) {
			String CREATE_TL_TABLE = "create table " + PL_TABLE_NAME + " " + CREATE_COLUMN;
			db.execSQL(CREATE_TL_TABLE);
		}

	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Context context = getContext();
		SQLiteDatabase db = getDatabase(context);
		Cursor c = db.query(PL_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Context context = getContext();
		long returnValue = getDatabase(context).insert(PL_TABLE_NAME, null, values);
		// Appends the new row id to the request URI, e.g. row 7 gives that URI followed by /7; a
		// failed insert gives /-1.
		return Uri.parse(uri.toString() + "/" + returnValue);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Context context = getContext();
		int returnValue = getDatabase(context).delete(PL_TABLE_NAME, selection, selectionArgs);
		return returnValue;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Context context = getContext();
		return getDatabase(context).update(PL_TABLE_NAME, values, selection, selectionArgs);
	}

	/**
	 * Synchronized so that concurrent first calls open only one connection; the bare file name
	 * puts MyList.db in the app's default database directory.
	 */
	public synchronized SQLiteDatabase getDatabase(Context context) {
		if (mDatabase != null) {
			return mDatabase;
		}
		PLDBHelper helper = new PLDBHelper(context, DATABASE_NAME);
		mDatabase = helper.getWritableDatabase();
		if (mDatabase != null) {
			mDatabase.setLockingEnabled(true);
		}
		return mDatabase;
	}
}
