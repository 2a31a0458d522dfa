/*
 * Connects the views of a RegisterA2Fragment's layout to that fragment's fields and handlers. The
 * two rows are bound only as fields. The next and get-code buttons receive debounced click
 * listeners, and the email and code inputs receive watchers that forward each finished edit to
 * onEmailChanged or onCodeChanged. unbind undoes this in one call, nulling the fragment's fields
 * before detaching listeners through references kept here, and it throws if called again.
 */
package com.zennomex.loginupdatelibrary.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.loginupdatelibrary.R;

public class RegisterA2Fragment_ViewBinding implements Unbinder {
  /**
   * Serves as the marker that unbind has not yet run.
   */
  private RegisterA2Fragment target;

  private View tvNextStep;

  private View tvGetCaptcha;

  /**
   * Kept so unbind removes exactly the watcher that was added.
   */
  private TextWatcher edtEmailTextWatcher;

  private View edtEmail;

  private TextWatcher edtCaptchaTextWatcher;

  private View edtCaptcha;

  /**
   * Each lookup fails with the quoted field name if the id is missing, so every view listed here
   * must exist in the layout.
   */
  public RegisterA2Fragment_ViewBinding(final RegisterA2Fragment target, View source) {
    this.target = target;

    View view;
    target.rltEmail = Utils.findRequiredViewAsType(source, R.id.rlt_email, "field 'rltEmail'", RelativeLayout.class);
    target.rltCode = Utils.findRequiredViewAsType(source, R.id.rlt_code, "field 'rltCode'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onNextStep'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    tvNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the tapped view; onGetCaptcha takes none.
        target.onNextStep(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'onGetCaptcha'");
    target.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
    tvGetCaptcha = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCaptcha();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_email, "field 'edtEmail' and method 'onEmailChanged'");
    target.edtEmail = Utils.castView(view, R.id.edt_email, "field 'edtEmail'", EditText.class);
    edtEmail = view;
    // Only afterTextChanged forwards the text, so the fragment sees the finished edit once per
    // change.
    edtEmailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onEmailChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(edtEmailTextWatcher);
    // Same pattern as the email input, forwarding to onCodeChanged so either field can toggle the
    // next button.
    view = Utils.findRequiredView(source, R.id.edt_captcha, "field 'edtCaptcha' and method 'onCodeChanged'");
    target.edtCaptcha = Utils.castView(view, R.id.edt_captcha, "field 'edtCaptcha'", EditText.class);
    edtCaptcha = view;
    edtCaptchaTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onCodeChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(edtCaptchaTextWatcher);
  }

  @Override
  public void unbind() {
    // Taking the target and nulling the field first makes a repeat unbind throw instead of
    // touching cleared references.
    RegisterA2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these releases the views from the fragment; the copies kept here are still needed
    // below.
    target.rltEmail = null;
    target.rltCode = null;
    target.tvNextStep = null;
    target.tvGetCaptcha = null;
    target.edtEmail = null;
    target.edtCaptcha = null;

    // Listeners are detached through this class's own references, because the fragment's fields
    // are already null.
    tvNextStep.setOnClickListener(null);
    tvNextStep = null;
    tvGetCaptcha.setOnClickListener(null);
    tvGetCaptcha = null;
    ((TextView) edtEmail).removeTextChangedListener(edtEmailTextWatcher);
    // Dropped only after removeTextChangedListener has used it, since removal matches the original
    // instance.
    edtEmailTextWatcher = null;
    edtEmail = null;
    ((TextView) edtCaptcha).removeTextChangedListener(edtCaptchaTextWatcher);
    edtCaptchaTextWatcher = null;
    edtCaptcha = null;
  }
}
