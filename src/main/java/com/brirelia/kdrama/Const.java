package com.brirelia.kdrama;

import android.app.Activity;
import android.net.Uri;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Holds app-wide keys, content URIs, description type codes and the shared banner-ad helper.
 */
public class Const {
    // 앱의 패키지 정보
    public static final String PACKAGE_NAME = "com.brirelia.kdrama";

    public static final String ANALYTICS_UA = "UA-XXXXXXXX-X";
    // 기본 유투브의 유저 ID
    public static final String YOUTUBE_USER_ID = "EXAMPLECHANNEL";

    // AdMob 코드
    public static final String ADMOB_APP_CODE = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    // 환경 설정
    public static final String PREF_SETTING_FILE_NAME = PACKAGE_NAME + "_preferences";
    /**
     * Both keys are read from the preferences file named by PREF_SETTING_FILE_NAME.
     */
    public static final String PREF_KEY_PLAY_LIST_UPDATED = "playlist_updated";
    public static final String PREF_KEY_SUBTITLE_LANGUAGE = "subtitle_language";


    public static final String KEY = "brirelia_kdrama";

    // 컨텐트 프로바이더의 특징
    public static final String URI_STRING = "content://" + PACKAGE_NAME;
    /**
     * Parsed once at class load; other providers are reached by appending a suffix to URI_STRING,
     * such as ".bookmark".
     */
    public static final Uri CONTENT_URI = Uri.parse(URI_STRING);

    // 영상에 대한 정보
    public static final String EXTRA_DESCRIPTION = "_extra_description";
    /**
     * Intent extra keys; sender and receiver must use the same constants for the values to be
     * found.
     */
    public static final String EXTRA_TITLE = "_extra_title";
    public static final String EXTRA_USER_ID = "_extra_user_id";
    public static final String EXTRA_PLAYLIST_ID = "_extra_playlist_id";
    public static final String EXTRA_START_ID = "_extra_start_id";


    /**
     * Fixed at -1 for every caller.
     */
    public static final long EXPIRE = -1;

    // description에 들어가는 필드값
    public static final String YT_USER_ID = "id";
    // 타입 형식의 종류
    public static final String TYPE = "type";
    /**
     * Values of the "type" field inside a row's description JSON; HomeActivity routes list clicks
     * by these codes.
     */
    public static final String TYPE_YT_PN = "YTPN"; // YouTube Playlist Next
    public static final String TYPE_YT_PA = "YTPA"; // YouTube Playlist All
    public static final String TYPE_YT_USER = "YTUS"; // YouTube User
    public static final String TYPE_YT_PL = "YTPL"; // YouTube Playlist List


    /**
     * Adds a banner AdView to the activity's R.id.ad_layout and starts loading it. The layout must
     * contain a LinearLayout with that id, or the cast or addView call fails.
     */
    public static void addAdMobRequest(Activity activity)
    {
        // Create the adView
        AdView adView = new AdView(activity);
        // Size and unit id are set before loadAd, which the ads library needs before it will load
        // a request.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(ADMOB_APP_CODE);

        // get a layout in your layout file
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.ad_layout);
        // add the adView to your adLayout
        layout.addView(adView);

        // Default request with no targeting options.
        AdRequest.Builder ab = new AdRequest.Builder();

        AdRequest ar = ab.build();

        // call AdView.loadAd(AdRequest) on the adView to load an ad.
        adView.loadAd(ar);
    }


}
