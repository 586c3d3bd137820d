package com.ixdavia.payservice.recharge.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavia.payservice.recharge.R;

public class PostpaidFragmentproceed_ViewBinding implements Unbinder {
    private PostpaidFragmentproceed target;

    private View buttonDthView;
    private View buttonBsnlinfoView;

    @UiThread
    public PostpaidFragmentproceed_ViewBinding(final PostpaidFragmentproceed target, View source) {
        this.target = target;
        target.customer = Utils.findRequiredViewAsType(source, R.id.customer, "field 'customer'", TextInputEditText.class);
        target.inputCustomer = Utils.findRequiredViewAsType(source, R.id.input_customer, "field 'inputCustomer'", TextInputLayout.class);
        target.dthAmount = Utils.findRequiredViewAsType(source, R.id.dth_amount, "field 'dthAmount'", TextInputEditText.class);
        target.inputDthAmount = Utils.findRequiredViewAsType(source, R.id.input_dth_amount, "field 'inputDthAmount'", TextInputLayout.class);
        View view = Utils.findRequiredView(source, R.id.button_dth, "field 'buttonDth' and method 'onClick'");
        target.buttonDth = Utils.castView(view, R.id.button_dth, "field 'buttonDth'", Button.class);
        buttonDthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_bsnlinfo, "field 'button_bsnlinfo' and method 'onClick'");
        target.button_bsnlinfo = Utils.castView(view, R.id.button_bsnlinfo, "field 'button_bsnlinfo'", Button.class);
        buttonBsnlinfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.news = Utils.findRequiredViewAsType(source, R.id.news, "field 'news'", TextView.class);
        target.tv_rs = Utils.findRequiredViewAsType(source, R.id.tv_rs, "field 'tv_rs'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.textoperator = Utils.findRequiredViewAsType(source, R.id.textoperatordth, "field 'textoperator'", TextView.class);
        target.imageoperator = Utils.findRequiredViewAsType(source, R.id.imageoperatordth, "field 'imageoperator'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostpaidFragmentproceed target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customer = null;
        target.inputCustomer = null;
        target.dthAmount = null;
        target.inputDthAmount = null;
        target.buttonDth = null;
        target.button_bsnlinfo = null;
        target.news = null;
        target.tv_rs = null;
        target.progressBar = null;
        target.textoperator = null;
        target.imageoperator = null;

        buttonDthView.setOnClickListener(null);
        buttonDthView = null;
        buttonBsnlinfoView.setOnClickListener(null);
        buttonBsnlinfoView = null;
    }
}
