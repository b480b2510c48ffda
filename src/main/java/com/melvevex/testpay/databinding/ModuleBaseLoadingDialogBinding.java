/*
 * View binding for the module_base_loading_dialog resource, holding its loading indicator and
 * message text view. Both inflate methods end in bind, which finds each child by ID and throws if
 * either is missing, so the fields are never null.
 */
package com.melvevex.testpay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvevex.testpay.R;
import com.wang.avi.AVLoadingIndicatorView;

public final class ModuleBaseLoadingDialogBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final AVLoadingIndicatorView indicatorView;
    public final TextView tvMessage;

    /**
     * Called only from bind, once both children are found.
     */
    private ModuleBaseLoadingDialogBinding(FrameLayout rootView, AVLoadingIndicatorView indicatorView, TextView tvMessage) {
        this.rootView = rootView;
        this.indicatorView = indicatorView;
        this.tvMessage = tvMessage;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ModuleBaseLoadingDialogBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the root gets no parent-derived layout parameters and stays detached.
        return inflate(layoutInflater, null, false);
    }

    /**
     * The inflater never attaches; when attachToParent is true the view is added here, so parent
     * must be non-null.
     */
    public static ModuleBaseLoadingDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // A parent, when given, only supplies layout parameters here; attaching happens below.
        View root = layoutInflater.inflate(R.layout.module_base_loading_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ModuleBaseLoadingDialogBinding bind(View view) {
        // id tracks the ID under lookup so the message names the missing view.
        int id = R.id.indicatorView;
        AVLoadingIndicatorView indicatorView = (AVLoadingIndicatorView) ViewBindings.findChildViewById(view, R.id.indicatorView);
        if (indicatorView != null) {
            id = R.id.tv_message;
            TextView tvMessage = (TextView) ViewBindings.findChildViewById(view, R.id.tv_message);
            if (tvMessage != null) {
                // The cast requires view to be a FrameLayout, the type getRoot returns.
                return new ModuleBaseLoadingDialogBinding((FrameLayout) view, indicatorView, tvMessage);
            }
        }
        // If indicatorView exists but tv_message does not, id holds tv_message, so that name
        // appears in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
