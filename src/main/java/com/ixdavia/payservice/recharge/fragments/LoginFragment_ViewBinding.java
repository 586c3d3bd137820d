package com.ixdavia.payservice.recharge.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavia.payservice.recharge.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View loginBtnView;

  private View loginSignupView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.loginImg = Utils.findRequiredViewAsType(source, R.id.login_img, "field 'loginImg'", ImageView.class);
    target.loginEmail = Utils.findRequiredViewAsType(source, R.id.login_Email, "field 'loginEmail'", TextInputEditText.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", TextInputLayout.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_Password, "field 'loginPassword'", TextInputEditText.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.Login_btn, "field 'LoginBtn' and method 'onClick'");
    target.LoginBtn = Utils.castView(view, R.id.Login_btn, "field 'LoginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.login_signup, "field 'login_signup' and method 'onClick'");
    target.login_signup = Utils.castView(view, R.id.login_signup, "field 'login_signup'", TextView.class);
    loginSignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginImg = null;
    target.loginEmail = null;
    target.inputEmail = null;
    target.loginPassword = null;
    target.inputPassword = null;
    target.LoginBtn = null;
    target.scrollView = null;
    target.login_signup = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    loginSignupView.setOnClickListener(null);
    loginSignupView = null;
  }
}
