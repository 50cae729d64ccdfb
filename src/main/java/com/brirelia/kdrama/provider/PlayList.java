/*
 * Serves two tables, playlist and titlelist, from one prebuilt SQLite file as a content provider,
 * routing each call by matching the URI path with sURIMatcher. On first use, getDatabase deletes
 * older database files and copies the bundled asset into the first directory that accepts it. It
 * records that directory in mDBDIR, opens the file there by absolute path and caches the
 * connection in mDatabase. The nested helper creates only the playlist table, so titlelist has to
 * come from the copied file. Calls on an unmatched URI change nothing and return null, -1 or a URI
 * ending in /-1.
 */
package com.brirelia.kdrama.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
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

public class PlayList extends ContentProvider {

	public static final String AUTHORITY = "com.brirelia.kdrama";

	public static final String PRJ_QUERY_STRING = "queryString";
	public static final String PRJ_TITTLE_EN = "title_en";
	public static final String[] PROGRAM_PRJ = { "_id", "id", "title", "size" };
	public static final String[] TITLE_PRJ = { "_id", "title", "size", "title_en", "queryString" };
	protected static final String DATABASE_NAME = "KD_10.db";
	/**
	 * clearLegacyFile removes files with these names from DATA_DB_PATH and EXT_DB_PATH.
	 */
	protected static final String[] LEGACY_DATABASE_NAME = { "KD_3.db", "KD_4.db", "KD_4_Enc.db", "KD_5_Enc_A.db", "KD_6_Enc_A.db", "KD_7_Enc_A.db", "KD_8.db" };
	protected static final String[] PL_DATABASE_NAME_LEGACY = {};
	public static final String EXT_DB_PATH = "/mnt/sdcard/Android/data/com.brirelia.kdrama/";
	public static final String DATA_DB_PATH = "/data/data/com.brirelia.kdrama/databases/";
	public static final String DATA_FILE_PATH = "/data/data/com.brirelia.kdrama/files/";
	private static final String PL_TABLE_NAME = "playlist";
	private static final String TL_TABLE_NAME = "titlelist";
	/**
	 * Directory prefix of the database file; getDatabase and checkDBfile set it, and it stays
	 * empty until one of them runs.
	 */
	public String mDBDIR = "";
	private static final String ASSET_FILE_NAME = "db.mp3";
	/**
	 * Codes that sURIMatcher returns for the playlist and titlelist paths under AUTHORITY; any
	 * other URI matches NO_MATCH, which is -1, and falls to the default branches.
	 */
	private static final int PLAYLIST = 0;
	private static final int TITLELIST = 1;
	private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		sURIMatcher.addURI(AUTHORITY, "playlist", PLAYLIST);
		sURIMatcher.addURI(AUTHORITY, "titlelist", TITLELIST);
	}

	private SQLiteDatabase mDatabase;

	public class PLDBHelper extends SQLiteOpenHelper {
		/**
		 * onUpgrade is empty, so raising this leaves existing tables unchanged.
		 */
		public static final int DATABASE_VERSION = 1;
		private static final String CREATE_COLUMN = " (_id integer primary key autoincrement, id text, created text, updated text, author text, title text, description text, size integer, sqDefault text, hqDefault text  );";
		private static final String CREATE_COLUMN_A = " (_id integer primary key autoincrement, id text, title text, size integer );";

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
		/**
		 * Builds the table from the short column set CREATE_COLUMN_A (id, title, size), which
		 * matches PROGRAM_PRJ.
		 */
		void createTable(SQLiteDatabase db) {
			String CREATE_PL_TABLE = "create table " + PL_TABLE_NAME + " " + CREATE_COLUMN_A;
			db.execSQL(CREATE_PL_TABLE);
		}
	}
	public synchronized SQLiteDatabase getDatabase(Context context) {
		if (mDatabase != null) {
			return mDatabase;
		}
		// Runs before any install attempt, so stale files in DATA_DB_PATH and EXT_DB_PATH are
		// removed before a copy is made.
		clearLegacyFile();
		// Fallback when no directory ends up with a non-empty file; the helper then opens or
		// creates KD_10.db here.
		mDBDIR = DATA_DB_PATH;
		// Use the first location where the bundled database could be installed
		if (installDBFile(DATA_DB_PATH))
			mDBDIR = DATA_DB_PATH;
		else if (installDBFile(DATA_FILE_PATH))
			mDBDIR = DATA_FILE_PATH;
		else if (installDBFile(EXT_DB_PATH))
			mDBDIR = EXT_DB_PATH;
		LOG.d("current db dir=" + mDBDIR);
		// An absolute name makes the helper open the file at that path instead of the default
		// database directory.
		PLDBHelper helper = new PLDBHelper(context, mDBDIR + DATABASE_NAME);
		mDatabase = helper.getWritableDatabase();
		if (mDatabase != null) {
			mDatabase.setLockingEnabled(true);
		}
		return mDatabase;
	}
	/**
	 * Performs the same install without opening the database, but tries EXT_DB_PATH before
	 * DATA_FILE_PATH and clears legacy files afterwards instead of before.
	 */
	public void checkDBfile() {
		if (installDBFile(DATA_DB_PATH))
			mDBDIR = DATA_DB_PATH;
		else if (installDBFile(EXT_DB_PATH))
			mDBDIR = EXT_DB_PATH;
		else if (installDBFile(DATA_FILE_PATH))
			mDBDIR = DATA_FILE_PATH;
		LOG.d("current db dir=" + mDBDIR);
		clearLegacyFile();
	}
	/**
	 * Each exception is caught per file, so an error on one file does not stop the remaining
	 * deletions.
	 */
	public void clearLegacyFile() {
		String[] LEGACY = { DATA_DB_PATH, EXT_DB_PATH };
		for (String fold : LEGACY) {
			for (String nfile : LEGACY_DATABASE_NAME) {
				try {
					File delFile = new File(fold + nfile);
					if (delFile.exists())
						delFile.delete();
				} catch (Exception e) {
				}
			}
		}
	}
	// Copies the bundled database asset into dir if it is missing; true if a non-empty file is there
	public boolean installDBFile(String dir) {
		File plFile = new File(dir + DATABASE_NAME);
		File dbDir = new File(dir);
		AssetManager am = getContext().getAssets();
		try {
			// If mkdirs fails, e.g. on an unavailable external path, createNewFile throws and the
			// catch removes the partial file.
			if (!dbDir.exists()) {
				dbDir.mkdirs();
			}
			if (!plFile.exists()) {
				// The empty file is made before copying; if the asset copy throws, the file is
				// deleted and the check below reports failure.
				plFile.createNewFile();
				LOG.e("No DB file : Copy Asset -" + DATABASE_NAME);
				try (InputStream in = am.open(ASSET_FILE_NAME);
						OutputStream out = new FileOutputStream(plFile.getAbsolutePath())) {
					copyFile(in, out);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			plFile.delete();
		}
		// Success requires a non-empty file, so a zero-length file left from an earlier run
		// returns false and is not recopied.
		File f = new File(dir + DATABASE_NAME);
		return (f.exists() && f.length() > 0);
	}
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies in 1 KB chunks until read returns -1 at end of stream, writing only the bytes
		// actually read.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
	@Override
	public boolean onCreate() {
		return false;
	}
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		LOG.d("Query Called");
		int match = sURIMatcher.match(uri);
		Context context = getContext();
		// Stays null for an unmatched URI, and the caller receives that null.
		Cursor c = null;
		switch (match) {
		case PLAYLIST:
			SQLiteDatabase db = getDatabase(context);
			c = db.query(PL_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case TITLELIST:
			db = getDatabase(context);
			c = db.query(TL_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
			break;
		default:
			break;
		}
		return c;
	}
	@Override
	public String getType(Uri uri) {
		return null;
	}
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = sURIMatcher.match(uri);
		Context context = getContext();
		// Kept at -1 for an unmatched URI; SQLiteDatabase.insert also returns -1 on failure, so
		// both cases end in /-1.
		Long returnValue = Long.valueOf(-1);
		switch (match) {
		case PLAYLIST:
			returnValue = getDatabase(context).insert(PL_TABLE_NAME, null, values);
			LOG.d("PlayList insert() :" + returnValue);
			break;
		case TITLELIST:
			returnValue = getDatabase(context).insert(TL_TABLE_NAME, null, values);
			LOG.d("TitleList insert() :" + returnValue);
			break;
		default:
			break;
		}
		// Appends the row id to the request URI, e.g. a playlist URI and new row 12 give that URI
		// followed by /12.
		return Uri.parse(uri.toString() + "/" + returnValue);
	}
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = sURIMatcher.match(uri);
		Context context = getContext();
		// -1 marks an unmatched URI; a matched delete returns the number of rows removed, 0 or
		// more.
		int returnValue = -1;
		switch (match) {
		case PLAYLIST:
			LOG.d("PlayList Table is deleted");
			returnValue = getDatabase(context).delete(PL_TABLE_NAME, selection, selectionArgs);
			break;
		case TITLELIST:
			LOG.d("PlayList Table is deleted");
			returnValue = getDatabase(context).delete(TL_TABLE_NAME, selection, selectionArgs);
			break;

		default:
			break;
		}
		return returnValue;
	}
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Nothing is written, and every caller gets 0 rows changed.
		return 0;
	}
}
