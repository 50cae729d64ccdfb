package app.ui.bookmark;

import com.brirelia.kdrama.R;

/**
 * The view ids the screens look up, as the layouts declare them.
 */
public final class ViewIds {
    public static final int viewPager = R.id.viewPager;
    public static final int toolbar = R.id.toolbar;
    public static final int pagerTabStrip = R.id.pagerTabStrip;
    public static final int adView = R.id.adView;
    public static final int title_text = R.id.title_text;
    public static final int title_small_text = R.id.title_small_text;
    public static final int restriction_text = R.id.restriction_text;
    public static final int more = R.id.more;
    public static final int count_text = R.id.count_text;
    public static final int main_recyclerview = R.id.main_recyclerview;

    private ViewIds() {
    }
}
