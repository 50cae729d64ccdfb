/*
 * Drives the feed-backed screens (HomeActivity, YtUserActivity, YtPlActivity, VideoListActivity,
 * YouTube) and YouTubeApi's cursor builders against a local HTTP server. Each test puts JSON
 * documents into FeedStandIn.DOCS keyed by request path, launches one screen with its intent, and
 * waits with FeedStandIn.await until background loading has ended on the main looper. It then
 * builds rows straight from the list adapter and taps them, checking the component and extras of
 * the next started activity. The playlist, video and feed helpers produce the shape the parsers
 * read: a "data" object holding a "description" and an "items" array.
 */
package com.brirelia.kdrama.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelia.kdrama.Const;
import com.brirelia.kdrama.R;
import com.brirelia.kdrama.util.YouTubeApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The older feed screens, each started by its own intent, against the loopback feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {
	/**
	 * Every DOCS key starts with this prefix and must equal the path the app requests; any other
	 * path answers 404 with an empty body.
	 */
	private static final String FEED = "/feeds/api/";

	@Before
	public void setUp() throws Exception {
		// start clears DOCS on every call, so no test sees documents from the one before. The
		// server, the socket factory and the https URL handler are created only on the first call,
		// because URL.setURLStreamHandlerFactory may be set once per JVM.
		FeedStandIn.start();
	}

	/**
	 * Builds one playlist item. The test at 102–103 shows how two fields appear on screen: size 16
	 * becomes "16 episodes", and the date part of "updated" becomes "Last update : 2013-01-02".
	 * The description carries the routing JSON that HomeActivity reads.
	 */
	private static JSONObject playlist(String id, String title, String description) throws Exception {
		return new JSONObject().put("id", id).put("created", "2013-01-01T00:00:00.000Z")
				.put("updated", "2013-01-02T03:04:05.000Z").put("author", "someone").put("title", title)
				.put("description", description).put("size", 16)
				.put("thumbnail", new JSONObject().put("sqDefault", "sq").put("hqDefault", "hq"));
	}

	/**
	 * A video item nests its fields under "video". The duration is in seconds, so 3725 is shown as
	 * "1:02:05". accessControl.syndicate becomes the cursor's "syndicate" column (checked at 233).
	 */
	private static JSONObject video(String id, String title, int seconds) throws Exception {
		return new JSONObject().put("video", new JSONObject().put("id", id).put("title", title)
				.put("description", "").put("duration", seconds)
				.put("accessControl", new JSONObject().put("syndicate", "allowed"))
				.put("thumbnail", new JSONObject().put("sqDefault", "sq").put("hqDefault", "hq")));
	}

	/**
	 * Output is {"data":{"description":…,"items":[…]}}. The description is a separate argument
	 * because getVideoListCursor parses titles out of it (see 210).
	 */
	private static String feed(String description, JSONObject... items) throws Exception {
		return new JSONObject().put("data", new JSONObject().put("description", description)
				.put("items", new JSONArray(java.util.Arrays.asList(items)))).toString();
	}

	/**
	 * setClass supplies the component, so tests can pass intents built without a target. setup()
	 * takes the activity through create, start and resume and makes it visible.
	 */
	private static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), cls);
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/**
	 * A null convertView makes the adapter inflate a fresh row on every call, separate from
	 * anything the ListView itself has drawn.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps a row as the user would after it was drawn; returns the intent the screen started. */
	private static Intent tap(Activity activity, ListView list, int position) {
		// The id is passed as the position. getNextStartedActivity removes the intent it returns,
		// so each tap consumes one intent, and it returns null if the tap started nothing.
		list.performItemClick(row(list, position), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void homeListsChannelPlaylistsAndRoutesTapsByType() throws Exception {
		// Kept in a variable because HomeActivity must pass this exact description through as
		// EXTRA_DESCRIPTION (checked at 110).
		String pl = "{\"type\":\"YTPL\",\"data\":[]}";
		// There is one playlist per description type, plus one whose description is not JSON. Rows
		// 0–4 follow this order.
		FeedStandIn.DOCS.put(FEED + "users/" + Const.YOUTUBE_USER_ID + "/playlists", feed("",
				playlist("n", "Next", "{\"type\":\"YTPN\"}"),
				playlist("u", "User", "{\"type\":\"YTUS\",\"id\":\"someuser\"}"),
				playlist("l", "Lists", pl),
				playlist("a", "All", "{\"type\":\"YTPA\"}"),
				playlist("x", "Plain", "no json")));
		ActivityController<HomeActivity> c = launch(HomeActivity.class, new Intent());
		HomeActivity home = c.get();
		// The progress view turning GONE marks the end of the load; await keeps idling the main
		// looper so the completion callback can run.
		FeedStandIn.await(() -> home.findViewById(R.id.main_progress).getVisibility() == View.GONE);

		ListView list = home.getListView();
		// The YTPN item still takes an adapter position; only its row view is hidden.
		assertEquals(5, list.getAdapter().getCount());
		View hidden = row(list, 0);
		assertEquals(View.GONE, hidden.getVisibility());
		// the list reuses the hidden row's view for a later row, which shows
		View user = list.getAdapter().getView(1, hidden, list);
		// If the adapter did not reset visibility on a recycled view, this row would stay GONE
		// like the view it reused.
		assertEquals(View.VISIBLE, user.getVisibility());
		assertEquals("User", text(user, R.id.main_list_text));
		assertEquals("16 episodes", text(user, R.id.main_list_text_desc));
		assertEquals("Last update : 2013-01-02", text(user, R.id.main_list_text_update));

		// The YTUS description routes to YtUserActivity and forwards its "id" field as
		// EXTRA_USER_ID.
		Intent i = tap(home, list, 1);
		assertEquals(YtUserActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("someuser", i.getStringExtra(Const.EXTRA_USER_ID));
		i = tap(home, list, 2);
		assertEquals(YtPlActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(pl, i.getStringExtra(Const.EXTRA_DESCRIPTION));
		// A YTPA description and one that is not JSON both fall through to VideoListActivity,
		// carrying the playlist's own id: "a" at row 3, "x" at row 4.
		for (int p = 3; p <= 4; p++) {
			i = tap(home, list, p);
			assertEquals(VideoListActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(p == 3 ? "a" : "x", i.getStringExtra("id"));
		}
		// a tap on a row drawn before others opens that row
		list.performItemClick(user, 1, 1);
		assertEquals("someuser", shadowOf(home).getNextStartedActivity().getStringExtra(Const.EXTRA_USER_ID));
		// Tearing the activity down runs its stop and destroy code while the test's state is still
		// known.
		c.pause().stop().destroy();
	}

	@Test
	public void homeShowsErrorToastWhenTheFetchFails() throws Exception {
		// DOCS holds nothing, so the playlists request gets a 404. The screen treats that as a
		// failure: it hides the progress view, shows the temporary-problem toast and never sets an
		// adapter.
		HomeActivity home = launch(HomeActivity.class, new Intent()).get();
		FeedStandIn.await(() -> home.findViewById(R.id.main_progress).getVisibility() == View.GONE);
		assertEquals(home.getString(R.string.ids_error_temporary_problem), ShadowToast.getTextOfLatestToast());
		assertNull(home.getListAdapter());
	}

	@Test
	public void ytUserListsTheUsersPlaylistsAndOpensOne() throws Exception {
		// YtUserActivity requests users/<EXTRA_USER_ID>/playlists, so the key holds the id passed
		// at 134.
		FeedStandIn.DOCS.put(FEED + "users/someuser/playlists", feed("", playlist("p1", "First", "")));
		ActivityController<YtUserActivity> c = launch(YtUserActivity.class,
				new Intent().putExtra(Const.EXTRA_USER_ID, "someuser").putExtra(Const.EXTRA_TITLE, "User"));
		YtUserActivity user = c.get();
		// Here completion is detected by the adapter appearing, not by a progress view.
		FeedStandIn.await(() -> user.getListAdapter() != null);

		ListView list = user.getListView();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("First", text(row(list, 0), R.id.main_list_text));
		Intent i = tap(user, list, 0);
		assertEquals(VideoListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("p1", i.getStringExtra("id"));
		// The playlist's own title travels on to the video list as EXTRA_TITLE.
		assertEquals("First", i.getStringExtra(Const.EXTRA_TITLE));
		c.pause().stop().destroy();
	}

	@Test
	public void ytPlListsTheDescriptionsPlaylistsAndMailsFeedback() throws Exception {
		String desc = "{\"type\":\"YTPL\",\"data\":[{\"title\":\"A\",\"id\":\"pa\"},{\"title\":\"B\",\"id\":\"pb\"}]}";
		// YtPlActivity builds its list from the "data" array in EXTRA_DESCRIPTION, with no fetch,
		// so it needs no DOCS entry and no await.
		YtPlActivity pl = launch(YtPlActivity.class,
				new Intent().putExtra(Const.EXTRA_DESCRIPTION, desc).putExtra(Const.EXTRA_TITLE, "Mix")).get();

		assertEquals("Mix", ((TextView) pl.findViewById(R.id.title_centerText)).getText().toString());
		ListView list = pl.getListView();
		assertEquals(2, list.getAdapter().getCount());
		Intent i = tap(pl, list, 1);
		assertEquals(VideoListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("pb", i.getStringExtra("id"));
		// The forwarded title joins the screen title and the item title with " - ": "Mix" + "B"
		// gives "Mix - B".
		assertEquals("Mix - B", i.getStringExtra(Const.EXTRA_TITLE));

		// performClick returns true only if a click listener ran. The listener starts a SENDTO
		// mail intent whose subject ends with the screen title.
		assertTrue(pl.findViewById(R.id.title_rightImage).performClick());
		i = shadowOf(pl).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, i.getAction());
		assertEquals("mailto:feedback@kdrama.example", i.getDataString());
		assertEquals("K-DRAMA(v.1.0): Mix", i.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void videoListListsVideosWithDurationsAndPlaysOne() throws Exception {
		// The two durations test both time formats: 3725 s has an hour part and 125 s does not.
		FeedStandIn.DOCS.put(FEED + "playlists/p1", feed("", video("v1", "One", 3725), video("v2", "Two", 125)));
		ActivityController<VideoListActivity> c = launch(VideoListActivity.class,
				new Intent().putExtra("id", "p1").putExtra(Const.EXTRA_TITLE, "First"));
		VideoListActivity videos = c.get();
		FeedStandIn.await(() -> videos.findViewById(R.id.main_progress).getVisibility() == View.GONE);

		assertEquals("First", videos.getTitle().toString());
		ListView list = videos.getListView();
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals("One", text(row(list, 0), R.id.main_list_text));
		// 3725 s is 1 h 2 min 5 s, giving "1:02:05". 125 s is 2 min 5 s, giving "2:05", which is
		// padded with two leading spaces.
		assertEquals("1:02:05", text(row(list, 0), R.id.main_list_text_desc));
		assertEquals("  2:05", text(row(list, 1), R.id.main_list_text_desc));

		Intent i = tap(videos, list, 1);
		// Playback starts from the tapped video inside its playlist, so both the playlist id and
		// the video id are passed.
		assertEquals(YouTube.class.getName(), i.getComponent().getClassName());
		assertEquals("p1", i.getStringExtra(Const.EXTRA_PLAYLIST_ID));
		assertEquals("v2", i.getStringExtra(Const.EXTRA_START_ID));
		c.pause().stop().destroy();
	}

	@Test
	public void youTubeBuildsThePlayerPageForThePlaylist() {
		YouTube yt = launch(YouTube.class, new Intent().putExtra(Const.EXTRA_PLAYLIST_ID, "p1")
				.putExtra(Const.EXTRA_START_ID, "v2")).get();
		// getLastLoadData returns the HTML the activity handed to loadData. The embed URL adds
		// "PL" in front of the playlist id "p1".
		String page = shadowOf((WebView) yt.findViewById(R.id.webView)).getLastLoadData().data;
		assertTrue(page, page.contains("src=\"http://www.youtube.com/embed?listType=playlist&list=PLp1&"));
	}

	@Test
	public void timeToStringPadsWithAndWithoutHours() {
		// When there is no hour part, the minutes take a three-character field: 754 s → " 12:34"
		// and 45 s → "  0:45".
		assertEquals("1:02:05", YouTubeApi.timeToString(3725));
		assertEquals(" 12:34", YouTubeApi.timeToString(754));
		assertEquals("  0:45", YouTubeApi.timeToString(45));
	}

	@Test
	public void videoTitlesComeFromTheDescriptionsFifthTokenWhenUseTitleIsTrue() throws Exception {
		String titles = "{\"useTitle\":\"true\",\"items\":[{\"title\":\"Episode 1\"}]}";
		// Counting only the non-empty pieces between "$" signs, both descriptions put the titles
		// JSON fifth; the doubled "$" in "t" adds an empty piece that is not counted.
		FeedStandIn.DOCS.put(FEED + "playlists/t", feed("a$b$$c$d$" + titles, video("v1", "raw", 60)));
		FeedStandIn.DOCS.put(FEED + "playlists/f", feed("a$b$c$d$" + titles.replace("true", "false"),
				video("v1", "raw", 60)));
		for (String id : new String[] {"t", "f"}) {
			// getVideoListCursor fetches on the calling thread, so no await is needed.
			// try-with-resources closes each cursor.
			try (Cursor c = YouTubeApi.getVideoListCursor(id)) {
				c.moveToFirst();
				// With useTitle "true", row 0 takes items[0].title from the description. With
				// "false", it keeps the video's own title, "raw".
				assertEquals(id.equals("t") ? "Episode 1" : "raw", c.getString(c.getColumnIndex("title")));
			}
		}
	}

	@Test
	public void favoritesReadSyndicateFromAccessControl() throws Exception {
		FeedStandIn.DOCS.put(FEED + "users/kbsdrama/favorites", feed("", video("v1", "Ep A", 3725),
				video("v2", "Ep B", 45)));
		try (Cursor c = YouTubeApi.getFavoritesListCursor("kbsdrama")) {
			assertEquals(2, c.getCount());
			// Rows are expected in feed order, with durations formatted by the same rules as
			// timeToString.
			String[][] want = {{"v1", "Ep A", "1:02:05"}, {"v2", "Ep B", "  0:45"}};
			for (String[] w : want) {
				c.moveToNext();
				assertEquals(w[0], c.getString(c.getColumnIndex("id")));
				assertEquals(w[1], c.getString(c.getColumnIndex("title")));
				assertEquals(w[2], c.getString(c.getColumnIndex("duration")));
				assertEquals("allowed", c.getString(c.getColumnIndex("syndicate")));
			}
		}
	}

	@Test
	public void malformedFeedsGiveNull() throws Exception {
		// An item holding only an id yields null, not a partial cursor.
		assertNull(YouTubeApi.convertPlaylistJSONtoCursor(new JSONObject("{\"data\":{\"items\":[{\"id\":\"x\"}]}}")));
		// Without the "data" wrapper, the video list converter returns null.
		assertNull(YouTubeApi.convertVideolistJSONtoCursor(new JSONObject("{\"items\":[]}")));
		// The server answers 200 with a body that is not JSON; getVideoListCursor returns null
		// rather than throwing.
		FeedStandIn.DOCS.put(FEED + "playlists/bad", "not json");
		assertNull(YouTubeApi.getVideoListCursor("bad"));
	}
}
