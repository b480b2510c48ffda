// Stand-in for com.wang.avi:library, which no registry here serves: the loading dialog's layout
// inflates it, so it is the framework's indeterminate progress spinner.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
