// Stand-in for AndroidX's ViewPager (not served here): shows the adapter's current page (no
// swiping), below a PagerTabStrip declared inside it in the layout.
package androidx.viewpager.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Shows the adapter's current page in a frame added below the layout's children, with the last
 * PagerTabStrip found kept as its tabs; unlike AndroidX's ViewPager, it has no swiping and keeps
 * no offscreen pages.
 */
public class ViewPager extends LinearLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable populate = this::populate;
    private FrameLayout pageContainer;
    private PagerTabStrip tabStrip;
    private FragmentPagerAdapter adapter;
    private int currentItem;
    private int shownItem = -1;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PagerTabStrip) {
                tabStrip = (PagerTabStrip) getChildAt(i);
            }
        }
        pageContainer = new FrameLayout(getContext());
        pageContainer.setId(View.generateViewId());
        addView(pageContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        shownItem = -1;
        update();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        currentItem = Math.max(0, Math.min(item, adapter.getCount() - 1));
        update();
    }

    private void update() {
        if (tabStrip != null) {
            tabStrip.update(this, adapter, currentItem);
        }
        // The page changes once the caller's work is done, so only the last choice is put in.
        handler.removeCallbacks(populate);
        handler.post(populate);
    }

    private void populate() {
        if (adapter != null && adapter.getCount() > 0 && shownItem != currentItem) {
            shownItem = currentItem;
            // Unlike AndroidX's ViewPager, this calls no startUpdate, finishUpdate or
            // setPrimaryItem around the page.
            adapter.instantiateItem(pageContainer, currentItem);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(populate);
        super.onDetachedFromWindow();
    }
}
