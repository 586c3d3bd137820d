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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavia.payservice.recharge.R;

public class LandlineFragmentproceed_ViewBinding implements Unbinder {
  private LandlineFragmentproceed target;

  private View buttonDthView;
  private View buttonBsnlView;

  @UiThread
  public LandlineFragmentproceed_ViewBinding(final LandlineFragmentproceed target, View source) {
    this.target = target;

    target.customer = Utils.findRequiredViewAsType(source, R.id.customer, "field 'customer'", TextInputEditText.class);
    target.inputCustomer = Utils.findRequiredViewAsType(source, R.id.input_customer, "field 'inputCustomer'", TextInputLayout.class);
    target.dthAmount = Utils.findRequiredViewAsType(source, R.id.dth_amount, "field 'dthAmount'", TextInputEditText.class);
    target.inputDthAmount = Utils.findRequiredViewAsType(source, R.id.input_dth_amount, "field 'inputDthAmount'", TextInputLayout.class);
    target.linlayllaccno = Utils.findRequiredViewAsType(source, R.id.linlayllaccno, "field 'linlayllaccno'", LinearLayout.class);
    target.dth_accno = Utils.findRequiredViewAsType(source, R.id.dth_accno, "field 'dth_accno'", TextInputEditText.class);
    target.input_dth_accno = Utils.findRequiredViewAsType(source, R.id.input_dth_accno, "field 'input_dth_accno'", TextInputLayout.class);
    View view = Utils.findRequiredView(source, R.id.button_dth, "field 'buttonDth' and method 'onClick'");
    target.buttonDth = Utils.castView(view, R.id.button_dth, "field 'buttonDth'", Button.class);
    buttonDthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_bsnl, "field 'button_bsnl' and method 'onClick'");
    target.button_bsnl = Utils.castView(view, R.id.button_bsnl, "field 'button_bsnl'", Button.class);
    buttonBsnlView = view;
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
    target.radioGroupdmr = Utils.findRequiredViewAsType(source, R.id.radioGroupdmr, "field 'radioGroupdmr'", RadioGroup.class);
    target.radioButtonimps = Utils.findRequiredViewAsType(source, R.id.radioButtonimps, "field 'radioButtonimps'", RadioButton.class);
    target.radioButtonneft = Utils.findRequiredViewAsType(source, R.id.radioButtonneft, "field 'radioButtonneft'", RadioButton.class);
    target.dth_mono = Utils.findRequiredViewAsType(source, R.id.dth_mono, "field 'dth_mono'", TextInputEditText.class);
    target.input_dth_mono = Utils.findRequiredViewAsType(source, R.id.input_dth_mono, "field 'input_dth_mono'", TextInputLayout.class);
    target.dth_name = Utils.findRequiredViewAsType(source, R.id.dth_name, "field 'dth_name'", TextInputEditText.class);
    target.input_dth_name = Utils.findRequiredViewAsType(source, R.id.input_dth_name, "field 'input_dth_name'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandlineFragmentproceed target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customer = null;
    target.inputCustomer = null;
    target.dthAmount = null;
    target.inputDthAmount = null;
    target.linlayllaccno = null;
    target.dth_accno = null;
    target.input_dth_accno = null;
    target.buttonDth = null;
    target.button_bsnl = null;
    target.news = null;
    target.tv_rs = null;
    target.progressBar = null;
    target.textoperator = null;
    target.imageoperator = null;
    target.radioGroupdmr = null;
    target.radioButtonimps = null;
    target.radioButtonneft = null;
    target.dth_mono = null;
    target.input_dth_mono = null;
    target.dth_name = null;
    target.input_dth_name = null;

    buttonDthView.setOnClickListener(null);
    buttonDthView = null;
    buttonBsnlView.setOnClickListener(null);
    buttonBsnlView = null;
  }
}
