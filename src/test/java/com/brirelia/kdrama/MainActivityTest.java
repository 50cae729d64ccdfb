/*
 * Each test writes the database and preferences before calling start, because MainActivity reads
 * them while it is being created. start then waits until the pager shows a page. The helpers find
 * the shown fragment, tap tabs on the PagerTabStrip, and read RecyclerView rows, always waiting
 * through settle because loads post their results later. tearDown takes the controller through
 * pause, stop and destroy after every test.
 */
package com.brirelia.kdrama;

import static com.brirelia.kdrama.Screens.database;
import static com.brirelia.kdrama.Screens.prefs;
import static com.brirelia.kdrama.Screens.rows;
import static com.brirelia.kdrama.Screens.settle;
import static com.brirelia.kdrama.Screens.text;
import static com.brirelia.kdrama.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import app.bookmark.BookmarkBaseFragment;
import app.bookmark.BookmarkFragment;
import app.bookmark.MainFragment;
import app.ui.bookmark.BannerAdListener;

import com.google.android.gms.ads.AdView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

/** MainActivity's pager and its fragments, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Fragments attach only after the looper runs, so page() stays null until then.
		settle(() -> page() != null);
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private ViewPager pager() {
		return activity.findViewById(R.id.viewPager);
	}

	private Object page() {
		// Looks up, through the platform FragmentManager, the fragment registered under the id of
		// the pager's child at index 1. The tests treat that fragment as the page on screen.
		return activity.getFragmentManager().findFragmentById(pager().getChildAt(1).getId());
	}

	private void tapTab(int position) {
		((PagerTabStrip) activity.findViewById(R.id.pagerTabStrip)).getChildAt(position).performClick();
		// Waiting on both the fragment and getCurrentItem means that asserts made after a tap see
		// the newly chosen tab.
		settle(() -> page() != null && pager().getCurrentItem() == position);
	}

	private List<View> rows() {
		return Screens.rows(activity, R.id.main_recyclerview);
	}

	private List<View> rowsOnceThere(int count) {
		// Rows come from background loads, so this waits for the exact count. If the count is
		// never reached, settle fails with an AssertionError.
		settle(() -> rows().size() == count);
		return rows();
	}

	private Menu menu() {
		return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
	}

	private static int frameworkId(String name) {
		// SearchView's buttons carry framework ids such as "search_button", so they are looked up
		// by name in the "android" package.
		return Screens.context().getResources().getIdentifier(name, "id", "android");
	}

	/** Taps one of the search view's own buttons, as a user can only while it shows. */
	private static void tapShown(SearchView searchView, String buttonId) {
		View button = searchView.findViewById(frameworkId(buttonId));
		// Failing on a hidden button keeps the test from clicking something a user could not
		// reach.
		assertTrue(buttonId + " is not shown", button.isShown());
		button.performClick();
	}

	/** Clicks the row's "more" icon and returns the popup it opens. */
	private Menu popup(View row) {
		row.findViewById(R.id.more).performClick();
		// Robolectric records the last PopupMenu shown, so this reads the popup that the click
		// just opened.
		return ShadowPopupMenu.getLatestPopupMenu().getMenu();
	}

	@Test
	public void firstScreenPreferencePicksTabAndBackReturnsThereThenLeaves() {
		database("titleList");
		// A first-screen value of "1" selects tab 1, the bookmark tab, at start.
		prefs().edit().putString("pref_key_first_screen", "1").commit();
		start();
		assertEquals(1, pager().getCurrentItem());
		assertTrue(page() instanceof BookmarkFragment);
		assertEquals("K-Drama", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
		PagerTabStrip tabs = activity.findViewById(R.id.pagerTabStrip);
		assertEquals("Bookmark", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertTrue(tabs.getChildAt(1).isSelected());
		assertTrue(((AdView) activity.findViewById(R.id.adView)).getAdListener() instanceof BannerAdListener);

		BookmarkFragment bookmarks = (BookmarkFragment) page();
		// Going from tab 1 to tab 2 is what lets the assert below check that the bookmark page
		// shut down its executor.
		tapTab(2);
		assertTrue(page() instanceof BookmarkBaseFragment);
		assertTrue(bookmarks.executor.isShutdown()); // the page left no loader threads behind
		tapTab(0);
		assertTrue(page() instanceof MainFragment);
		// Back from another tab first returns to the preferred first tab, tab 1, without
		// finishing. Only a second back, pressed from there, finishes the activity.
		activity.onBackPressed();
		settle(() -> page() instanceof BookmarkFragment);
		assertEquals(1, pager().getCurrentItem());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void listShowsTitlesAndSearchBoxFilters() {
		// Row one has good 8, normal 0, 10 items and 16 episodes, giving "10/16 Ep." and green
		// (8/10). Row two has 3 + 2 out of 10, which is red, and 0 episodes, so only "10 Ep." is
		// shown.
		database("titleList", title(1, "하나", "One Drama", "en", 8, 0, 10, 16), title(2, "둘", "Two Story", "", 3, 2, 10, 0));
		start();
		List<View> rows = rowsOnceThere(2);
		View one = rows.get(0);
		assertEquals("하나", text(one, R.id.title_text));
		assertEquals("One Drama", text(one, R.id.title_small_text));
		assertEquals("en", text(one, R.id.restriction_text));
		assertEquals("10/16 Ep.", text(one, R.id.count_text));
		assertEquals(R.drawable.shape_green, shadowOf(((ImageView) one.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
		View two = rows.get(1);
		// An empty caption hides restriction_text with INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, two.findViewById(R.id.restriction_text).getVisibility());
		assertEquals("10 Ep.", text(two, R.id.count_text));
		assertEquals(R.drawable.shape_red, shadowOf(((ImageView) two.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());

		EditText search = activity.findViewById(R.id.search_text);
		View clear = activity.findViewById(R.id.search_clear_image);
		// "drama" matches "One Drama" regardless of case, and "둘" below matches the Korean title.
		// So the box filters on both titles.
		search.setText("drama");
		assertEquals("하나", text(rowsOnceThere(1).get(0), R.id.title_text));
		assertEquals(View.VISIBLE, clear.getVisibility());
		search.setText("둘");
		assertEquals("Two Story", text(rowsOnceThere(1).get(0), R.id.title_small_text));
		// The clear button empties the box, brings back every row, and then hides itself.
		clear.performClick();
		assertEquals("", search.getText().toString());
		assertEquals(2, rowsOnceThere(2).size());
		assertEquals(View.GONE, clear.getVisibility());
	}

	@Test
	public void captionMenuAndToolbarSearchFilterTheList() {
		database("titleList", title(1, "가", "Alpha", "en", 1, 0, 1, 1), title(2, "나", "Beta", "es", 1, 0, 1, 1),
				title(3, "다", "Gamma", "", 1, 0, 1, 1));
		start();
		rowsOnceThere(3);
		// Choosing a caption stores it under pref_key_caption and narrows the list to titles whose
		// caption is "en", leaving only Alpha.
		menu().performIdentifierAction(R.id.action_caption_en, 0);
		assertEquals("en", prefs().getString("pref_key_caption", null));
		assertEquals("Alpha", text(rowsOnceThere(1).get(0), R.id.title_small_text));
		// The menu's check marks update later than the list, so this waits for them.
		settle(() -> menu().findItem(R.id.action_caption_en).isChecked());
		assertFalse(menu().findItem(R.id.action_caption_all).isChecked());

		SearchView searchView = (SearchView) menu().findItem(R.id.action_search).getActionView();
		// The search button has to be tapped first to expand the SearchView and reveal its text
		// field.
		tapShown(searchView, "search_button");
		((EditText) searchView.findViewById(frameworkId("search_src_text"))).setText("beta");
		assertEquals("Beta", text(rowsOnceThere(1).get(0), R.id.title_small_text));
		// The first close press empties the query and brings back all three titles. The close
		// button is still shown after it, ready for the second press.
		tapShown(searchView, "search_close_btn");
		rowsOnceThere(3);
		// closing the search with its own close button brings back the caption filter, not all titles
		tapShown(searchView, "search_close_btn");
		assertEquals("Alpha", text(rowsOnceThere(1).get(0), R.id.title_small_text));
	}

	@Test
	public void bookmarkPopupAddsAndBookmarkTabFollowsAndRemoves() {
		database("titleList", title(1, "가", "Alpha", "en", 1, 0, 1, 1), title(2, "나", "Beta", "es", 1, 0, 1, 1));
		start();
		// Row 1 is Beta, id 2. Its popup offers only the add-bookmark item.
		Menu popup = popup(rowsOnceThere(2).get(1));
		assertEquals(1, popup.size());
		popup.performIdentifierAction(R.id.action_add_bookmark, 0);
		// Bookmarks are stored as a string of ids under _pref_key_bookmark, so a single bookmark
		// reads "2".
		assertEquals("2", prefs().getString("_pref_key_bookmark", null));
		// Once the title is bookmarked, its popup offers removal instead of adding.
		assertEquals(R.id.action_remove_bookmark, popup(rows().get(1)).getItem(0).getItemId());

		tapTab(1);
		View row = rowsOnceThere(1).get(0);
		assertEquals("나", text(row, R.id.title_text));
		row.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// title() builds the query as titleEn + " ep", so Beta gives "Beta ep". The analytics log
		// line records that the tap came from the bookmark page.
		assertEquals("Beta ep", started.getStringExtra("extra_query"));
		assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("content=Bookmark"));

		popup = popup(row);
		assertEquals(1, popup.size());
		popup.performIdentifierAction(R.id.action_remove_bookmark, 0);
		// Removing the last bookmark leaves an empty string, and the bookmark tab's list drops to
		// zero rows.
		assertEquals("", prefs().getString("_pref_key_bookmark", null));
		assertEquals(0, rowsOnceThere(0).size());
	}

	@Test
	public void tapOnTitleOpensPlaylistScreenWithItsExtras() {
		database("titleList", title(1, "하나", "One", "en", 8, 0, 10, 16));
		start();
		rowsOnceThere(1).get(0).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlaylistActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("One ep", started.getStringExtra("extra_query"));
		assertEquals("하나", started.getStringExtra("extra_title"));
		// The restriction JSON and the 3600-second runtime are the fixed values that Screens.title
		// puts into every row.
		assertEquals("{\"blocked\":\"JP\"}", started.getStringExtra("extra_restriction"));
		assertEquals("en", started.getStringExtra("extra_caption"));
		assertEquals(3600, started.getIntExtra("extra_runtime", 0));
		String event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
		// The first analytics log line must start with the event name and carry the source page
		// and the Korean title.
		assertTrue(event, event.startsWith("view_item") && event.contains("content=Main") && event.contains("item_name=하나"));
	}
}
