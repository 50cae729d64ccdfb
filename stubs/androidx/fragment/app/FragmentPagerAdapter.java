// Stand-in for AndroidX's FragmentPagerAdapter (not served here): the pages of a ViewPager, each a
// fragment put into the pager through the FragmentManager.
package androidx.fragment.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    /** The second argument (AndroidX's behavior flag) changes nothing here. */
    public FragmentPagerAdapter(FragmentManager fm, int behavior) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Called by ViewPager: shows page position's fragment in container. */
    public void instantiateItem(ViewGroup container, int position) {
        // Calls getItem every time, unlike AndroidX, which reuses a page's existing fragment.
        fragmentManager.beginTransaction().replace(container.getId(), getItem(position)).commitNow();
    }
}
