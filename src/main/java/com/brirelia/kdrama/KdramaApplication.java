package com.brirelia.kdrama;

import a.p.f_2;

public final class KdramaApplication extends f_2 {

    @Override
    public void onCreate() {
        // Only the superclass setup runs here; this class adds no startup work of its own.
        super.onCreate();
    }

}
