// Stand-in for AndroidX's Fragment (not served here): the framework Fragment, which runs the
// lifecycle and options-menu callbacks, plus requireView().
package androidx.fragment.app;

import android.view.View;

public class Fragment extends android.app.Fragment {
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }
}
