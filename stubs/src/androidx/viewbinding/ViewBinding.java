// Stand-in for androidx.databinding:viewbinding, which no registry here serves: the members that
// the app's bindings call, written from those callers.
package androidx.viewbinding;

import android.view.View;

/** A class that holds a layout's views and its root. */
public interface ViewBinding {
    View getRoot();
}
