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

    private ModuleBaseLoadingDialogBinding(FrameLayout frameLayout, AVLoadingIndicatorView aVLoadingIndicatorView, TextView textView) {
        this.rootView = frameLayout;
        this.indicatorView = aVLoadingIndicatorView;
        this.tvMessage = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ModuleBaseLoadingDialogBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The inflater never attaches; when z is true the view is added here, so viewGroup must be
     * non-null.
     */
    public static ModuleBaseLoadingDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.module_base_loading_dialog, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The view must be a FrameLayout containing indicatorView and tv_message, otherwise the cast
     * fails or an exception is thrown.
     */
    public static ModuleBaseLoadingDialogBinding bind(View view) {
        // i tracks the ID under lookup so the message names the missing view.
        int i = R.id.indicatorView;
        AVLoadingIndicatorView aVLoadingIndicatorView = (AVLoadingIndicatorView) ViewBindings.findChildViewById(view, R.id.indicatorView);
        if (aVLoadingIndicatorView != null) {
            i = R.id.tv_message;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_message);
            if (textView != null) {
                return new ModuleBaseLoadingDialogBinding((FrameLayout) view, aVLoadingIndicatorView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
