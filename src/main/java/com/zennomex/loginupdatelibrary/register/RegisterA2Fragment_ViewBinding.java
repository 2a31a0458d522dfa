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

/**
 * Connects RegisterA2Fragment's email, captcha and next-step views and handlers to the views under
 * source, and unbind undoes it. It can be unbound only once.
 */
public class RegisterA2Fragment_ViewBinding implements Unbinder {
  private RegisterA2Fragment target;

  private View view2131427899;

  private View view2131427888;

  private TextWatcher view2131427539TextWatcher;

  private View view2131427539;

  private TextWatcher view2131427532TextWatcher;

  private View view2131427532;

  /**
   * All lookups are required, so a missing id or the wrong view type throws during construction.
   * Fields assigned before the failure stay set on target.
   */
  public RegisterA2Fragment_ViewBinding(final RegisterA2Fragment target, View source) {
    this.target = target;

    View view;
    target.rltEmail = Utils.findRequiredViewAsType(source, R.id.rlt_email, "field 'rltEmail'", RelativeLayout.class);
    target.rltCode = Utils.findRequiredViewAsType(source, R.id.rlt_code, "field 'rltCode'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onNextStep'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    view2131427899 = view;
    // The debounced listener makes a rapid double tap call onNextStep only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextStep(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'onGetCaptcha'");
    target.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
    view2131427888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCaptcha();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_email, "field 'edtEmail' and method 'onEmailChanged'");
    target.edtEmail = Utils.castView(view, R.id.edt_email, "field 'edtEmail'", EditText.class);
    view2131427539 = view;
    // Only afterTextChanged forwards. The watcher is stored because removeTextChangedListener
    // needs this same instance.
    view2131427539TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131427539TextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_captcha, "field 'edtCaptcha' and method 'onCodeChanged'");
    target.edtCaptcha = Utils.castView(view, R.id.edt_captcha, "field 'edtCaptcha'", EditText.class);
    view2131427532 = view;
    view2131427532TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131427532TextWatcher);
  }

  /**
   * Nulls the fragment's fields and detaches the click listeners and watchers. Calling it again
   * throws because this.target is cleared first.
   */
  @Override
  public void unbind() {
    RegisterA2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rltEmail = null;
    target.rltCode = null;
    target.tvNextStep = null;
    target.tvGetCaptcha = null;
    target.edtEmail = null;
    target.edtCaptcha = null;

    // Detaching the listeners keeps the views from calling handlers on a fragment whose fields are
    // now null.
    view2131427899.setOnClickListener(null);
    view2131427899 = null;
    view2131427888.setOnClickListener(null);
    view2131427888 = null;
    ((TextView) view2131427539).removeTextChangedListener(view2131427539TextWatcher);
    view2131427539TextWatcher = null;
    view2131427539 = null;
    ((TextView) view2131427532).removeTextChangedListener(view2131427532TextWatcher);
    view2131427532TextWatcher = null;
    view2131427532 = null;
  }
}
