package com.ixdavia.payservice.recharge.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavia.payservice.recharge.R;

public class MobileFragmentproceed_ViewBinding implements Unbinder {
  private MobileFragmentproceed target;

  private View view2131231083;

  @UiThread
  public MobileFragmentproceed_ViewBinding(final MobileFragmentproceed target, View source) {
    this.target = target;

    View view;
    target.loginMobile = Utils.findRequiredViewAsType(source, R.id.login_mobile, "field 'loginMobile'", TextInputEditText.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", TextInputLayout.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextInputEditText.class);
    target.inputAmount = Utils.findRequiredViewAsType(source, R.id.input_amount, "field 'inputAmount'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.rechargebutton, "field 'rechargebutton' and method 'onClick'");
    target.rechargebutton = Utils.castView(view, R.id.rechargebutton, "field 'rechargebutton'", Button.class);
    view2131231083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearMobile = Utils.findRequiredViewAsType(source, R.id.linear_mobile, "field 'linearMobile'", LinearLayout.class);
    target.news = Utils.findRequiredViewAsType(source, R.id.news, "field 'news'", TextView.class);
    target.tv_rs = Utils.findRequiredViewAsType(source, R.id.tv_rs, "field 'tv_rs'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.textoperator = Utils.findRequiredViewAsType(source, R.id.textoperator, "field 'textoperator'", TextView.class);
    target.imageoperator = Utils.findRequiredViewAsType(source, R.id.imageoperator, "field 'imageoperator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileFragmentproceed target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginMobile = null;
    target.inputEmail = null;
    target.amount = null;
    target.inputAmount = null;
    target.rechargebutton = null;
    target.linearMobile = null;
    target.news = null;
    target.tv_rs = null;
    target.progressBar = null;
    target.textoperator = null;
    target.imageoperator = null;

    view2131231083.setOnClickListener(null);
    view2131231083 = null;
  }
}
