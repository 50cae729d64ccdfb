package com.brirelia.kdrama;

import a.b.k.j;
import a.k.d.r;
import a.k.d.y;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import app.ui.bookmark.BannerAdListener;
import app.ui.bookmark.ViewIds;

import b.b.b.b.a.d_2;
import b.b.b.b.a.m;
import b.b.b.b.c.q.e_2;
import b.b.b.b.f.a.d92;
import b.b.b.b.f.a.h9;
import b.b.b.b.f.a.h92;
import b.b.b.b.f.a.hd2;
import b.b.b.b.f.a.ic2;
import b.b.b.b.f.a.ka2;
import b.b.b.b.f.a.pb2;
import b.b.b.b.f.a.q9;
import b.b.b.b.f.a.rb2;
import b.b.b.b.f.a.sb2;
import b.b.b.b.f.a.uc2;
import b.b.b.b.f.a.w82;

import com.google.android.gms.ads.AdView;

import e.k.b.f_2;

import java.util.HashMap;

/**
 * Main activity showing its pages in a tabbed view pager.
 */
public final class MainActivity extends j {

   public HashMap _$_findViewCache;

    @Override
    public void onBackPressed() {
        // Back returns to the page named by the first-screen preference; h_2.a() is called only
        // when that page is already showing.
        String defaultPage = a.q.j.a(this).getString("pref_key_first_screen", "0");
        // A stored value that is not a number makes parseInt throw NumberFormatException.
        int homePage = defaultPage != null?Integer.parseInt(defaultPage):0;
        ViewPager viewPager1 = (ViewPager)findCachedView(ViewIds.viewPager);
        f_2.b(viewPager1, "viewPager");
        if(viewPager1.getCurrentItem() != homePage) {
            ViewPager viewPager = (ViewPager)findCachedView(ViewIds.viewPager);
            f_2.b(viewPager, "viewPager");
            viewPager.setCurrentItem(homePage);
        } else {
            h_2.a();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findCachedView(ViewIds.toolbar);
       this.u(toolbar);

        r fragmentManager = this.l();
        f_2.b(fragmentManager,"supportFragmentManager");
        SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(fragmentManager, R.id.main_content);

       ViewPager viewPager = (ViewPager)this.findCachedView(ViewIds.viewPager);
        f_2.b(viewPager, "viewPager");
        viewPager.setAdapter(pagerAdapter);
        ((PagerTabStrip)this.findCachedView(ViewIds.pagerTabStrip)).setTextColor(-1);
        PagerTabStrip tabStrip = (PagerTabStrip)this.findCachedView(ViewIds.pagerTabStrip);
        f_2.b(tabStrip, "pagerTabStrip");
        tabStrip.setDrawFullUnderline(true);
        ((PagerTabStrip)this.findCachedView(ViewIds.pagerTabStrip)).setTabIndicatorColorResource(R.color.colorPrimaryDark);


        String default_screen = a.q.j.a(this).getString("pref_key_first_screen", "0");
        if (default_screen != null) {
            // 48 and 49 are the hash codes of "0" and "1"; equals still guards against other
            // strings with the same hash. Any other value leaves the pager on its default item.
            switch (default_screen.hashCode()) {
                case 49:
                    if (default_screen.equals("1")) {
                        ViewPager pager = (ViewPager)this.findCachedView(ViewIds.viewPager);
                        f_2.b(pager, "viewPager");
                        pager.setCurrentItem(1);
                    }
                    break;
                case 48:
                    if (default_screen.equals("0")) {
                        ViewPager pager = (ViewPager)this.findCachedView(ViewIds.viewPager);
                        f_2.b(pager, "viewPager");
                        pager.setCurrentItem(0);
                    }
                    break;
                default:
                    break;
            }
        }

        // Initialize the Google Mobile Ads SDK.
        pb2 adsSettings = pb2.a();
        // Setup runs only while adsSettings.a is null and under the pb2.f lock, so a later
        // onCreate skips it once a has been assigned.
        synchronized (pb2.f) {
            if (adsSettings.a == null) {
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    if (h9.b_4 == null) {
                        h9.b_4 = new h9();
                    }
                    h9.b_4.b(this, null);
                    w82 clientApi = h92.j.b_4;
                    (adsSettings.a = (ka2) new d92(clientApi, this).b(this, false)).w4(new q9());
                    adsSettings.a.G0();
                    ka2 adsManager = adsSettings.a;
                    rb2 initListener = new rb2(adsSettings, this);
                    adsManager.M6(null, new b.b.b.b.d.b_2<>(initListener));
                    // The request configuration is sent only when c.a or c.b differs from -1.
                    if (adsSettings.c.a != -1 || adsSettings.c.b != -1) {
                        m requestConfiguration = adsSettings.c;
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            adsSettings.a.O1(new ic2(requestConfiguration));
                        } catch (RemoteException exception) {
                            e_2.d2("Unable to set request configuration parcel.", exception);
                        }
                    }
                    hd2.a(this);
                    uc2<Boolean> initFlag = hd2.m2;
                    if (!h92.j.f.a(initFlag).booleanValue()) {
                        boolean versionSupported = true;
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            // If this call fails, versionSupported stays true and the session is
                            // treated as supported.
                            versionSupported = adsSettings.a.A6().endsWith("0");
                        } catch (RemoteException exception) {
                            e_2.C2("Unable to get version string.");
                        }
                        if (!versionSupported) {
                            e_2.C2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                            adsSettings.d = new sb2(adsSettings);
                        }
                    }
                } catch (RemoteException exception) {
                    e_2.n2("MobileAdsSettingManager initialization failed", exception);
                }
            }
        }

      // The listener is attached before the request is loaded below, so it is in place for the
      // first load.
      AdView mAdView = (AdView) this.findCachedView(ViewIds.adView);
        f_2.b(mAdView, "adView");
        mAdView.setAdListener(new BannerAdListener());

       d_2 adRequest1 =(new d_2.a_2()).a();

        AdView bannerView = (AdView)this.findCachedView(ViewIds.adView);
         bannerView.a(adRequest1);
    }

    /**
     * Each id is looked up once and kept in _$_findViewCache. A null result is stored too, but get
     * returns null for it, so a missing view is looked up again on every call.
     */
    public View findCachedView(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    final public class SectionsPagerAdapter extends y {

        public SectionsPagerAdapter(r fm, int rootId) {
            super(fm, rootId);
        }

        @Override
        public CharSequence c(int position) {

            String title;
            // Position 0 gets the list title and 1 the bookmark title; every other position gets
            // the setting title.
            switch (position) {
                case 0:
                    title = MainActivity.this.getString(R.string.list);
                    break;
                case 1:
                    title = MainActivity.this.getString(R.string.bookmark);
                    break;
                default:
                    title = MainActivity.this.getString(R.string.setting);
                    break;
            }
            return title;
        }

    }
}
