// Stand-in for AndroidX Preference's PreferenceFragmentCompat (not served here): shows the
// preference screen of an XML resource through a framework PreferenceFragment inside it, which
// saves to the default shared preferences.
package androidx.preference;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public abstract class PreferenceFragmentCompat extends Fragment {
    private static final String ARG_RES_ID = "preferences_res_id";
    private int preferencesResId;

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    /**
     * The key is ignored, so the whole resource is always shown; the library roots the screen at
     * the preference with that key.
     */
    public void setPreferencesFromResource(int preferencesResId, String key) {
        this.preferencesResId = preferencesResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootKey is always null here; the library takes it from the fragment's arguments.
        onCreatePreferences(savedInstanceState, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(View.generateViewId());
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (preferencesResId != 0) {
            Screen screen = new Screen();
            Bundle args = new Bundle();
            args.putInt(ARG_RES_ID, preferencesResId);
            screen.setArguments(args);
            getChildFragmentManager().beginTransaction().replace(view.getId(), screen).commit();
        }
    }

    /** The framework preference screen inflated from the resource. */
    public static class Screen extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(getArguments().getInt(ARG_RES_ID));
        }
    }
}
