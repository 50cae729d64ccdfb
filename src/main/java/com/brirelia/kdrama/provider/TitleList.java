/*
 * Serves a single titlelist table from a prebuilt SQLite file that ships as an asset. On its first
 * call, getDatabase runs checkDBfile, which copies the asset into the app's database directory
 * when no file is there and deletes older numbered files. It then opens that file through the
 * nested helper and caches the connection in mDatabase. query, insert and update ignore the URI
 * and work on that one table; delete changes nothing and returns 0.
 */
package com.brirelia.kdrama.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.brirelia.kdrama.util.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class TitleList extends ContentProvider {

	public static final String PRJ_ID = "_id";
	public static final String PRJ_TITLE = "title";
	public static final String PRJ_TITLE_EN = "title_en";
	public static final String PRJ_QUERY_STRING = "queryString";
	public static final String PRJ_SIZE = "size";
	public static final String PRJ_SUBTITLE = "subtitle";
	protected static final String DATABASE_NAME = "TL_10.db";
	/**
	 * Deleted from the database directory on every checkDBfile run, whether or not the current
	 * file was installed.
	 */
	protected static final String[] LEGACY_DATABASE_NAME = { "TL_5.db", "TL_6.db", "TL_7.db", "TL_8.db","TL_9.db" };
	private static final String PL_TABLE_NAME = "titlelist";
	/**
	 * Set once, when the class is loaded.
	 */
	protected static final Date date = new Date(System.currentTimeMillis());

	public static final String[] PROGRAM_PRJ = { PRJ_ID, PRJ_TITLE, PRJ_TITLE_EN, PRJ_QUERY_STRING, PRJ_SIZE, PRJ_SUBTITLE };

	private SQLiteDatabase mDatabase;

	public class PLDBHelper extends SQLiteOpenHelper {
		/**
		 * onUpgrade is empty, so raising this runs no schema change on existing files.
		 */
		public static final int DATABASE_VERSION = 1;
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
		// Appends the new row id, or -1 if SQLiteDatabase.insert failed, to the request URI.
		return Uri.parse(uri.toString() + "/" + returnValue);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Context context = getContext();
		return getDatabase(context).update(PL_TABLE_NAME, values, selection, selectionArgs);
	}

	public synchronized SQLiteDatabase getDatabase(Context context) {
		if (mDatabase != null) {
			return mDatabase;
		}
		checkDBfile();
		// The bare name resolves to the same directory that checkDBfile filled, because both go
		// through getDatabasePath for DATABASE_NAME.
		PLDBHelper helper = new PLDBHelper(context, DATABASE_NAME);
		mDatabase = helper.getWritableDatabase();
		if (mDatabase != null) {
			mDatabase.setLockingEnabled(true);
		}
		return mDatabase;
	}

	/**
	 * The asset and the installed file have the same name, TL_10.db.
	 */
	private static final String ASSET_FILE_NAME = "TL_10.db";

	// Copies the bundled database asset if missing and removes older database files
	public void checkDBfile() {
		// the directory the helper opens DATABASE_NAME in, which differs per device user
		String DB_PATH = getContext().getDatabasePath(DATABASE_NAME).getParent() + "/";
		File plFile = new File(DB_PATH + DATABASE_NAME);
		File dbDir = new File(DB_PATH);
		AssetManager am = getContext().getAssets();
		try {
			// Removes a plain file that sits where the directory should be; when nothing exists at
			// that path, the delete does nothing.
			if (!dbDir.isDirectory()) {
				dbDir.delete();
			}
			if (!dbDir.exists()) {
				dbDir.mkdirs();
			}
			// An existing file, even an empty one, is kept and not recopied.
			if (!plFile.exists()) {
				plFile.createNewFile();
				LOG.e("No DB file : Copy Asset -" + DATABASE_NAME);
				try (InputStream in = am.open(ASSET_FILE_NAME);
						OutputStream out = new FileOutputStream(plFile.getAbsolutePath())) {
					copyFile(in, out);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// a failed copy leaves no file, so the next launch copies the asset again
			plFile.delete();
		}
		// Runs outside the try, so e.g. TL_9.db is removed even when TL_10.db could not be
		// written.
		for (String nfile : LEGACY_DATABASE_NAME) {
			File delFile = new File(DB_PATH + nfile);
			if (delFile.exists())
				delFile.delete();
		}
	}

	private void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies in 1 KB chunks, writing only the bytes read on each pass.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

}
