/*
 * Connects the views of a RegisterA0Fragment's layout to that fragment's fields and sends its
 * clicks and text edits to the fragment's handler methods. The constructor looks up each view by
 * id in source and stores it, cast to its widget type, on the target. For each interactive view it
 * also keeps its own reference and attaches either a debounced click listener or a TextWatcher
 * that passes the edited text on. unbind must run after construction and only once: it clears the
 * target's fields, detaches every listener it added and drops its own references, and a second
 * call throws IllegalStateException.
 */
package com.zennomex.loginupdatelibrary.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.loginupdatelibrary.R;

public class RegisterA0Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it both to detect a repeat call and to
   * reach the fragment's fields.
   */
  private RegisterA0Fragment target;

  /**
   * Each View field below keeps a view that received a listener, so unbind can detach it after the
   * matching target field is nulled.
   */
  private View tvNextStep;

  private View tvGetCaptcha;

  /**
   * The watcher instance is kept because only that exact object can later be passed to
   * removeTextChangedListener.
   */
  private TextWatcher edtPhoneTextWatcher;

  private View edtPhone;

  private TextWatcher edtCaptchaTextWatcher;

  private View edtCaptcha;

  private View tvCountryCode;

  private View tvToLogin;

  private View tvUnverificationCode;

  public RegisterA0Fragment_ViewBinding(final RegisterA0Fragment target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a typed field and a listener.
    View view;
    // These containers are only assigned to fields; the quoted text names the field in
    // ButterKnife's error if the id is missing from the layout.
    target.rltPhone = Utils.findRequiredViewAsType(source, R.id.rlt_phone, "field 'rltPhone'", RelativeLayout.class);
    target.rltBottomPage = Utils.findRequiredViewAsType(source, R.id.rlt_bottom_page, "field 'rltBottomPage'", RelativeLayout.class);
    target.llPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.ll_privacy_policy, "field 'llPrivacyPolicy'", LinearLayout.class);
    target.rltCode = Utils.findRequiredViewAsType(source, R.id.rlt_code, "field 'rltCode'", RelativeLayout.class);
    // The view is fetched untyped first so the same instance can be cast for the field and kept as
    // a plain View for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onNextStep'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    tvNextStep = view;
    // DebouncingOnClickListener drops rapid repeat taps, so onNextStep is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only onNextStep receives the clicked view; the other click handlers take no argument.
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
    view = Utils.findRequiredView(source, R.id.edt_phone, "field 'edtPhone' and method 'onPhoneChanged'");
    target.edtPhone = Utils.castView(view, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    edtPhone = view;
    // Only afterTextChanged forwards, passing the whole edited text; the other two callbacks are
    // deliberately empty.
    edtPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPhoneChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(edtPhoneTextWatcher);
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
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'selectCode'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    tvCountryCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_login, "field 'tvToLogin' and method 'onToLogin'");
    target.tvToLogin = Utils.castView(view, R.id.tv_to_login, "field 'tvToLogin'", TextView.class);
    tvToLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToLogin();
      }
    });
    // The description quotes the fragment's field name, which is spelled differently from this
    // class's own tvUnverificationCode field.
    view = Utils.findRequiredView(source, R.id.tv_unverification_code, "field 'tvUnVerificationCode' and method 'onVerificationCode'");
    target.tvUnVerificationCode = Utils.castView(view, R.id.tv_unverification_code, "field 'tvUnVerificationCode'", TextView.class);
    tvUnverificationCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerificationCode();
      }
    });
    // The checkbox and the agreement text get no listener here, so unbind only has to null them.
    target.cbAcceptPrerequisites = Utils.findRequiredViewAsType(source, R.id.cb_accept_prerequisites, "field 'cbAcceptPrerequisites'", CheckBox.class);
    target.tvAgreePrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_agree_privacy_policy, "field 'tvAgreePrivacyPolicy'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field nulled before any clearing, so a second unbind
    // hits the null check and throws.
    RegisterA0Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from keeping views after its layout is released.
    target.rltPhone = null;
    target.rltBottomPage = null;
    target.llPrivacyPolicy = null;
    target.rltCode = null;
    target.tvNextStep = null;
    target.tvGetCaptcha = null;
    target.edtPhone = null;
    target.edtCaptcha = null;
    target.tvCountryCode = null;
    target.tvToLogin = null;
    target.tvUnVerificationCode = null;
    target.cbAcceptPrerequisites = null;
    target.tvAgreePrivacyPolicy = null;

    // Listeners are removed through this class's own references, because the fragment's fields
    // were already nulled above.
    tvNextStep.setOnClickListener(null);
    tvNextStep = null;
    tvGetCaptcha.setOnClickListener(null);
    tvGetCaptcha = null;
    ((TextView) edtPhone).removeTextChangedListener(edtPhoneTextWatcher);
    // Removal needs the same watcher that was added; the field is dropped only after that call has
    // used it.
    edtPhoneTextWatcher = null;
    edtPhone = null;
    ((TextView) edtCaptcha).removeTextChangedListener(edtCaptchaTextWatcher);
    edtCaptchaTextWatcher = null;
    edtCaptcha = null;
    tvCountryCode.setOnClickListener(null);
    tvCountryCode = null;
    tvToLogin.setOnClickListener(null);
    tvToLogin = null;
    tvUnverificationCode.setOnClickListener(null);
    tvUnverificationCode = null;
  }
}
