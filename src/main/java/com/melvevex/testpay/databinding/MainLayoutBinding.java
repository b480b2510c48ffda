package com.melvevex.testpay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvevex.testpay.R;

public final class MainLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button failButton;
    public final TextView orderAmountTv;
    public final TextView orderNoTv;
    public final Button pendingButton;
    public final Button successButton;

    private MainLayoutBinding(LinearLayout linearLayout, Button button, TextView textView, TextView textView2, Button button2, Button button3) {
        this.rootView = linearLayout;
        this.failButton = button;
        this.orderAmountTv = textView;
        this.orderNoTv = textView2;
        this.pendingButton = button2;
        this.successButton = button3;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static MainLayoutBinding inflate(LayoutInflater layoutInflater) {
        // Inflates with no parent and does not attach the view.
        return inflate(layoutInflater, null, false);
    }

    /**
     * The inflater never attaches; when z is true the view is added here, so viewGroup must then
     * be non-null.
     */
    public static MainLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.main_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The view must be a LinearLayout holding all five IDs, or the cast fails or
     * NullPointerException is thrown.
     */
    public static MainLayoutBinding bind(View view) {
        // i always holds the ID being looked up, so the error names the first missing view.
        int i = R.id.fail_button;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.fail_button);
        if (button != null) {
            i = R.id.order_amount_tv;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.order_amount_tv);
            if (textView != null) {
                i = R.id.order_no_tv;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.order_no_tv);
                if (textView2 != null) {
                    i = R.id.pending_button;
                    Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.pending_button);
                    if (button2 != null) {
                        i = R.id.success_button;
                        Button button3 = (Button) ViewBindings.findChildViewById(view, R.id.success_button);
                        if (button3 != null) {
                            return new MainLayoutBinding((LinearLayout) view, button, textView, textView2, button2, button3);
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; checks stop at the first missing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
