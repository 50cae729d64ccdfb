// Stand-in for AndroidX's LinearLayoutManager (not served here): RecyclerView's only layout, a
// vertical list.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
        this(context, RecyclerView.VERTICAL, false);
    }

    /**
     * Both arguments are ignored here.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
