/*
 * Opens the settings screen, clicks the first preference row, and picks the second choice in its
 * dialog. It then checks that "1" is saved under pref_key_first_screen, the key MainActivityTest
 * sets to open on the bookmark tab.
 */
package com.brirelia.kdrama;

import static com.brirelia.kdrama.Screens.prefs;
import static com.brirelia.kdrama.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen: the first-screen choice, saved where MainActivity reads it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@Test
	public void firstScreenChoiceIsSaved() {
		Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("Setting", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
		// The preference list appears only after the looper runs, so the test waits for it.
		settle(() -> activity.findViewById(android.R.id.list) != null);
		ListView list = activity.findViewById(android.R.id.list);
		// Position 0 is taken to be the first-screen preference.
		list.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		settle(() -> dialog.getWindow().getDecorView().isAttachedToWindow());
		// The choice at index 1 stores the value "1".
		shadowOf(dialog).clickOnItem(1);
		settle(() -> !dialog.isShowing());
		assertEquals("1", prefs().getString("pref_key_first_screen", null));
	}
}
