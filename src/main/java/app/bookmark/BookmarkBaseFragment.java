package app.bookmark;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/**
 * Preference screen that adds no preferences.
 */
public final class BookmarkBaseFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
