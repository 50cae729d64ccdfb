/*
 * Starts PlaylistActivity through its own createIntent, with a fixed title, restriction and
 * caption, then waits until both the status line and the rows have loaded. The h1000dp qualifier
 * gives a screen tall enough to lay out every row, since Screens.rows reads only attached
 * children. The tests cover the header texts, filtering, each row's light and text, the settings
 * menu, a blank query, and opening the YouTube app.
 */
package com.brirelia.kdrama;

import static com.brirelia.kdrama.Screens.context;
import static com.brirelia.kdrama.Screens.database;
import static com.brirelia.kdrama.Screens.playlist;
import static com.brirelia.kdrama.Screens.settle;
import static com.brirelia.kdrama.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** PlaylistActivity started with the intent its callers make. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // room for every row
public class PlaylistActivityTest {
	private ActivityController<PlaylistActivity> controller;
	private PlaylistActivity activity;

	private List<View> start(String query, int runtime) {
		controller = Robolectric.buildActivity(PlaylistActivity.class,
				PlaylistActivity.createIntent(context(), query, "드라마", "{\"blocked\":\"JP\"}", "en", runtime)).setup();
		activity = controller.get();
		// The status text and the rows both come from the background load, so the wait needs both.
		settle(() -> text(activity.getWindow().getDecorView(), R.id.status).length() > 0
				&& !Screens.rows(activity, R.id.recyclerView).isEmpty());
		return Screens.rows(activity, R.id.recyclerView);
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private static int light(View row) {
		// Returns the drawable resource that the row's light was created from.
		return shadowOf(((ImageView) row.findViewById(R.id.light)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsPlaylistsStartingWithQueryWithCountsAndLights() {
		// Only titles that start with the query are listed, so "Other Dorama" (PL4) is dropped,
		// leaving three rows. Against a runtime of 3600: 3000 is 0.83 (green), 2400 is 0.67
		// (yellow), and 2159 is 0.5997, just under 0.6 (red).
		database("titlePlayList", playlist("PL1", "Dorama 1", 3000), playlist("PL2", "Dorama 2", 2400),
				playlist("PL3", "Dorama 3", 2159), playlist("PL4", "Other Dorama", 3600));
		List<View> rows = start("Dorama", 3600);
		assertEquals("드라마", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
		assertEquals("Blocked: JP", text(activity.findViewById(android.R.id.content), R.id.restriction_text));
		assertEquals("Caption: en", text(activity.findViewById(android.R.id.content), R.id.caption));
		// A runtime of 3600 seconds is shown in minutes, as "60min".
		assertEquals("Runtime: 60min", text(activity.findViewById(android.R.id.content), R.id.runtime_text));
		// The status line counts the listed rows by their light, giving one of each.
		assertEquals("Good : 1, Normal : 1, Bad : 1", text(activity.findViewById(android.R.id.content), R.id.status));
		assertEquals(3, rows.size());
		assertEquals("Dorama 1", text(rows.get(0), R.id.title_text));
		// "HD" comes from definition "hd", 16 from itemCount, and 3000 seconds formats as 0:50:00.
		assertEquals("HD, 16 Videos - 0:50:00", text(rows.get(0), R.id.title_small_text));
		assertEquals(R.drawable.shape_green_oval, light(rows.get(0)));
		assertEquals(R.drawable.shape_yellow_oval, light(rows.get(1)));
		assertEquals(R.drawable.shape_red_oval, light(rows.get(2)));
		assertEquals(View.GONE, rows.get(0).findViewById(R.id.more).getVisibility());

		shadowOf(activity).clickMenuItem(R.id.action_setting);
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void blankQueryClosesTheScreen() {
		// This uses the two-argument createIntent overload. A query of only whitespace makes the
		// activity finish during setup.
		controller = Robolectric.buildActivity(PlaylistActivity.class, PlaylistActivity.createIntent(context(), " ")).setup();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void playlistTapOpensYouTubeAppOnlyWhenInstalled() throws Exception {
		database("titlePlayList", playlist("PLx1", "Dorama", 3000));
		View row = start("Dorama", 3600).get(0);
		row.performClick();
		// With no installed app resolving the view intent, the tap starts nothing at all.
		assertNull(shadowOf(activity).getNextStartedActivity());

		ShadowPackageManager packages = shadowOf(context().getPackageManager());
		ComponentName youtube = new ComponentName("com.google.android.youtube", "com.google.android.youtube.UrlActivity");
		// Registers a YouTube-package activity with an ACTION_VIEW filter for https, so the
		// playlist URL resolves. The next tap then starts a view intent bound to that package.
		packages.addActivityIfNotPresent(youtube);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("https");
		packages.addIntentFilterForActivity(youtube, filter);
		row.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://www.youtube.com/playlist?list=PLx1", started.getDataString());
		assertEquals("com.google.android.youtube", started.getPackage());
	}
}
