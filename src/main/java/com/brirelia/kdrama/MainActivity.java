/*
 * Hosts a three-page view pager under a styled tab strip and a banner ad. The
 * "pref_key_first_screen" preference picks the page shown at start and the page that Back returns
 * to. Views are found through findCachedView, which keeps each id-to-view result in a per-activity
 * map. The pager adapter maps position 0, 1 and any other position to a fragment and to a title
 * taken from string resources.
 */
package com.brirelia.kdrama;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import app.ui.bookmark.BannerAdListener;


import app.bookmark.BookmarkBaseFragment;
import app.bookmark.BookmarkFragment;
import app.bookmark.MainFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Main activity showing its pages in a tabbed view pager.
 */
public final class MainActivity extends AppCompatActivity {

   public HashMap _$_findViewCache;

    @Override
    public void onBackPressed() {
        // Back returns to the page named by the first-screen preference; the superclass's Back runs only
        // when that page is already showing.
        String defaultPage = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_key_first_screen", "0");
        // A null preference string counts as page 0; a stored "1" makes homePage 1.
        int homePage = defaultPage != null?Integer.parseInt(defaultPage):0;
        ViewPager viewPager1 = (ViewPager)findCachedView(R.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager1, "viewPager");
        // Back moves the pager rather than leaving the activity. For example, with homePage 0 and
        // page 1 showing, the first press goes to page 0 and a second press closes the activity.
        if(viewPager1.getCurrentItem() != homePage) {
            ViewPager viewPager = (ViewPager)findCachedView(R.id.viewPager);
            Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
            viewPager.setCurrentItem(homePage);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
       this.setSupportActionBar(toolbar);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager,"supportFragmentManager");
        // The adapter needs the fragment manager from getSupportFragmentManager, so it can only be
        // built after super.onCreate.
        SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(fragmentManager, R.id.main_content);

       ViewPager viewPager = (ViewPager)this.findCachedView(R.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        viewPager.setAdapter(pagerAdapter);
        ((PagerTabStrip)this.findCachedView(R.id.pagerTabStrip)).setTextColor(Color.WHITE);
        PagerTabStrip tabStrip = (PagerTabStrip)this.findCachedView(R.id.pagerTabStrip);
        Intrinsics.checkExpressionValueIsNotNull(tabStrip, "pagerTabStrip");
        tabStrip.setDrawFullUnderline(true);
        ((PagerTabStrip)this.findCachedView(R.id.pagerTabStrip)).setTabIndicatorColorResource(R.color.colorPrimaryDark);


        // When the preference is null, the switch is skipped and the pager keeps the item it had
        // after setAdapter.
        String default_screen = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_key_first_screen", "0");
        if (default_screen != null) {
            // Any other value leaves the pager on its default item.
            switch (default_screen) {
                case "1": {
                        ViewPager pager = (ViewPager)this.findCachedView(R.id.viewPager);
                        Intrinsics.checkExpressionValueIsNotNull(pager, "viewPager");
                        pager.setCurrentItem(1);
                    }
                    break;
                case "0": {
                        ViewPager pager = (ViewPager)this.findCachedView(R.id.viewPager);
                        Intrinsics.checkExpressionValueIsNotNull(pager, "viewPager");
                        pager.setCurrentItem(0);
                    }
                    break;
                default:
                    break;
            }
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);

      AdView mAdView = (AdView) this.findCachedView(R.id.adView);
        Intrinsics.checkExpressionValueIsNotNull(mAdView, "adView");
        // The listener is attached before loadAd so that the load's success or failure reaches
        // BannerAdListener.
        mAdView.setAdListener(new BannerAdListener());

       AdRequest adRequest1 = new AdRequest.Builder().build();

        // This lookup returns the same cached AdView as mAdView above.
        AdView bannerView = (AdView)this.findCachedView(R.id.adView);
         bannerView.loadAd(adRequest1);
    }

    /**
     * Lazily creates the map, then returns the stored view for the id or calls findViewById once
     * and stores the result. A null result is stored too, but get returns null for it, so the next
     * call looks the view up again.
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

    /**
     * Pages 0, 1 and 2 pair MainFragment with the list title, BookmarkFragment with the bookmark
     * title and BookmarkBaseFragment with the setting title. getItem builds a new fragment on each
     * call, so no page state lives in the adapter.
     */
    final public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm, int rootId) {
            super(fm, rootId);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new MainFragment();
                case 1:
                    return new BookmarkFragment();
                default:
                    return new BookmarkBaseFragment();
            }
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle: position 2 is reached only through
            // their default branches.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            String title;
            // Any position other than 0 or 1 gets the setting title, matching BookmarkBaseFragment
            // in getItem.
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
