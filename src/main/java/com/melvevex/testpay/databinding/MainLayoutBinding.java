/*
 * View binding for the main_layout resource: it inflates or wraps a view tree and holds typed
 * references to its two order text views and three buttons. Both inflate methods end in bind,
 * which looks up each child by ID and throws if any is absent, so a constructed binding has every
 * field non-null.
 */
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

    /**
     * Private, so instances come only from bind, after every lookup succeeds.
     */
    private MainLayoutBinding(LinearLayout rootView, Button failButton, TextView orderAmountTv, TextView orderNoTv, Button pendingButton, Button successButton) {
        this.rootView = rootView;
        this.failButton = failButton;
        this.orderAmountTv = orderAmountTv;
        this.orderNoTv = orderNoTv;
        this.pendingButton = pendingButton;
        this.successButton = successButton;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout parameters from a
     * parent.
     */
    public static MainLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The inflater never attaches; when attachToParent is true the view is added here, so parent
     * must then be non-null.
     */
    public static MainLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // When parent is given, the inflater still uses it for the root's layout parameters, even
        // though attaching happens below.
        View root = layoutInflater.inflate(R.layout.main_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainLayoutBinding bind(View view) {
        // id always holds the ID being looked up, so the error names the first missing view.
        int id = R.id.fail_button;
        Button failButton = (Button) ViewBindings.findChildViewById(view, R.id.fail_button);
        if (failButton != null) {
            id = R.id.order_amount_tv;
            TextView orderAmountTv = (TextView) ViewBindings.findChildViewById(view, R.id.order_amount_tv);
            if (orderAmountTv != null) {
                id = R.id.order_no_tv;
                TextView orderNoTv = (TextView) ViewBindings.findChildViewById(view, R.id.order_no_tv);
                if (orderNoTv != null) {
                    id = R.id.pending_button;
                    Button pendingButton = (Button) ViewBindings.findChildViewById(view, R.id.pending_button);
                    if (pendingButton != null) {
                        id = R.id.success_button;
                        Button successButton = (Button) ViewBindings.findChildViewById(view, R.id.success_button);
                        if (successButton != null) {
                            // The cast assumes the view passed in is the LinearLayout root of
                            // main_layout; any other type throws ClassCastException.
                            return new MainLayoutBinding((LinearLayout) view, failButton, orderAmountTv, orderNoTv, pendingButton, successButton);
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. For example, if order_no_tv is absent, id was
        // last set to it, so its resource name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
