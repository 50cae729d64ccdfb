/*
 * Exercises the bookmark, title and playlist content providers through the application's
 * ContentResolver, as the screens reach them. It checks row URIs returned by insert, update and
 * delete counts, selection and sort arguments, and how an unknown path answers. title() is public
 * so that OldScreensTest builds rows in the same shape. setUp removes the copied playlist
 * database, so each test starts from the asset.
 */
package com.brirelia.kdrama.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The three content providers, through a ContentResolver as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
	/**
	 * Authority URIs for the single-table bookmark and title providers.
	 */
	private static final Uri BOOKMARK = Uri.parse("content://com.brirelia.kdrama.bookmark");
	private static final Uri TITLE = Uri.parse("content://com.brirelia.kdrama.title");
	private ContentResolver resolver;

	@Before
	public void setUp() {
		// PlayList copies its asset database to this device path; start from the asset each time
		new File(PlayList.DATA_DB_PATH + "KD_10.db").delete();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** A title or bookmark row as the older screens store it. */
	public static ContentValues title(String title, String titleEn, String subtitle) {
		// queryString is derived from the English title: "Goblin" → "Goblin ep", which is the
		// extra_query OldScreensTest expects.
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("title_en", titleEn);
		cv.put("queryString", titleEn + " ep");
		cv.put("size", 16);
		cv.put("subtitle", subtitle);
		return cv;
	}

	@Test
	public void bookmarkInsertQueryUpdateAndDeleteByQuotedTitle() {
		Uri row = resolver.insert(BOOKMARK, title("Han's Story", "Hans", "en"));
		// The first insert gets row id 1, appended to the table URI.
		assertEquals(BOOKMARK + "/1", row.toString());
		resolver.insert(BOOKMARK, title("Other", "Other", "es"));

		ContentValues size = new ContentValues();
		size.put("size", 20);
		// Only the "Other" row matches, so the count is 1.
		assertEquals(1, resolver.update(BOOKMARK, size, "title=?", new String[] {"Other"}));

		// the WHERE clause OldListActivity and BookmarkActivity build for a title with a quote
		String where = "title='" + "Han's Story".replace("'", "''") + "'";
		// Doubling the quote gives title='Han''s Story', which matches exactly one row.
		assertEquals(1, resolver.delete(BOOKMARK, where, null));

		try (Cursor c = resolver.query(BOOKMARK, null, null, null, null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals("Other", c.getString(c.getColumnIndex("title")));
			// The update at 642 was stored.
			assertEquals(20, c.getInt(c.getColumnIndex("size")));
		}
	}

	@Test
	public void titleListQueriesByLikeInSortOrderAndDeletesNothing() throws Exception {
		// TitleList installs into the folder its database opens from, and clears older files there
		File older = RuntimeEnvironment.getApplication().getDatabasePath("TL_9.db");
		older.getParentFile().mkdirs();
		// createNewFile returns true only if no such file existed before, so the later check at
		// 663 proves a deletion.
		assertTrue(older.createNewFile());
		resolver.insert(TITLE, title("나의 아저씨", "My Mister", "en"));
		// The first insert opens the title database, and by then the older file is gone.
		assertFalse(older.exists());
		resolver.insert(TITLE, title("도깨비", "Goblin", "en,es"));
		resolver.insert(TITLE, title("시그널", "Signal", "es"));

		// All three English titles contain "i". Ascending order puts Goblin first and Signal last.
		try (Cursor c = resolver.query(TITLE, null, "title_en LIKE ?", new String[] {"%i%"}, "title_en ASC")) {
			assertEquals(3, c.getCount());
			c.moveToFirst();
			assertEquals("Goblin", c.getString(c.getColumnIndex("title_en")));
			c.moveToLast();
			assertEquals("Signal", c.getString(c.getColumnIndex("title_en")));
		}
		try (Cursor c = resolver.query(TITLE, null, "title LIKE ?", new String[] {"%도깨비%"}, "title ASC")) {
			assertEquals(1, c.getCount());
		}
		// delete on the title provider reports 0, and the count check at 679 shows no row was
		// removed.
		assertEquals(0, resolver.delete(TITLE, null, null));
		try (Cursor c = resolver.query(TITLE, null, null, null, null)) {
			assertEquals(3, c.getCount());
		}
	}

	@Test
	public void playListRoutesPlaylistAndTitlelistAndRefusesOtherPaths() {
		// One authority serves two tables, chosen by the last path segment.
		Uri playlist = Uri.parse("content://com.brirelia.kdrama/playlist");
		Uri titlelist = Uri.parse("content://com.brirelia.kdrama/titlelist");
		ContentValues pl = new ContentValues();
		pl.put("id", "PL123");
		pl.put("title", "Goblin 1");
		pl.put("size", 3);
		assertEquals(playlist + "/1", resolver.insert(playlist, pl).toString());
		ContentValues tl = new ContentValues();
		tl.put("title", "도깨비");
		tl.put("title_en", "Goblin");
		tl.put("queryString", "goblin");
		tl.put("size", 16);
		resolver.insert(titlelist, tl);

		try (Cursor c = resolver.query(playlist, null, null, null, null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals("PL123", c.getString(c.getColumnIndex("id")));
		}
		// TITLE_PRJ must include queryString for getColumnIndex to find it.
		try (Cursor c = resolver.query(titlelist, PlayList.TITLE_PRJ, null, null, null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals("goblin", c.getString(c.getColumnIndex("queryString")));
		}
		assertEquals(1, resolver.delete(playlist, "id=?", new String[] {"PL123"}));

		Uri other = Uri.parse("content://com.brirelia.kdrama/other");
		// An unknown path gives a null cursor, an insert URI ending in "/-1", and a delete count
		// of -1.
		assertNull(resolver.query(other, null, null, null, null));
		assertTrue(resolver.insert(other, pl).toString().endsWith("/-1"));
		assertEquals(-1, resolver.delete(other, null, null));
	}
}
