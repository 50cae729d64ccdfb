/*
 * Application class whose startup does nothing beyond what its multidex base class already does.
 */
package com.brirelia.kdrama;

import androidx.multidex.MultiDexApplication;

public final class KdramaApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
