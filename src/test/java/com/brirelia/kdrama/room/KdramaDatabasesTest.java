/*
 * Tests KdramaDatabases against a real SQLite file at the app's database path. Each test clears
 * the static instance and deletes the file, so getInstance has to install it again. Rows are
 * written with raw SQLiteDatabase inserts into that same file and read back through the DAOs, so
 * what is checked is the database layer's view of the file on disk: how the asset is installed,
 * the schema check, and the DAO queries.
 */
package com.brirelia.kdrama.room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.database.TitleListDaoImpl;
import app.database.TitleListEntity;
import app.database.TitlePlayListEntity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** KdramaDatabases as MainFragment, BookmarkFragment and PlaylistActivity use it, over the Room stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KdramaDatabasesTest {
	private Context context;
	private File dbFile;

	@Before
	public void setUp() {
		// Without this reset, the instance cached by an earlier test would be returned, still
		// bound to the file deleted below.
		KdramaDatabases.instance = null;
		context = RuntimeEnvironment.getApplication();
		dbFile = context.getDatabasePath("KD_v231.db");
		context.deleteDatabase("KD_v231.db");
	}

	private SQLiteDatabase openFile() {
		// Opens the database file directly, outside the DAOs. Writes made here are seen by the
		// DAOs because both use the same file.
		return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Every value is derived from the id. For id 1 that gives runTime 61, numberOfEpisodes 17,
	 * tmdbId 1001, goodCount 4, normalCount 6, badCount 8 and itemCount 12, matching the entity at
	 * 865.
	 */
	private static ContentValues title(int id, String titleKo, String titleEn) {
		ContentValues cv = new ContentValues();
		cv.put("_id", id);
		cv.put("titleKo", titleKo);
		cv.put("titleEn", titleEn);
		cv.put("query", titleEn + " query");
		cv.put("restriction", "r" + id);
		cv.put("caption", "c" + id);
		cv.put("tag", "t" + id);
		cv.put("runTime", 60 + id);
		cv.put("numberOfEpisodes", 16 + id);
		cv.put("tmdbId", 1000 + id);
		cv.put("goodCount", 3 + id);
		cv.put("normalCount", 5 + id);
		cv.put("badCount", 7 + id);
		cv.put("itemCount", 11 + id);
		return cv;
	}

	/**
	 * playlistId, duration and itemCount come from the title's length. "Goblin ep 1-4" has 13
	 * characters, giving PL13, 3613 and 13. embeddable is stored as 0 or 1 and read back as a
	 * boolean.
	 */
	private static ContentValues playlist(String title, boolean embeddable) {
		ContentValues cv = new ContentValues();
		cv.put("playlistId", "PL" + title.length());
		cv.put("title", title);
		cv.put("restriction", "KR");
		cv.put("caption", "en");
		cv.put("duration", 3600 + title.length());
		cv.put("itemCount", title.length());
		cv.put("embeddable", embeddable ? 1 : 0);
		cv.put("definition", "hd");
		return cv;
	}

	@Test
	public void getInstanceCopiesTheAssetOnceAndDeletesOldFiles() throws Exception {
		// The databases folder may not exist yet, so it is created before the old files are.
		dbFile.getParentFile().mkdirs();
		for (String old : KdramaDatabases.DB_NAMES) {
			assertTrue(context.getDatabasePath(old).createNewFile());
		}

		KdramaDatabases db = KdramaDatabases.getInstance(context);

		for (String old : KdramaDatabases.DB_NAMES) {
			assertFalse(old, context.getDatabasePath(old).exists());
		}
		try (InputStream asset = context.getAssets().open("KD_v231.db")) {
			// A byte-for-byte match shows the asset was copied unchanged.
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(dbFile.toPath()));
		}
		// the asset opens as it is: its schema validates and it holds no rows
		assertEquals(0, ((TitleListDaoImpl) db.titleListDao()).getTitleList().size());

		SQLiteDatabase raw = openFile();
		raw.insert("titleList", null, title(1, "도깨비", "Goblin"));
		raw.close();
		// The Companion's getInstance returns the same cached object.
		assertSame(db, KdramaDatabases.Companion.getInstance(context));
		// The row written through the raw connection is visible, so the instance reads the file on
		// disk.
		assertEquals(1, ((TitleListDaoImpl) db.titleListDao()).getTitleList().size());

		// a new instance (next process) keeps the existing file instead of copying the asset over it
		KdramaDatabases.instance = null;
		KdramaDatabases again = KdramaDatabases.getInstance(context);
		assertNotSame(db, again);
		// The row added after the first install is still there, so the second install did not copy
		// the asset again.
		assertEquals(1, ((TitleListDaoImpl) again.titleListDao()).getTitleList().size());
	}

	@Test
	public void aTitleListUnlikeTheSchemaIsRefusedWithItsMessage() {
		dbFile.getParentFile().mkdirs();
		SQLiteDatabase raw = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		// titleList without itemCount; titlePlayList and the identity as the schema makes them
		raw.execSQL("CREATE TABLE `titleList` (`_id` INTEGER NOT NULL, `titleKo` TEXT NOT NULL, `titleEn` TEXT NOT NULL, `query` TEXT NOT NULL, `restriction` TEXT NOT NULL, `caption` TEXT NOT NULL, `tag` TEXT NOT NULL, `runTime` INTEGER NOT NULL, `numberOfEpisodes` INTEGER NOT NULL, `tmdbId` INTEGER NOT NULL, `goodCount` INTEGER NOT NULL, `normalCount` INTEGER NOT NULL, `badCount` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
		raw.execSQL("CREATE TABLE `titlePlayList` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` TEXT NOT NULL, `title` TEXT NOT NULL, `restriction` TEXT NOT NULL, `caption` TEXT NOT NULL, `duration` INTEGER NOT NULL, `itemCount` INTEGER NOT NULL, `embeddable` INTEGER NOT NULL, `definition` TEXT NOT NULL)");
		raw.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
		// The identity row matches what the schema produces, so opening gets past the identity
		// check and fails only at the titleList table check.
		raw.execSQL("INSERT INTO room_master_table VALUES(42, 'facf76fd1dd1805255c0b78116c36189')");
		raw.setVersion(1);
		raw.close();

		// getInstance finds the file and keeps it. The error appears only at the first DAO query,
		// when the database is opened and checked.
		KdramaDatabases db = KdramaDatabases.getInstance(context);
		try {
			((TitleListDaoImpl) db.titleListDao()).getTitleList();
			fail("opened a database whose titleList lacks itemCount");
		} catch (IllegalStateException expected) {
			String message = expected.getMessage();
			// The message names the table and its entity class, then lists the Expected and Found
			// columns. The Found part lists badCount but not itemCount, which shows it describes
			// the file on disk.
			assertTrue(message, message.contains("titleList(com.brirelia.kdrama.room.TitleList).\n Expected:\n"));
			String found = message.substring(message.indexOf("\n Found:\n"));
			assertTrue(found, found.contains("badCount") && !found.contains("itemCount"));
		}
	}

	@Test
	public void getTitleListAndSearchLikeReadTheRowsPutIn() {
		// This installs the asset with no rows, so the inserts below are the only rows.
		KdramaDatabases db = KdramaDatabases.getInstance(context);
		SQLiteDatabase raw = openFile();
		raw.insert("titleList", null, title(1, "도깨비", "Goblin"));
		raw.insert("titleList", null, title(2, "시그널", "Signal"));
		// _id autoincrements, giving these three playlists ids 1, 2 and 3.
		raw.insert("titlePlayList", null, playlist("Goblin ep 1-4", true));
		raw.insert("titlePlayList", null, playlist("The Goblin", true));
		raw.insert("titlePlayList", null, playlist("Goblin full", false));
		raw.close();

		assertEquals(Arrays.asList(
				new TitleListEntity(1, "도깨비", "Goblin", "Goblin query", "r1", "c1", "t1", 61, 17, 1001, 4, 6, 8, 12),
				new TitleListEntity(2, "시그널", "Signal", "Signal query", "r2", "c2", "t2", 62, 18, 1002, 5, 7, 9, 13)),
				((TitleListDaoImpl) db.titleListDao()).getTitleList());

		// as PlaylistActivity calls it: a prefix match, so "The Goblin" stays out
		List<TitlePlayListEntity> found = db.titlePlayListDao().searchLike("Goblin%");
		// Rows 1 and 3 match in _id order. Row 2, "The Goblin", does not start with "Goblin", so
		// it stays out.
		assertEquals(Arrays.asList(
				new TitlePlayListEntity(1, "PL13", "Goblin ep 1-4", "KR", "en", 3613, 13, true, "hd"),
				new TitlePlayListEntity(3, "PL11", "Goblin full", "KR", "en", 3611, 11, false, "hd")),
				found);
	}
}
