/*
 * Checks each rule on its own, outside any activity. It calls BookmarkPrefs directly and binds one
 * item through each adapter, creating the holder against a bare FrameLayout and binding position
 * 0. It then reads the drawable resource or the text that binding set.
 */
package com.brirelia.kdrama;

import static com.brirelia.kdrama.Screens.context;
import static com.brirelia.kdrama.Screens.prefs;
import static com.brirelia.kdrama.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.bookmark.BookmarkPrefs;
import app.bookmark.MainFragment;
import app.database.TitleListEntity;
import app.database.TitlePlayListEntity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the lists rest on: stored bookmark ids, status and light thresholds, h:mm:ss. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void bookmarkIdsDropNonNumbersAndIdsBelowOne() {
		// The ids "x" and the empty entry are dropped as non-numbers, and 0 and -2 are dropped as
		// below one. Duplicates stay and the order is kept, giving [3, 8, 3].
		prefs().edit().putString("_pref_key_bookmark", "3,x,0,8,-2,,3").commit();
		assertEquals(Arrays.asList(3, 8, 3), BookmarkPrefs.getBookmarkIds(context()));
		// A blank value gives an empty list rather than an error.
		prefs().edit().putString("_pref_key_bookmark", " ").commit();
		assertEquals(Collections.emptyList(), BookmarkPrefs.getBookmarkIds(context()));
	}

	private static int status(int good, int normal, int itemCount) {
		MainFragment.TitleAdapter adapter = new MainFragment.TitleAdapter(context());
		adapter.setItems(Collections.singletonList(
				new TitleListEntity(1, "가", "A", "q", "", "", "", 0, 0, 0, good, normal, 0, itemCount)));
		MainFragment.TitleViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context()), 0);
		adapter.onBindViewHolder(holder, 0);
		return shadowOf(((ImageView) holder.itemView.findViewById(R.id.status)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void statusColourFromShareOfGoodAndNormal() {
		// Status uses the share of good plus normal: (5+3)/10 = 0.8 is green, (5+1)/10 = 0.6 is
		// yellow, and 5/9 ≈ 0.56 is red.
		assertEquals(R.drawable.shape_green, status(5, 3, 10));
		assertEquals(R.drawable.shape_yellow, status(5, 1, 10));
		assertEquals(R.drawable.shape_red, status(5, 0, 9));
		// no items: the share is undecided and stays yellow
		assertEquals(R.drawable.shape_yellow, status(0, 0, 0));
	}

	private static View playlistRow(int runtime, int duration) {
		PlaylistActivity.PlaylistAdapter adapter = new PlaylistActivity.PlaylistAdapter(context(), runtime);
		// The entity's item count of 4 is what appears as "4 Videos" in the duration texts below.
		adapter.setItems(Collections.singletonList(new TitlePlayListEntity(1, "PL", "T", "", "", duration, 4, true, "NA")));
		PlaylistActivity.PlaylistViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context()), 0);
		adapter.onBindViewHolder(holder, 0);
		return holder.itemView;
	}

	private static int light(int runtime, int duration) {
		return shadowOf(((ImageView) playlistRow(runtime, duration).findViewById(R.id.light)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void lightFromShareOfRuntime() {
		// Light uses the share of duration over runtime: 0.8 is the lowest green and 0.6 the
		// lowest yellow. So 800 gives green, 799 and 600 give yellow, and 599 gives red.
		assertEquals(R.drawable.shape_green_oval, light(1000, 800));
		assertEquals(R.drawable.shape_yellow_oval, light(1000, 799));
		assertEquals(R.drawable.shape_yellow_oval, light(1000, 600));
		assertEquals(R.drawable.shape_red_oval, light(1000, 599));
		// A runtime of 0 gives no share, so the light is made INVISIBLE.
		assertEquals(View.INVISIBLE, playlistRow(0, 600).findViewById(R.id.light).getVisibility());
	}

	@Test
	public void durationShownAsHoursMinutesSeconds() {
		// 3725 seconds is 1 h 2 min 5 s, shown as "1:02:05". Minutes and seconds always take two
		// digits, and hours are unpadded, so 36000 gives "10:00:00".
		assertEquals("4 Videos - 1:02:05", text(playlistRow(0, 3725), R.id.title_small_text));
		assertEquals("4 Videos - 0:00:59", text(playlistRow(0, 59), R.id.title_small_text));
		assertEquals("4 Videos - 10:00:00", text(playlistRow(0, 36000), R.id.title_small_text));
	}
}
