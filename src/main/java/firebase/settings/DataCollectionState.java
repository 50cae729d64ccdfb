/*
 * Works out whether automatic data collection starts out enabled. A value saved in preferences for
 * the given persistence key wins. Without one, the manifest metadata flag is used, and when that
 * is missing or unreadable the default is true. The result is kept in an AtomicBoolean so it can
 * be read and changed from any thread.
 */
package firebase.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

import java.util.concurrent.atomic.AtomicBoolean;

public class DataCollectionState {
	public final Context appContext;
	public final SharedPreferences prefs;
	public final AtomicBoolean dataCollectionEnabled;

	public DataCollectionState(Context context, String persistenceKey, Publisher container) {
		this.appContext = getSafeContextForDateStorage(context);
		// Each persistence key gets its own private preferences file, so separate instances keep
		// separate settings.
		this.prefs = this.appContext.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE);
		boolean enabledStored = this.prefs.contains("firebase_data_collection_default_enabled");
		boolean enabled;
		if (enabledStored) {
			// The true fallback is only reached if the stored value reads as the default;
			// contains() has already confirmed the key exists.
			enabled = this.prefs.getBoolean("firebase_data_collection_default_enabled", true);
		} else {
			enabled = this.readAutomaticDataCollectionEnabled();
		}
		this.dataCollectionEnabled = new AtomicBoolean(enabled);
	}

	private boolean readAutomaticDataCollectionEnabled() {
		try {
			PackageManager pm = this.appContext.getPackageManager();
			// A missing package manager counts as enabled.
			if (pm == null) {
				return true;
			} else {
				// Without GET_META_DATA ai.metaData is null and the manifest flag would never be read.
				ApplicationInfo ai = pm.getApplicationInfo(this.appContext.getPackageName(), PackageManager.GET_META_DATA);
				boolean datal;
				if (ai != null && ai.metaData != null && ai.metaData.containsKey("firebase_data_collection_default_enabled")) {
					datal = ai.metaData.getBoolean("firebase_data_collection_default_enabled");
				} else {
					datal = true;
				}

				return datal;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}

	/**
	 * On API 24 and above, a context that is not already device-protected is switched to
	 * device-protected storage. This lets the preferences be read before the user unlocks the
	 * device. Older versions keep the given context.
	 */
	private static Context getSafeContextForDateStorage(Context context) {
		return Build.VERSION.SDK_INT >= 24 && !ContextCompat.isDeviceProtectedStorage(context) ? context.createDeviceProtectedStorageContext() : context;
	}
}
