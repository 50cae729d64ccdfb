// Stand-in for AndroidX's PagerTabStrip (not served here): the page titles of the ViewPager it is
// declared in, the current one marked; a tap on a title switches to that page.
package androidx.viewpager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;

public class PagerTabStrip extends LinearLayout {
    private final Paint indicatorPaint = new Paint();
    private int textColor = 0xFF000000;
    private boolean drawFullUnderline;
    private int current = -1;

    public PagerTabStrip(Context context) {
        this(context, null);
    }

    public PagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(0xFF000000);
    }

    void update(final ViewPager pager, FragmentPagerAdapter adapter, int currentItem) {
        int count = adapter == null ? 0 : adapter.getCount();
        removeAllViews();
        // Every page gets an equal-width title here; the library shows only the previous, current
        // and next titles.
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView title = new TextView(getContext());
            CharSequence text = adapter.getPageTitle(i);
            title.setText(text == null ? "" : text);
            title.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad, pad, pad);
            title.setOnClickListener(v -> pager.setCurrentItem(position));
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        current = currentItem;
        styleTitles();
        invalidate();
    }

    private void styleTitles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = (TextView) getChildAt(i);
            title.setTextColor(textColor);
            boolean selected = i == current;
            title.setSelected(selected);
            title.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            // Like the library, titles other than the current one are dimmed.
            title.setAlpha(selected ? 1f : 0.6f);
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        styleTitles();
    }

    public void setDrawFullUnderline(boolean drawFull) {
        drawFullUnderline = drawFull;
        invalidate();
    }

    public void setTabIndicatorColorResource(int resId) {
        indicatorPaint.setColor(getResources().getColor(resId, getContext().getTheme()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        int bottom = getHeight();
        if (drawFullUnderline) {
            canvas.drawRect(0, bottom - density, getWidth(), bottom, indicatorPaint);
        }
        // The bar jumps to the current title here; the library's bar follows the swipe as the
        // pages scroll.
        if (current >= 0 && current < getChildCount()) {
            View title = getChildAt(current);
            canvas.drawRect(title.getLeft(), bottom - 3 * density, title.getRight(), bottom, indicatorPaint);
        }
    }
}
