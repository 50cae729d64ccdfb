// Stand-in for AndroidX MultiDex's MultiDexApplication (not served here): a plain Application,
// since this build has no secondary dex files to install.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
