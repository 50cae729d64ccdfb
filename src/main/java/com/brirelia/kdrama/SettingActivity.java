/*
 * Shows a settings screen: the toolbar becomes the action bar with the setting string as its
 * title, and a new BookmarkBaseFragment fills content_frame. Views come from
 * _$_findCachedViewById, which stores each id's view in a per-activity map on first lookup.
 */
package com.brirelia.kdrama;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import app.bookmark.BookmarkBaseFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Setting activity
 */
public final class SettingActivity extends AppCompatActivity {

    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The cache returns the same Toolbar object that was just made the action bar.
        Toolbar toolbar1 = (Toolbar) _$_findCachedViewById(R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toolbar1, "toolbar");
        toolbar1.setTitle(getString(R.string.setting));

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A null manager ends onCreate with a NullPointerException before any fragment work.
        if (supportFragmentManager == null) {
            throw null;
        }
        // Commit the fragment transaction right away to add the fragment to the activity
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, new BookmarkBaseFragment()).commitNow();

    }

    /**
     * Creates the map on first use and stores each findViewById result by id. A stored null is
     * looked up again on the next call, because get cannot tell it apart from a missing entry.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

}
