/*
 * Hosts two tabs, an OldListActivity tab labelled with ids_end and a BookmarkActivity tab, each
 * filled by launching its activity inside the tab. It reopens the tab that was current when the
 * screen was last destroyed, and asks the Android Query MarketService to check for a newer app
 * version.
 */
package com.brirelia.kdrama.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.androidquery.service.MarketService;
import com.brirelia.kdrama.Const;
import com.brirelia.kdrama.R;

public class MainTab extends TabActivity {
    /**
     * Stores the current tab index: 0 for OldList and 1 for Bookmark, matching the order of the
     * addTab calls.
     */
    private static final String PREF_KEY_LAST_SCREEN = "pref_last_screen";
    TabHost mTabHost = null;
    SharedPreferences mPreference;

    @Override
    public void onCreate(Bundle b) {
        // 타이틀 바 없음
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(b);

        setContentView(R.layout.main_tab);
        mTabHost = getTabHost();

        Intent intent;
        TabWidget tb = mTabHost.getTabWidget();
        LayoutInflater li = (LayoutInflater) getBaseContext().getSystemService(
                LAYOUT_INFLATER_SERVICE);

        // OldList 탭
        intent = new Intent().setClass(this, OldListActivity.class);
        // The label is inflated with the tab widget as parent but not attached, so tab_text's
        // layout params apply; setIndicator then attaches it.
        TextView tv = (TextView) li.inflate(R.layout.tab_text, tb, false);
        {
            tv.setText(getString(R.string.ids_end));
        }
        TabHost.TabSpec spec = mTabHost.newTabSpec("OldList")
                .setIndicator(tv)
                .setContent(intent);
        mTabHost.addTab(spec);

        // 북마크
        intent = new Intent().setClass(this, BookmarkActivity.class);

        TextView tv1 = (TextView) li.inflate(R.layout.tab_text, tb, false);
        tv1.setText(getString(R.string.ids_bookmark));

        spec = mTabHost.newTabSpec("Bookmark").setIndicator(tv1).setContent(
                intent);
        mTabHost.addTab(spec);

        // 마지막으로 보던 탭 복원
        mPreference = getSharedPreferences(Const.PREF_SETTING_FILE_NAME, MODE_PRIVATE);
        // Defaults to the first tab when no index has been saved yet.
        int lastScreen = mPreference.getInt(PREF_KEY_LAST_SCREEN, 0);
        mTabHost.setCurrentTab(lastScreen);

        // 마켓 버전 확인
        MarketService ms = new MarketService(this);
        ms.level(MarketService.REVISION).checkVersion();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTabHost != null) {
            int i = mTabHost.getCurrentTab();
            // commit writes synchronously, so the saved index is in place when onCreate next reads
            // it.
            mPreference.edit().putInt(PREF_KEY_LAST_SCREEN, i).commit();
        }
    }
}
