/*
 * Shared static steps for the screen tests. database rebuilds KD_v231.db and inserts raw rows,
 * while title and playlist build rows for the titleList and titlePlayList tables. settle pumps the
 * paused main looper until a condition holds, and rows and text read what a list shows.
 */
package com.brirelia.kdrama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelia.kdrama.room.KdramaDatabases;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the screen tests: rows put into KD_v231.db, waiting for loads, reading list rows. */
final class Screens {
	private Screens() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context());
	}

	/** A fresh KD_v231.db from the asset, with the given rows put in. */
	static void database(String table, ContentValues... rows) {
		// Clearing the cached instance and deleting the file keeps rows from an earlier test out
		// of this one. getInstance then creates the database again.
		KdramaDatabases.instance = null;
		context().deleteDatabase("KD_v231.db");
		KdramaDatabases.getInstance(context());
		// The database is opened separately, read-write, after getInstance has created the file.
		// It is closed once the rows are in.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getDatabasePath("KD_v231.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		for (ContentValues row : rows) {
			// insertOrThrow throws on a constraint failure rather than returning -1, so a bad row
			// fails the test at once.
			db.insertOrThrow(table, null, row);
		}
		db.close();
	}

	static ContentValues title(int id, String titleKo, String titleEn, String caption, int good, int normal,
			int itemCount, int episodes) {
		ContentValues cv = new ContentValues();
		cv.put("_id", id);
		cv.put("titleKo", titleKo);
		cv.put("titleEn", titleEn);
		// The query is derived from the English title, so "One" becomes "One ep", which the screen
		// tests expect as extra_query.
		cv.put("query", titleEn + " ep");
		cv.put("restriction", "{\"blocked\":\"JP\"}");
		cv.put("caption", caption);
		cv.put("tag", "");
		cv.put("runTime", 3600);
		cv.put("numberOfEpisodes", episodes);
		cv.put("tmdbId", id);
		cv.put("goodCount", good);
		cv.put("normalCount", normal);
		// The bad count is the remainder, for example 10 - 8 - 0 = 2. It goes negative if good +
		// normal exceeds itemCount.
		cv.put("badCount", itemCount - good - normal);
		cv.put("itemCount", itemCount);
		return cv;
	}

	static ContentValues playlist(String playlistId, String title, int duration) {
		ContentValues cv = new ContentValues();
		cv.put("playlistId", playlistId);
		cv.put("title", title);
		cv.put("restriction", "");
		cv.put("caption", "en");
		cv.put("duration", duration);
		cv.put("itemCount", 16);
		cv.put("embeddable", 1);
		cv.put("definition", "hd");
		return cv;
	}

	/** Runs the main looper, frames included, until done holds (background loads post their results). */
	static void settle(BooleanSupplier done) {
		// Runs at most 400 rounds of 20 ms looper time plus 10 ms real sleep. The condition is
		// checked after each idle, and the AssertionError is thrown only once every round has
		// failed.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("the screen did not settle");
	}

	/** The rows a RecyclerView shows (its ListView's children). */
	static List<View> rows(Activity activity, int recyclerViewId) {
		// The first child of the view with that id holds the rows. Only attached children are
		// collected, so off-screen rows are not counted.
		ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(recyclerViewId)).getChildAt(0);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
