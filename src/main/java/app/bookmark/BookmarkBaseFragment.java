/*
 * Inflates the preference screen from the preferences XML resource under the given root key;
 * tearing down its view adds nothing to the default fragment behaviour.
 */
package app.bookmark;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.brirelia.kdrama.R;

/**
 * Preference screen with the first-screen choice (pref_key_first_screen: "0" list, "1" bookmark).
 */
public final class BookmarkBaseFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
