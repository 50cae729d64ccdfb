package com.brirelia.kdrama;

import a.b.k.j;
import a.k.d.r;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.bookmark.BookmarkBaseFragment;
import app.ui.bookmark.ViewIds;

import e.k.b.f_2;

import java.util.HashMap;

/**
 * Setting activity
 */
public final class SettingActivity extends j {

    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(ViewIds.toolbar);
        u(toolbar);

        Toolbar toolbar1 = (Toolbar) _$_findCachedViewById(ViewIds.toolbar);
        f_2.b(toolbar1, "toolbar");
        toolbar1.setTitle(getString(R.string.setting));

        r supportFragmentManager = l();
        // A null manager ends in a NullPointerException, since throw null throws one.
        if (supportFragmentManager == null) {
            throw null;
        }
        a.k.d.a_2 transaction = new a.k.d.a_2(supportFragmentManager);
        transaction.e(R.id.content_frame, new BookmarkBaseFragment(), null, 1);
        // Commit the fragment transaction right away to add the fragment to the activity
        if (transaction.g) {
            // g set means the transaction is marked for the back stack; this immediate commit
            // refuses that case.
            throw new IllegalStateException("This transaction is already being added to the back stack");
        }
        transaction.h = false;
        transaction.r_2.C(transaction, false);

    }

    /**
     * This is the same per-id cache as in MainActivity; ids that resolve to null are looked up
     * again on each call.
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
