/*
 * Tests OldListActivity, BookmarkActivity, MainTab and StringMatcher under Robolectric. Rows go in
 * through the title and bookmark content providers using ProvidersTest.title, so each one carries
 * title_en, a queryString of "<English title> ep", a size of 16 and a subtitle code list. Screens
 * are read by building rows from their adapters, and a row tap must start PlaylistActivity with
 * that row's query and title. setUp deletes the copied title database, so each test starts again
 * from the asset plus the rows it inserts.
 */
package com.brirelia.kdrama.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TabHost;
import android.widget.TextView;

import com.brirelia.kdrama.Const;
import com.brirelia.kdrama.PlaylistActivity;
import com.brirelia.kdrama.R;
import com.brirelia.kdrama.provider.PlayList;
import com.brirelia.kdrama.provider.ProvidersTest;
import com.brirelia.kdrama.util.StringMatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/** The older title and bookmark screens, each started by its own intent, with rows put in through the providers. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
	/**
	 * Provider authorities; the same URIs appear in ProvidersTest.
	 */
	private static final Uri TITLE = Uri.parse("content://com.brirelia.kdrama.title");
	private static final Uri BOOKMARK = Uri.parse("content://com.brirelia.kdrama.bookmark");
	private ContentResolver resolver;

	@Before
	public void setUp() {
		// TitleList copies its asset database to this device path on first use; start from the asset
		new File(PlayList.DATA_DB_PATH + "TL_10.db").delete();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * Inserting through the resolver runs the provider's own insert, which is the same store the
	 * screens query.
	 */
	private void put(Uri uri, String title, String titleEn, String subtitle) {
		resolver.insert(uri, ProvidersTest.title(title, titleEn, subtitle));
	}

	private void putDramas() {
		// The subtitle lists differ on purpose (es; en,es; en) so that the ES filter keeps two
		// titles and drops one.
		put(TITLE, "시그널", "Signal", "es");
		put(TITLE, "도깨비", "Goblin", "en,es");
		put(TITLE, "나의 아저씨", "My Mister", "en");
	}

	/**
	 * Reads the bookmark provider directly, so a toggle is checked by what was stored rather than
	 * by what the screen shows.
	 */
	private List<String> bookmarks() {
		List<String> titles = new ArrayList<>();
		try (Cursor c = resolver.query(BOOKMARK, null, null, null, null)) {
			while (c.moveToNext()) {
				titles.add(c.getString(c.getColumnIndex("title")));
			}
		}
		return titles;
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh row for every adapter position, so the result shows the adapter's current
	 * filtering and sort order.
	 */
	private static List<String> lines(ListView list) {
		List<String> lines = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			lines.add(text(row(list, i), R.id.main_list_text));
		}
		return lines;
	}

	/** Taps a row; checks and returns the playlist screen's intent the screen started. */
	private static Intent tap(Activity activity, ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
		Intent i = shadowOf(activity).getNextStartedActivity();
		// Fails at once if a row opened some other screen.
		assertEquals(PlaylistActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void oldListListsSearchesAndSortsTitles() {
		putDramas();
		ActivityController<OldListActivity> c = Robolectric.buildActivity(OldListActivity.class).setup();
		OldListActivity a = c.get();
		ListView kor = a.findViewById(R.id.oldlist_kor);
		ListView eng = a.findViewById(R.id.oldlist_eng);
		// The Korean list sorts by Hangul title: 나 comes before 도, which comes before 시.
		assertEquals(Arrays.asList("나의 아저씨", "도깨비", "시그널"), lines(kor));
		View goblin = row(kor, 1);
		// In the Korean list the secondary line shows the English title; the English list swaps
		// the two (462).
		assertEquals("Goblin", text(goblin, R.id.main_list_text_update));
		assertEquals("16 episodes", text(goblin, R.id.main_list_text_desc));
		assertEquals("en,es", text(goblin, R.id.main_list_text_sub));

		EditText search = a.findViewById(R.id.editSearch);
		// Filtering applies as the text changes, with no wait; only 도깨비 contains 도.
		search.setText("도");
		assertEquals(Arrays.asList("도깨비"), lines(kor));
		// Clearing the search lets the sort switch start from the full list.
		search.setText("");

		Button sort = a.findViewById(R.id.sort);
		assertEquals("한/E", sort.getText().toString());
		// The button swaps its label and which of the two ListViews is visible. Both lists stay
		// built.
		sort.performClick();
		assertEquals("E/한", sort.getText().toString());
		assertEquals(View.GONE, kor.getVisibility());
		assertEquals(View.VISIBLE, eng.getVisibility());
		assertEquals(Arrays.asList("Goblin", "My Mister", "Signal"), lines(eng));
		assertEquals("도깨비", text(row(eng, 0), R.id.main_list_text_update));
		// "mis" matches "My Mister" even though it is not at the start and the case differs.
		search.setText("mis");
		assertEquals(Arrays.asList("My Mister"), lines(eng));
		c.pause().stop().destroy();
	}

	@Test
	public void oldListFiltersBySubtitleTogglesBookmarksAndOpensThePlaylist() {
		putDramas();
		ActivityController<OldListActivity> c = Robolectric.buildActivity(OldListActivity.class).setup();
		OldListActivity a = c.get();
		ListView kor = a.findViewById(R.id.oldlist_kor);
		assertTrue(a.findViewById(R.id.sub_filter).performClick());
		// Keeps only titles whose subtitle list includes es: 도깨비 (en,es) and 시그널 (es). 나의 아저씨 (en)
		// drops out.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // ES
		assertEquals(Arrays.asList("도깨비", "시그널"), lines(kor));

		// Once filtered, row 0 is 도깨비.
		View toggle = row(kor, 0).findViewById(R.id.main_list_bookmark);
		assertEquals(View.VISIBLE, toggle.getVisibility());
		assertFalse(toggle.isSelected());
		toggle.performClick();
		assertTrue(toggle.isSelected());
		assertEquals(a.getString(R.string.ids_added_to_bookmark), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("도깨비"), bookmarks());
		// A newly built row also shows the bookmark as selected, so the state does not live only
		// in the clicked view.
		toggle = row(kor, 0).findViewById(R.id.main_list_bookmark);
		assertTrue(toggle.isSelected());
		// A second click removes the bookmark row and clears the selection.
		toggle.performClick();
		assertFalse(toggle.isSelected());
		assertEquals(Arrays.asList(), bookmarks());

		// In the filtered list, position 1 is 시그널. extra_query comes from its queryString and
		// extra_title from its Korean title.
		Intent i = tap(a, kor, 1);
		assertEquals("Signal ep", i.getStringExtra("extra_query"));
		assertEquals("시그널", i.getStringExtra("extra_title"));
		// the search text and the subtitle filter apply together
		((EditText) a.findViewById(R.id.editSearch)).setText("시");
		// The ES filter is still on, so "시" leaves only 시그널.
		assertEquals(Arrays.asList("시그널"), lines(kor));
		c.pause().stop().destroy();
	}

	@Test
	public void bookmarksFollowTheSortDeleteFromTheContextMenuAndOpenThePlaylist() {
		// Under the default Korean sort, 도깨비 is first and Goblin is its secondary line.
		put(BOOKMARK, "도깨비", "Goblin", "en");
		put(BOOKMARK, "시그널", "Signal", "es");
		ActivityController<BookmarkActivity> c = Robolectric.buildActivity(BookmarkActivity.class).setup();
		BookmarkActivity a = c.get();
		ListView list = a.getListView();
		assertEquals("도깨비", text(row(list, 0), R.id.main_list_text));
		assertEquals("Goblin", text(row(list, 0), R.id.main_list_text_update));
		// Nothing on the screen is called after the preference is written, yet the next rows built
		// follow English ascending order, with Korean as the secondary line.
		a.getSharedPreferences(Const.PREF_SETTING_FILE_NAME, 0).edit()
				.putInt(BookmarkActivity.PREF_KEY_SORT, BookmarkActivity.PREF_SORT_ENG_ASC).commit();
		assertEquals("Goblin", text(row(list, 0), R.id.main_list_text));
		assertEquals("도깨비", text(row(list, 0), R.id.main_list_text_update));

		final View first = row(list, 0);
		// The menu item carries only menu info pointing at position 0, which is Goblin under the
		// English sort. That bookmark is deleted and the list is re-queried, leaving 시그널.
		a.onContextItemSelected(new RoboMenuItem() {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(first, 0, 0);
			}
		});
		assertEquals(Arrays.asList("시그널"), bookmarks());
		// The adapter count drops straight away, so the screen refreshes its data after the
		// delete.
		assertEquals(1, list.getAdapter().getCount());

		Intent i = tap(a, list, 0);
		assertEquals("Signal ep", i.getStringExtra("extra_query"));
		assertEquals("시그널", i.getStringExtra("extra_title"));
		c.pause().stop().destroy();
	}

	@Test
	public void mainTabShowsBothTabsAndReopensTheTabSavedAtDestroy() {
		ActivityController<MainTab> c = Robolectric.buildActivity(MainTab.class).setup();
		TabHost host = c.get().getTabHost();
		// Robolectric's TabHost keeps the tabs in its shadow and starts no tab content
		String[][] tabs = {{"OldList", "Completed", OldListActivity.class.getName()},
				{"Bookmark", "Bookmark", BookmarkActivity.class.getName()}};
		// Each tab is checked for its tag, its indicator label and the activity class its content
		// intent starts.
		for (String[] tab : tabs) {
			ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(host).getSpecByTag(tab[0]));
			assertEquals(tab[1], ((TextView) spec.getIndicatorAsView()).getText().toString());
			assertEquals(tab[2], spec.getContentAsIntent().getComponent().getClassName());
		}
		// A first start, with nothing saved, opens tab 0.
		assertEquals(0, host.getCurrentTab());

		// Destroying after switching to tab 1 must store that choice, because the next fresh
		// instance opens on tab 1.
		host.setCurrentTab(1);
		c.pause().stop().destroy();
		c = Robolectric.buildActivity(MainTab.class).setup();
		assertEquals(1, c.get().getTabHost().getCurrentTab());
		c.pause().stop().destroy();
	}

	@Test
	public void stringMatcherMatchesHangulByInitialLatinInEitherCaseOthersOnlyThemselves() {
		// A Hangul syllable matches its initial consonant. The tense ㄸ of 때 still matches ㄷ, and
		// 힣, at the end of the syllable block, matches ㅎ.
		assertTrue(StringMatcher.match("도", "ㄷ"));
		assertTrue(StringMatcher.match("때", "ㄷ"));
		assertTrue(StringMatcher.match("힣", "ㅎ"));
		assertFalse(StringMatcher.match("도", "ㄱ"));
		// Latin letters match in either case. Digits and other characters match only themselves,
		// so 7 does not match # and é does not match E.
		assertTrue(StringMatcher.match("g", "G"));
		assertTrue(StringMatcher.match("G", "g"));
		assertFalse(StringMatcher.match("g", "H"));
		assertTrue(StringMatcher.match("7", "7"));
		assertFalse(StringMatcher.match("7", "#"));
		assertFalse(StringMatcher.match("é", "E"));
	}

	@Test
	public void sectionsStartAtTheirFirstTitleOrAnEarlierSections() {
		putDramas();
		// A title starting with a digit, so the "#" section has an entry.
		put(TITLE, "1박2일", "2 Days", "");
		ActivityController<OldListActivity> c = Robolectric.buildActivity(OldListActivity.class).setup();
		OldListActivity a = c.get();
		// 1박2일, 나의 아저씨, 도깨비, 시그널 under "#ㄱㄴㄷㄹ…"
		SectionIndexer kor = (SectionIndexer) ((ListView) a.findViewById(R.id.oldlist_kor)).getAdapter();
		// Sections run #, ㄱ, ㄴ, ㄷ, ㄹ… over the titles 1박2일, 나의 아저씨, 도깨비, 시그널. # → 0. ㄱ has no
		// title, so it gives the earlier section's 0. ㄴ → 1. ㄷ → 2. ㄹ is empty, so it gives ㄷ's 2.
		assertEquals(0, kor.getPositionForSection(0));
		assertEquals(0, kor.getPositionForSection(1));
		assertEquals(1, kor.getPositionForSection(2));
		assertEquals(2, kor.getPositionForSection(3));
		assertEquals(2, kor.getPositionForSection(4));
		a.findViewById(R.id.sort).performClick();
		// 2 Days, Goblin, My Mister, Signal under "#ABC…"
		SectionIndexer eng = (SectionIndexer) ((ListView) a.findViewById(R.id.oldlist_eng)).getAdapter();
		// With # at index 0, G is section 7, giving Goblin at 1. H (8) is empty and gives 1. Z
		// (26) is empty and gives 3, the position of Signal, the last title before it.
		assertEquals(1, eng.getPositionForSection(7));
		assertEquals(1, eng.getPositionForSection(8));
		assertEquals(3, eng.getPositionForSection(26));
		c.pause().stop().destroy();
	}
}
