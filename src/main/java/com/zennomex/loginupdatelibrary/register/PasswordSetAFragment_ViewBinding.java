/*
 * Connects the password fragment's widgets and handlers to its inflated layout. The constructor
 * looks up each required view by id, casts it into the fragment's field, and attaches click
 * listeners or a text watcher that call the fragment's handlers. It also keeps its own references
 * to those views and the watcher. That lets `unbind` detach the listeners after the fragment's
 * fields are cleared. `unbind` is allowed once; a second call throws.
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

public class PasswordSetAFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live; `unbind` nulls it to mark them cleared.
     */
    private PasswordSetAFragment target;

    /**
     * Raw view references kept apart from the fragment's fields so `unbind` can still reach them
     * to remove listeners.
     */
    private View tvRegister;
    private TextWatcher edtPasswordTextWatcher;
    private View edtPassword;
    private View tvToLogin;

    public PasswordSetAFragment_ViewBinding(final PasswordSetAFragment target, View source) {
        this.target = target;

        View view;
        // `findRequiredView*` fails with the quoted description if the id is absent from the
        // layout, so a layout change that drops a view breaks binding at once.
        target.rltPassword = Utils.findRequiredViewAsType(source, R.id.rlt_password, "field 'rltPassword'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onRegister'");
        target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
        tvRegister = view;
        // The debouncing listener drops rapid repeated taps, so a double tap triggers `onRegister`
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegister(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edt_password, "field 'edtPassword' and method 'onPasswordChanged'");
        target.edtPassword = Utils.castView(view, R.id.edt_password, "field 'edtPassword'", EditText.class);
        edtPassword = view;
        // Only afterTextChanged forwards, giving onPasswordChanged the complete edited text.
        edtPasswordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.onPasswordChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(edtPasswordTextWatcher);
        view = Utils.findRequiredView(source, R.id.tv_to_login, "field 'tvToLogin' and method 'onToLogin'");
        target.tvToLogin = Utils.castView(view, R.id.tv_to_login, "field 'tvToLogin'", TextView.class);
        tvToLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToLogin(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PasswordSetAFragment target = this.target;
        // Guards against a double unbind, since the view references below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rltPassword = null;
        target.tvRegister = null;
        target.edtPassword = null;
        target.tvToLogin = null;

        // Removing the listeners drops the anonymous classes that hold the fragment, so the views
        // no longer reference it.
        tvRegister.setOnClickListener(null);
        tvRegister = null;
        ((TextView) edtPassword).removeTextChangedListener(edtPasswordTextWatcher);
        edtPasswordTextWatcher = null;
        edtPassword = null;
        tvToLogin.setOnClickListener(null);
        tvToLogin = null;
    }
}
